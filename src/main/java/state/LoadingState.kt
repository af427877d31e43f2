package state

import androidx.annotation.StringRes

/** What a screen's loading popup shows: nothing, a message, or an error. */
sealed class LoadingState

class LoadingMessage(@JvmField @StringRes val messageRes: Int) : LoadingState()

object LoadingDone : LoadingState()

class LoadingError(@JvmField val error: ErrorType?) : LoadingState()
