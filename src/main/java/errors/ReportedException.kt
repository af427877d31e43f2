package errors

/** A failure the app logs for its crash reports without ending the screen. */
class ReportedException(message: String) : Exception(message)
