package app.popup

import android.view.View

/** The choice popup's buttons: [kind] 0 (cancel) closes it, 1 (try now) runs its callback first. */
class ChoiceClickListener(private val dialog: ChoiceDialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 1) dialog.callback?.invoke()
        dialog.dismiss()
    }
}
