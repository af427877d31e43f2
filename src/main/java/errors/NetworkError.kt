package errors

import state.ErrorType

/** The call failed for want of a network. */
class NetworkError : ErrorState(ErrorType.NETWORK)
