package session

/** What has happened in this run of the app; each flag starts again with the process. */
object SessionFlags {
    /** Whether the share-the-app prompt has been shown in this run. */
    var sharingDialogShown = false
}
