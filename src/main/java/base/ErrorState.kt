package base

/** A failure a screen shows: its code (1400 a failed save, 1600 no network, else the server) and what failed. */
data class ErrorState(val code: Int, val error: Any?)
