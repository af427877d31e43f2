/*
 * Offers rotate-by-90, horizontal flip, vertical flip, reset and an on/off switch for a layer's
 * transform. setItem stores the starting item twice. inputItem stays fixed as the base for reset
 * and the switch, while lastItem advances with every action, so repeated clicks build on each
 * other. Each action copies the item's transform info, changes it and passes the updated item to
 * dispatchItem, which stores it as lastItem and reports it to callback. Before setItem has run,
 * every action returns without doing anything.
 */
package ixvelio.app.remove.snapbg.screen.editor.main.menu.sub

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import app.binding.LayerActionsBinding
import bindings.SubMenuHeaderBinding
import clickutils.onClick
import kotlin.math.absoluteValue
import layeritems.EditorMenuLayerItem
import ixvelio.app.remove.R
import ixvelio.app.remove.snapbg.customview.LayerActionItemView
import ixvelio.app.remove.snapbg.screen.editor.common.LayerTransformInfo
import viewutils.ViewFinder

/**
 * Sub-menu for rotating and flipping a layer. Each action builds a new item from lastItem and
 * hands it to callback through dispatchItem.
 */
class EditorSubMenuTransformView(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    /**
     * Replaced by every dispatched item; flips and rotations start from it, so successive clicks
     * accumulate.
     */
    private var lastItem: EditorMenuLayerItem? = null
    /**
     * Stays the same until the next setItem; reset and the switch start from it and drop every
     * action taken since.
     */
    private var inputItem: EditorMenuLayerItem? = null

    /** The layer as the last action left it (done hands it on). */
    val item: EditorMenuLayerItem? get() = lastItem
    val binding: LayerActionsBinding
    var callback: ((EditorMenuLayerItem) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.editor_sub_menu_transform, this)
        // Looks up the inflated views; missingId names the first one that is absent.
        var missingId = R.id.scroller
        val found = run bind@{
            val scroller = ViewFinder.findChildViewById(R.id.scroller, this) as NestedScrollView?
                ?: return@bind null
            missingId = R.id.transform_90
            val transform90 = ViewFinder.findChildViewById(R.id.transform_90, this) as LayerActionItemView?
                ?: return@bind null
            missingId = R.id.transform_flip_horizontal
            val transformFlipHorizontal =
                ViewFinder.findChildViewById(R.id.transform_flip_horizontal, this) as LayerActionItemView?
                    ?: return@bind null
            missingId = R.id.transform_flip_vertical
            val transformFlipVertical =
                ViewFinder.findChildViewById(R.id.transform_flip_vertical, this) as LayerActionItemView?
                    ?: return@bind null
            missingId = R.id.view_top
            val viewTop: View = ViewFinder.findChildViewById(R.id.view_top, this)
                ?: return@bind null
            LayerActionsBinding(
                this, scroller, transform90, transformFlipHorizontal, transformFlipVertical,
                SubMenuHeaderBinding.bind(viewTop)
            )
        }
        binding = found ?: throw NullPointerException(
            "Missing required view with ID: " + resources.getResourceName(missingId)
        )
        binding.viewTop.titleText.text = context.getString(R.string.common_transform)
        binding.transformFlipHorizontal.onClick {
            val item = lastItem ?: return@onClick
            val transform = item.transformInfo.flipHorizontal()
            val next = item.updateTransform(transform)
            dispatchItem(next)
        }
        binding.transformFlipVertical.onClick {
            val item = lastItem ?: return@onClick
            val transform = item.transformInfo.flipVertical()
            val next = item.updateTransform(transform)
            dispatchItem(next)
        }
        binding.transform90.onClick {
            val item = lastItem ?: return@onClick
            // r is not wrapped and keeps growing. From 270, r becomes 360, and 360 % 360 == 0 sets
            // resize to true; from 90, r becomes 180 and resize is false.
            val r = item.transformInfo.r + 90f
            val reset = r % 360f == 0f
            val transform = item.transformInfo.copy(
                r = r
            )
            dispatchItem(
                item.updateTransform(transform.copy(resize = reset))
            )
        }
        binding.viewTop.btnReset.onClick {
            val item = inputItem ?: return@onClick
            // Zeroes rotation and clears both flips on the item given to setItem; the other
            // transform fields keep that item's values.
            val transform = item.transformInfo.copy(
                r = 0f, isFlipHozirontal = false, isFlipVertical = false
            )
            dispatchItem(
                item.updateTransform(transform)
            )
        }
        binding.viewTop.switchOnOff.onClick {
            val item = inputItem ?: return@onClick
            // Unlike reset, this zeroes only rotation and keeps the input item's flips; the
            // switch's checked state is not read.
            val transform = item.transformInfo.copy(r = 0f)
            dispatchItem(
                item.updateTransform(transform)
            )
        }
    }

    private var transformInfo: LayerTransformInfo = LayerTransformInfo()

    private fun dispatchItem(item: EditorMenuLayerItem) {
        // lastItem changes before callback runs, so reading item from inside the callback already
        // returns the new layer.
        lastItem = item
        callback?.invoke(item)
    }

    fun setDoneClickListener(listener: (View) -> Unit) {
        binding.viewTop.btnDone.onClick { listener.invoke(this@EditorSubMenuTransformView) }
    }

    fun setItem(item: EditorMenuLayerItem) {
        this.inputItem = item
        this.lastItem = item
        // Loading an item does not call callback; it only turns the switch on.
        binding.viewTop.switchOnOff.isChecked = true
    }

    companion object {
        @JvmStatic
        fun isNearQuarterTurn(angle: Float): Boolean {
            return angle.absoluteValue in 45f..135f || angle.absoluteValue in (225f)..315f
        }
    }
}
