/*
 * Routes each click in the text editor dialog to the fragment. One instance is made per button or
 * list, and its fixed position picks the action. Positions 0 to 5 expect the clicked View and
 * handle cancel, done, close and the three alignments; any other position expects a TextItem and
 * applies it as the style. Done is the only action that sends the edited item back to the caller,
 * through the fragment result API.
 */
package ixvelio.app.remove.snapbg.screen.editor.addtext

import android.os.Bundle
import android.view.Gravity
import android.view.View

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

import app.billing.ui.AppHelpers

import ixvelio.app.remove.snapbg.screen.editor.common.TextItem

/** Callbacks of [AddTextDialogFragment]: positions 0-5 receive a clicked [View], the others a selected [TextItem]. */
class EditorClickHandler(
    private val position: Int,
    private val fragment: AddTextDialogFragment,
) : (Any?) -> Unit {

    /**
     * The cast follows the position, so a handler built with a position that does not match its
     * caller's argument fails with a ClassCastException.
     */
    override fun invoke(target: Any?) {
        when (position) {
            0, 1, 2, 3, 4, 5 -> onViewClick(target as View)
            else -> onStyleClick(target as TextItem)
        }
    }

    /** Click on one of the editor's buttons. */
    fun onViewClick(view: View) {
        // Position 5, and any other value that reaches this method, falls to the end branch.
        when (position) {
            // Cancel dismisses without setting a result, so the caller receives nothing.
            0 -> {
                // Click cancel
                fragment.dismissAllowingStateLoss()
                Firebase.analytics.logEvent("SNAP_BG_TEXT_EDITOR_CLICK_CANCEL", Bundle())
            }

            // Done starts from the chosen style and overlays the live text, slider size and
            // gravity. For example, a slider at 56 gives textSize 56 whatever size the style held.
            1 -> {
                // Click done
                val item = fragment.selectedStyle.copy(
                    text = fragment.editText.text.toString(),
                    textSize = fragment.binding.sliderTextSize.value,
                    gravity = fragment.editText.gravity,
                )
                // Set before dismissing, so a listener registered under the key
                // "AddTextDialogFragment" receives the item under "data".
                fragment.setFragmentResult("AddTextDialogFragment", bundleOf("data" to item))
                Firebase.analytics.logEvent(
                    "SNAP_BG_TEXT_EDITOR_CLICK_DONE",
                    bundleOf("style_id" to item.id, "text_size" to item.textSize),
                )
                fragment.dismissAllowingStateLoss()
            }

            2 -> {
                // Close button: resume text editing
                fragment.editText.isEnabled = true
                fragment.editText.requestFocus()
                AppHelpers.showSoftInput(fragment.editText)
            }

            3 -> {
                // Center gravity
                fragment.setAlignment(Gravity.CENTER)
                Firebase.analytics.logEvent("SNAP_BG_TEXT_EDITOR_CLICK_ALIGN", bundleOf("position" to "center"))
            }

            4 -> {
                // Start gravity
                fragment.setAlignment(Gravity.START)
                // Start and end are logged as left and right whatever the layout direction.
                Firebase.analytics.logEvent("SNAP_BG_TEXT_EDITOR_CLICK_ALIGN", bundleOf("position" to "left"))
            }

            else -> {
                // End gravity
                fragment.setAlignment(Gravity.END)
                Firebase.analytics.logEvent("SNAP_BG_TEXT_EDITOR_CLICK_ALIGN", bundleOf("position" to "right"))
            }
        }
    }

    /** Click style item. */
    fun onStyleClick(style: TextItem) {
        // Position 6 is the short list; any other position is logged as a click in the full grid.
        when (position) {
            6 -> {
                fragment.applyStyle(style)
                Firebase.analytics.logEvent("SNAP_BG_TEXT_EDITOR_CLICK_TEXT_STYLE", bundleOf("text_style_id" to style.id))
            }

            else -> {
                fragment.applyStyle(style)
                Firebase.analytics.logEvent("SNAP_BG_TEXT_EDITOR_ALL_STYLE_CLICK_STYLE", bundleOf("text_style_id" to style.id))
            }
        }
    }
}
