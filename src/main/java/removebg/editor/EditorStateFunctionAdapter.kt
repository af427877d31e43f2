/*
 * Binds a fragment method as a two-argument function: id 2 names updateUi and every other id names
 * handleError in the reference metadata. Ids 0 and 1 pass the first argument to handleError as an
 * ErrorState. Any other id treats it as a MainEditorUiModel and pushes its image, mask, brush
 * mode, enabled flags, save state and counter into the fragment's views, then calls
 * refreshControls. A finished save with a uri clears isSaveDone, raises the stored save count and
 * finishes a BaseEditorActivity with that uri.
 */
package removebg.editor

import android.graphics.Bitmap
import android.net.Uri

import androidx.fragment.app.FragmentActivity

import app.editor2.BaseEditorActivity
import app.editor2.PremiumViewModel

import base.ErrorState

import kotlin.jvm.internal.AdaptedFunctionReference

import kotlinx.coroutines.flow.MutableStateFlow

import widgets.SaveButtonState

import prefs.PremiumStatus

import ixvelio.app.remove.IxveLioApplication
import ixvelio.app.remove.customview.EditorBottomBar
import ixvelio.app.remove.customview.SaveButton
import ixvelio.app.remove.screen.removebg.customview.RemoveBackgroundEditorView
import ixvelio.app.remove.screen.removebg.editor.RemoveBackgroundMainEditorFragment

// Function reference to the fragment's handleError (id 0 and 1) or updateUi (id 2).
class EditorStateFunctionAdapter(
    fragment: RemoveBackgroundMainEditorFragment,
    private val id: Int,
) : AdaptedFunctionReference(
    2,
    fragment,
    RemoveBackgroundMainEditorFragment::class.java,
    if (id == 2) "updateUi" else "handleError",
    if (id == 2) {
        "updateUi(Lsnapedit/app/remove/screen/removebg/editor/MainEditorUiModel;)V"
    } else {
        "handleError(Lsnapedit/app/remove/screen/base/ErrorState;)V"
    },
    4,
),
    Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (id) {
            0 -> (receiver as RemoveBackgroundMainEditorFragment).handleError(p1 as ErrorState)
            1 -> (receiver as RemoveBackgroundMainEditorFragment).handleError(p1 as ErrorState)
            else -> {
                val uiModel: MainEditorUiModel = p1 as MainEditorUiModel
                val fragment = receiver as RemoveBackgroundMainEditorFragment
                val initialImage: Bitmap? = uiModel.initialImage
                // A null image or mask leaves whatever the view already shows.
                if (initialImage != null) {
                    val binding = fragment.binding!!
                    (binding.sideView as RemoveBackgroundEditorView).setInitialImageBitmap(initialImage)
                }
                val maskBitmap: Bitmap? = uiModel.maskBitmap
                if (maskBitmap != null) {
                    val binding = fragment.binding!!
                    (binding.sideView as RemoveBackgroundEditorView).setMaskBitmap(maskBitmap)
                }
                val editorBinding = fragment.binding!!
                (editorBinding.sideView as RemoveBackgroundEditorView).setBrushMode(uiModel.brushMode)
                val image: Bitmap? = uiModel.initialImage
                // One flag drives both the save button and the done button, so no initial image
                // disables both.
                val hasImage: Boolean = image != null
                val saveBinding = fragment.binding!!
                (saveBinding.panelContainer as SaveButton).setEnabled(hasImage)
                val barBinding = fragment.binding!!
                (
                    barBinding.sliderView as EditorBottomBar
                ).setButtonDoneEnabled(hasImage)
                if (uiModel.isSaveDone) {
                    val savedUri: Uri? = uiModel.savedUri
                    // If isSaveDone is set but savedUri is null, the flag stays set and nothing
                    // else happens here.
                    if (savedUri != null) {
                        val state: MutableStateFlow<MainEditorUiModel> =
                            fragment.viewModel.uiState
                        var value: MainEditorUiModel
                        // Retries until the copy is stored against the exact value it came from.
                        // Clearing the flag before finishing keeps a later update from counting
                        // the same save again.
                        do {
                            value = state.value
                        } while (
                            !state.compareAndSet(
                                value,
                                value.copy(isSaveDone = false),
                            )
                        )
                        // Read, add one, write back: a stored 4 becomes 5.
                        val count: Int =
                            PremiumStatus.getInt(IxveLioApplication.instance, "SAVED_REMOVE_BG_IMAGE_COUNT") + 1
                        PremiumStatus.putInt(IxveLioApplication.instance, count, "SAVED_REMOVE_BG_IMAGE_COUNT")
                        val activity: FragmentActivity? = fragment.activity
                        // Any other host keeps running, but the count has still been raised.
                        if (activity is BaseEditorActivity) {
                            activity.finishWithResult(savedUri, "remove_background")
                        }
                    }
                }
                val hasMask = if (maskBitmap != null) 1 else 0
                // The daily limit wins. A mask with the limit reached gives LIMIT; no mask and no
                // limit gives DISABLE.
                val saveState = if (PremiumViewModel.isDailyLimitReached(fragment.viewModel, "remove_background")) {
                    SaveButtonState.LIMIT
                } else if (hasMask != 0) {
                    SaveButtonState.ENABLE
                } else {
                    SaveButtonState.DISABLE
                }
                val stateBinding = fragment.binding!!
                (stateBinding.panelContainer as SaveButton).setState(saveState)
                val counterBinding = fragment.binding!!
                (counterBinding.panelContainer as SaveButton).setCounter(uiModel.saveCounter)
                // Runs after every view above has been updated.
                fragment.refreshControls()
            }
        }
        return Unit
    }
}
