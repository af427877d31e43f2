package errors

import state.ErrorType

/** An error a screen shows in its popup; [type] decides the popup's title and whether it offers a retry. */
abstract class ErrorState(@JvmField val type: ErrorType)

class NoNetworkError : ErrorState(ErrorType.NETWORK)

class TimeoutError : ErrorState(ErrorType.NETWORK)
