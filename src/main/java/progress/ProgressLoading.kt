package progress

/** A loading popup that a screen state asks for, with its message ([messageRes] 0: no text). */
data class ProgressLoading(@JvmField val messageRes: Int)
