/*
 * Routes editor events by a fixed callbackId. The Any? entry forwards ids 0–5, 7 and 8 to the
 * typed Bitmap handler, treats id 6 as a reset click with a View argument, and treats every other
 * id as a Boolean. The Bitmap handler drops null bitmaps. It sends some ids straight to the view
 * model's updateBitmap and launches save, mask, process or apply coroutines for the others. A true
 * Boolean requests a bitmap from the side view through a new instance with id 8, and that bitmap
 * ends up in updateBitmap.
 */
package removebg.editor

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope

import app.analytics.AnalyticsEvent

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

import kotlin.jvm.internal.Lambda

import kotlinx.coroutines.launch

import listeners.ToastBuilder
import listeners.ToastManager
import listeners.ToastType

import result.reloadResult

import ixvelio.app.remove.R
import ixvelio.app.remove.screen.removebg.customview.BrushImageView
import ixvelio.app.remove.screen.removebg.customview.RemoveBackgroundEditorView
import ixvelio.app.remove.screen.removebg.editor.RemoveBackgroundMainEditorFragment

// Callbacks of the remove-background editor; callbackId selects the action.
class EditorCallback(
    private val fragment: RemoveBackgroundMainEditorFragment,
    private val callbackId: Int,
) : Lambda<Unit>(1),
    Function1<Any?, Unit> {
    override fun invoke(p1: Any?): Unit {
        // Each cast follows the id, so an argument of the wrong type for that id throws
        // ClassCastException.
        when (callbackId) {
            0 -> invoke(p1 as Bitmap?)
            1 -> invoke(p1 as Bitmap?)
            2 -> invoke(p1 as Bitmap?)
            3 -> invoke(p1 as Bitmap?)
            4 -> invoke(p1 as Bitmap?)
            5 -> invoke(p1 as Bitmap?)
            6 -> {
                val view: View = p1 as View
                fragment.setLoading(true)
                val binding = fragment.binding!!
                val brushView: BrushImageView = (binding.sideView as RemoveBackgroundEditorView)
                    .binding
                    .brushImageView as BrushImageView
                // Reset empties both the undo and redo paths and redraws. It then reports the
                // now-empty lists to the history listener, if one is set.
                brushView.paths.clear()
                brushView.redoPaths.clear()
                brushView.invalidate()
                brushView.onHistoryChanged?.invoke(brushView.paths, brushView.redoPaths)
                val resultViewModel = fragment.resultViewModel
                val state = resultViewModel.uiState
                val imagePath: String? = state.value.imagePath
                val maskPath: String? = state.value.maskPath
                // Reload needs both paths. If either is null, only the brush is cleared and the
                // event logged.
                if (imagePath != null && maskPath != null) {
                    resultViewModel.viewModelScope.launch {
                        reloadResult(resultViewModel, imagePath, maskPath, null, true)
                    }
                }
                val bundle: Bundle = Bundle()
                Firebase.analytics.logEvent("REMOVEBG_RESULT_CLICK_RESET", bundle)
            }
            7 -> invoke(p1 as Bitmap?)
            8 -> invoke(p1 as Bitmap?)
            else -> if (p1 as Boolean) {
                // Id 8 has no case in the typed handler, so the requested bitmap falls to its else
                // branch and goes to updateBitmap.
                val binding = fragment.binding!!
                (
                    binding.sideView as RemoveBackgroundEditorView
                ).requestBitmap(
                    EditorCallback(fragment, 8),
                )
            } else {
                // False shows a warning toast that logs its own launch, auto-dismiss and tap-close
                // events.
                val builder = ToastBuilder()
                builder.type = ToastType.WARNING
                val message: String = fragment.getString(R.string.toast_not_watch_ads)
                builder.message = message
                builder.iconRes = R.drawable.ic_warning
                builder.launchEvent = AnalyticsEvent("TOAST_WATCH_ENTIRED_AD_LAUNCH")
                builder.autoDismissEvent = AnalyticsEvent("TOAST_WATCH_ENTIRED_AD_AUTO_DISMISS")
                builder.tapCloseEvent = AnalyticsEvent("TOAST_WATCH_ENTIRED_AD_TAP_CLOSE")
                val toast: ToastManager = ToastManager(builder)
                val activity: FragmentActivity = fragment.requireActivity()
                toast.show(activity)
            }
        }
        return Unit
    }

    /**
     * Every branch ignores a null bitmap. Ids 2, 3 and 5, and any id without a case here such as
     * 8, only call updateBitmap.
     */
    operator fun invoke(bitmap: Bitmap?) {
        when (callbackId) {
            0 -> if (bitmap != null) {
                val viewModel: RemoveBackgroundViewModel = fragment.viewModel
                // Runs in the view model's scope, so the save is not cancelled when the fragment
                // view goes away.
                viewModel.viewModelScope.launch {
                    SaveResultContinuation(viewModel, bitmap)
                }
            }
            1 -> if (bitmap != null) {
                val viewLifecycleOwner: LifecycleOwner =
                    fragment.viewLifecycleOwner
                // Runs in the view lifecycle scope, so it is cancelled when the fragment view is
                // destroyed. The same bitmap is passed as both image and mask.
                viewLifecycleOwner.lifecycleScope.launch {
                    ProcessImageContinuation(fragment, bitmap, bitmap)
                }
            }
            2 -> if (bitmap != null) {
                fragment.viewModel.updateBitmap(bitmap)
            }
            3 -> if (bitmap != null) {
                fragment.viewModel.updateBitmap(bitmap)
            }
            4 -> if (bitmap != null) {
                val viewModel: RemoveBackgroundViewModel = fragment.viewModel
                viewModel.viewModelScope.launch {
                    SaveMaskContinuation(viewModel, bitmap)
                }
            }
            5 -> if (bitmap != null) {
                fragment.viewModel.updateBitmap(bitmap)
            }
            7 -> if (bitmap != null) {
                val viewModel: RemoveBackgroundViewModel = fragment.viewModel
                viewModel.viewModelScope.launch {
                    ApplyBitmapContinuation(viewModel, bitmap)
                }
            }
            else -> if (bitmap != null) {
                fragment.viewModel.updateBitmap(bitmap)
            }
        }
    }
}
