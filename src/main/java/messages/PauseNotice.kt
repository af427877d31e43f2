package messages

import state.ErrorType

/** What a screen shows while a failed step pauses: the error popup of [error], or nothing more when null. */
abstract class PauseNotice(@JvmField val error: ErrorType?)

/** A step could not make its result: the error popup says so. */
object ProcessingError : PauseNotice(ErrorType.UNKNOWN)
