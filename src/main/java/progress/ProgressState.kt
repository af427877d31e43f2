package progress

/** A running job's progress, in percent. */
data class ProgressState(val percent: Int)
