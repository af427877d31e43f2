package rr

import state.ErrorType

/** A failure a screen shows in its error popup, with the [action] that the popup's button runs again. */
class ConfirmDialogEvent(val type: ErrorType, val message: String?, val action: Any?)
