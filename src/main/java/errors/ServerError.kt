package errors

import state.ErrorType

/** The backend answered with an error or could not be read. */
class ServerError(message: String? = null) : ErrorState(ErrorType.API, message)
