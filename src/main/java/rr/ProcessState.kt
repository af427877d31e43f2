package rr

import androidx.annotation.StringRes
import listeners.ToastType

/** What a screen's long step shows: its loading popup, a message toast, or nothing (idle). */
sealed class ProcessState

class Loading(val cancelable: Boolean) : ProcessState()

class Message(@StringRes val messageRes: Int, val type: ToastType) : ProcessState()

object Idle : ProcessState()
