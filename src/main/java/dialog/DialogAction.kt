package dialog

import android.app.Dialog

/** A button of a popup: its label, and what a tap on it does to the popup. */
interface DialogAction {
    val label: String

    fun onClick(dialog: Dialog?)
}
