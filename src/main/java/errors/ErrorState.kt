package errors

import state.ErrorType

/** A failure a screen's view model reports: the error popup shows [type] with [message]. */
open class ErrorState(@JvmField val type: ErrorType? = null, @JvmField val message: String? = null)

class NoNetworkError : ErrorState(ErrorType.NETWORK)

class TimeoutError : ErrorState(ErrorType.NETWORK)
