package app.popup

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Size
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.listeners.DispatchClickListener
import popup.TooltipType
import ixvelio.app.remove.R

object TooltipPopup {

    /**
     * Holds the tooltips currently recorded as shown; show() refuses a new one while this is
     * non-empty. As a member of an object it is shared by the whole process.
     */
    val shownTooltips = HashSet<TooltipType>()

    @SuppressLint("InflateParams")
    fun show(
        anchor: View,
        tooltip: TooltipType,
        gravity: Int,
        onDismiss: (() -> Unit)?
    ): PopupWindow? {
        // Only one tooltip may be on screen at a time
        if (shownTooltips.isNotEmpty()) return null

        // Chosen by enum position. Ordinal 0 and any value past 3 fall back to the removal layout,
        // so reordering TooltipType changes which layout appears.
        val resId = when (tooltip.ordinal) {
            1 ->
                R.layout.tooltip_enhance_slider
            2 ->
                R.layout.tooltip_refresh_anime
            3 ->
                R.layout.tooltip_super_erase_onboarding
            else ->
                R.layout.tool_tip_removal
        }

        val context = anchor.context
        val popupWindow = PopupWindow(context)
        popupWindow.isFocusable = false
        val contentView = LayoutInflater.from(context)
            .inflate(resId, null)
        // UNSPECIFIED specs give the content its natural size, which popupSize reads before the
        // popup is shown.
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        popupWindow.contentView = contentView
        popupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        val location = IntArray(2)
        anchor.getLocationInWindow(location)
        val popupSize = Size(popupWindow.contentView.measuredWidth, popupWindow.contentView.measuredHeight)
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Point the arrow at the horizontal center of the anchor
        val imgArrow = popupWindow.contentView
            .findViewById<View>(R.id.imgArrow) as ImageView
        val params = imgArrow.layoutParams as ConstraintLayout.LayoutParams
        // Arrow start is the anchor's centre x in window coordinates minus 28dp. An
        // anchor at x=100 that is 80 wide gives 140 minus that value.
        val left = location[0] + anchor.width / 2 - (28 * imgArrow.resources.displayMetrics.density).toInt()
        params.marginStart = left
        imgArrow.layoutParams = params

        // Centres the popup on the anchor. With the anchor at x=100 and 80 wide, and the popup 300
        // wide, this gives 100 - 110 = -10.
        val locationX = location[0] - (popupSize.width - anchor.width) / 2
        val locationY =
            if (gravity == Gravity.TOP)
                // The popup's bottom sits half the anchor's height above the anchor's top; any
                // gravity other than TOP places it directly below.
                location[1] - popupSize.height - anchor.height / 2
            else
                location[1] + anchor.height
        popupWindow.isOutsideTouchable = true
        popupWindow.showAtLocation(
            anchor,
            Gravity.TOP or Gravity.CENTER_HORIZONTAL,
            locationX,
            locationY
        )
        popupWindow.setOnDismissListener(TooltipDismissListener(tooltip, onDismiss))
        // Recorded only after showAtLocation returns, so an exception earlier leaves the set
        // unchanged.
        shownTooltips.add(tooltip)

        val close = popupWindow.contentView
            .findViewById<View>(R.id.btnClose)!!
        close.setOnClickListener(DispatchClickListener(popupWindow, 16))
        return popupWindow
    }
}
