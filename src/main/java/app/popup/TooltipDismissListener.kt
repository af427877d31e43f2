package app.popup

import android.widget.PopupWindow
import popup.TooltipType

/** When a tooltip closes, it is no longer recorded as shown, and the caller hears of it. */
class TooltipDismissListener(private val tooltip: TooltipType, private val onDismiss: (() -> Unit)?) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        TooltipPopup.shownTooltips.remove(tooltip)
        onDismiss?.invoke()
    }
}
