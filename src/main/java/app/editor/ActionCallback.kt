/*
 * Routes callbacks from dialogs, clicks, process states, image loads and ad or premium results
 * through one class, picking the behaviour by the integer actionType given at construction. The
 * target and payload fields hold whatever objects a branch needs and are cast to concrete types
 * only when invoke runs, so pairing an actionType with the wrong target or payload fails with a
 * ClassCastException at call time, not at construction. invoke(Any?) handles types 1 and 8 itself,
 * forwards 3 to 5 to onDialogResult and 11 to 14 to onViewClick, and casts every other argument to
 * Boolean for invoke(Boolean).
 */
package app.editor

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.viewModelScope
import prefs.PremiumStatus
import coil.Coil
import coil.request.ImageRequest
import app.editor2.BaseActivity
import app.billing.ui.showLoading
import app.analytics.AnalyticsEvent
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.launch
import app.editor2.BaseEditorActivity
import listeners.ToastBuilder
import listeners.ToastManager
import listeners.ToastType
import rr.ConfirmDialogEvent
import rr.Idle
import rr.Loading
import rr.Message
import rr.ProcessState
import ixvelio.app.remove.R
import ixvelio.app.remove.screen.premium.PremiumPlanActivity
import ixvelio.app.remove.screen.preview.EditorPreviewActivity
import ixvelio.app.remove.screen.preview.customview.ImageRequestListener
import ixvelio.app.remove.screen.preview.customview.TemplateMenuItemView
import ixvelio.app.remove.screen.profilephoto.ProfilePhotoActivity
import ixvelio.app.remove.screen.removebg.crop.CropImageFragment
import ixvelio.app.remove.screen.removebg.crop.CropRectAction
import ixvelio.app.remove.screen.removebg.crop.CropRectTask
import ixvelio.app.remove.screen.removebg.editbackground.EditBackgroundFragment
import ixvelio.app.remove.screen.removebg.editbackground.EditBackgroundState
import ixvelio.app.remove.screen.removebg.editor.RemoveBackgroundMainEditorFragment
import ixvelio.app.remove.screen.video.enhance.VideoEnhancerActivity
import ixvelio.app.remove.screen.video.enhance.VideoEnhancerEditorActivity
import ixvelio.app.remove.snapbg.screen.editor.main.LayerEditorActivity
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.EditorSubMenuOutlineView
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.EditorSubMenuShadowView
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.EditorSubMenuTransformView
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.adjustment.EditorSubmenuAdjustView
import ixvelio.app.remove.snapbg.screen.removebg.DetectAndRemoveBackgroundActivity
import ixvelio.app.remove.snapbg.screen.removebg.RemovedImageData
import app.weldabex.BaseTemplateFragment

/**
 * Implementing Function1 lets an instance be passed wherever a one-argument callback is expected;
 * target and payload are untyped and each branch assumes its own types for them.
 */
class ActionCallback(val actionType: Int, val target: Any?, val payload: Any?) :
    Lambda<Unit>(1), Function1<Any?, Unit> {

    /**
     * Handles types 3, 4 and 5: each branch dismisses the dialog first, then hands the
     * ConfirmDialogEvent's action to the fragment held in target; type 5 and any other value fall
     * into the else branch.
     */
    fun onDialogResult(dialog: Dialog?) {
        when (actionType) {
            3 -> {
                dialog?.dismiss()
                val fragment = target as CropImageFragment
                val action = (payload as ConfirmDialogEvent).action
                // Any action that is not a CropRectAction is ignored once the dialog is closed.
                if (action is CropRectAction) {
                    val viewModel = fragment.viewModel
                    val rect = action.rect
                    // The crop runs in the view model's scope, so it is tied to that view model's
                    // lifetime rather than to the dismissed dialog.
                    viewModel.viewModelScope.launch {
                        CropRectTask(rect, viewModel).invoke()
                    }
                }
            }

            4 -> {
                dialog?.dismiss()
                val fragment = target as EditBackgroundFragment
                val action = (payload as ConfirmDialogEvent).action
                // Only an EditBackgroundState action triggers handleConfirm; any other action just
                // closes the dialog.
                if (action is EditBackgroundState) {
                    fragment.viewModel.handleConfirm()
                }
            }

            else -> {
                dialog?.dismiss()
                val fragment = target as RemoveBackgroundMainEditorFragment
                val action = (payload as ConfirmDialogEvent).action
                // Unlike types 3 and 4, the action is passed on without a type check, so the
                // fragment decides what to do with it.
                fragment.handleDialogAction(action)
            }
        }
    }

    /**
     * Handles types 11 to 14: target is a callback and payload is the sub-menu view whose current
     * item is passed to it; the clicked view itself is not used.
     */
    fun onViewClick(view: View) {
        when (actionType) {
            11 -> {
                val emptyFunction = target as (Any?) -> Unit
                val v = payload as EditorSubMenuOutlineView
                emptyFunction.invoke(v.inputItem)
            }

            12 -> {
                val emptyFunction = target as (Any?) -> Unit
                val v = payload as EditorSubMenuShadowView
                emptyFunction.invoke(v.inputItem)
            }

            13 -> {
                val emptyFunction = target as (Any?) -> Unit
                val v = payload as EditorSubMenuTransformView
                // The transform view exposes its item as item, not inputItem.
                emptyFunction.invoke(v.item)
            }

            else -> {
                // Type 14 and any other value land here and pass originMenuItem to the callback.
                val emptyFunction = target as (Any?) -> Unit
                val v = payload as EditorSubmenuAdjustView
                emptyFunction.invoke(v.originMenuItem)
            }
        }
    }

    /**
     * For types 1, 3 to 5, 8 and 11 to 14, p1 is an image Uri, a Dialog, a ProcessState or a View;
     * every other type needs p1 to be a Boolean, and a null or non-Boolean p1 then throws on the
     * cast.
     */
    override fun invoke(p1: Any?) {
        when (actionType) {
            // Loads the Uri into the template thumbnail with Coil's shared image loader; payload
            // is the two-argument result callback that ImageRequestListener wraps.
            1 -> {
                val url = p1 as Uri
                val view = target as TemplateMenuItemView
                val image = view.binding.viewThumbnail
                val onResult = payload as (Any?, Any?) -> Unit
                val loader = Coil.imageLoader(image.context)
                val request = ImageRequest.Builder(image.context)
                    .data(url)
                    .target(image)
                    .listener(ImageRequestListener(onResult, 0))
                    .build()
                // The handle of the queued load is kept on the view, so code that owns the view
                // can reach the load after this call returns.
                view.job = loader.enqueue(request)
            }

            3, 4, 5 -> onDialogResult(p1 as Dialog?)

            // Maps a ProcessState onto the activity's loading UI: Loading shows the loader with
            // the state's cancelable flag, Message resolves a string resource and shows it with
            // its type, Idle hides the loader, and any other state does nothing; Idle reads
            // payload, not target, as the activity.
            8 -> {
                val state = p1 as ProcessState
                when (state) {
                    is Loading -> showLoading(target as BaseActivity, state.cancelable)
                    is Message -> {
                        val activity = target as BaseActivity
                        val message = activity.getString(state.messageRes)
                        activity.showMessage(message, state.type)
                    }
                    is Idle -> (payload as BaseEditorActivity).hideLoading()
                    else -> Unit
                }
            }

            11, 12, 13, 14 -> onViewClick(p1 as View)

            else -> invoke(p1 as Boolean)
        }
    }

    /**
     * For types 0, 2, 6, 7 and 10, true runs the callback in target and false handles the
     * not-watched case with the activity in payload; types 9 and 15 are premium gates; any other
     * type ignores value and finishes DetectAndRemoveBackgroundActivity with a result.
     */
    fun invoke(value: Boolean) {
        when (actionType) {
            // The warning toast for types 0, 2, 6 and 7 is built the same way each time, with the
            // not-watched-ads message, the warning icon and three analytics events for launch,
            // auto-dismiss and tap-close; only the activity type differs.
            0 -> if (value) {
                (target as () -> Unit).invoke()
            } else {
                val builder = ToastBuilder()
                builder.type = ToastType.WARNING
                val activity = payload as EditorPreviewActivity
                builder.message = activity.getString(R.string.toast_not_watch_ads)
                builder.iconRes = R.drawable.ic_warning
                builder.launchEvent = AnalyticsEvent("TOAST_WATCH_ENTIRED_AD_LAUNCH")
                builder.autoDismissEvent = AnalyticsEvent("TOAST_WATCH_ENTIRED_AD_AUTO_DISMISS")
                builder.tapCloseEvent = AnalyticsEvent("TOAST_WATCH_ENTIRED_AD_TAP_CLOSE")
                ToastManager(builder).show(activity)
            }

            2 -> if (value) {
                (target as () -> Unit).invoke()
            } else {
                val builder = ToastBuilder()
                builder.type = ToastType.WARNING
                val activity = payload as ProfilePhotoActivity
                builder.message = activity.getString(R.string.toast_not_watch_ads)
                builder.iconRes = R.drawable.ic_warning
                builder.launchEvent = AnalyticsEvent("TOAST_WATCH_ENTIRED_AD_LAUNCH")
                builder.autoDismissEvent = AnalyticsEvent("TOAST_WATCH_ENTIRED_AD_AUTO_DISMISS")
                builder.tapCloseEvent = AnalyticsEvent("TOAST_WATCH_ENTIRED_AD_TAP_CLOSE")
                ToastManager(builder).show(activity)
            }

            6 -> if (value) {
                (target as () -> Unit).invoke()
            } else {
                val builder = ToastBuilder()
                builder.type = ToastType.WARNING
                val activity = payload as VideoEnhancerActivity
                builder.message = activity.getString(R.string.toast_not_watch_ads)
                builder.iconRes = R.drawable.ic_warning
                builder.launchEvent = AnalyticsEvent("TOAST_WATCH_ENTIRED_AD_LAUNCH")
                builder.autoDismissEvent = AnalyticsEvent("TOAST_WATCH_ENTIRED_AD_AUTO_DISMISS")
                builder.tapCloseEvent = AnalyticsEvent("TOAST_WATCH_ENTIRED_AD_TAP_CLOSE")
                val m = ToastManager(builder)
                m.show(activity)
            }

            7 -> if (value) {
                (target as () -> Unit).invoke()
            } else {
                val th = (payload as VideoEnhancerEditorActivity)

                // Type 7 also tells the view model the ad was not watched before the toast is
                // shown.
                th.viewModel.onAdNotWatched()

                val builder = ToastBuilder()
                builder.type = ToastType.WARNING
                builder.message = th.getString(R.string.toast_not_watch_ads)
                builder.iconRes = R.drawable.ic_warning
                builder.launchEvent = AnalyticsEvent("TOAST_WATCH_ENTIRED_AD_LAUNCH")
                builder.autoDismissEvent = AnalyticsEvent("TOAST_WATCH_ENTIRED_AD_AUTO_DISMISS")
                builder.tapCloseEvent = AnalyticsEvent("TOAST_WATCH_ENTIRED_AD_TAP_CLOSE")
                val m = ToastManager(builder)
                m.show(th)
            }

            // Premium gate: a user who is already premium gets the pending action run at once and
            // cleared, whatever value is; otherwise true opens PremiumPlanActivity with payload as
            // the string for createIntent, and false drops the pending action.
            9 -> {
                if (PremiumStatus.isPremium()) {
                    // Already premium: run the pending action right away
                    val th = target as LayerEditorActivity
                    val f = th.pendingPremiumAction
                    f?.invoke()
                    // Clearing after the run keeps the same action from firing again on a later
                    // callback.
                    th.pendingPremiumAction = null
                } else if (value) {
                    val th = target as LayerEditorActivity
                    th.premiumPlanLauncher.launch(
                        PremiumPlanActivity.createIntent(
                            th,
                            payload as String,
                        )
                    )
                } else {
                    (target as LayerEditorActivity).pendingPremiumAction = null
                }
            }

            // Type 10 shows no toast and leaves the not-watched handling to LayerEditorActivity.
            10 -> if (value) {
                (target as () -> Unit).invoke()
            } else {
                (payload as LayerEditorActivity).onAdNotWatched()
            }

            // Same gate as type 9 but on a BaseTemplateFragment, whose requireContext() supplies
            // the intent's context and throws if the fragment is not attached.
            15 -> {
                if (PremiumStatus.isPremium()) {
                    // Already premium: run the pending action right away
                    val fragment = target as BaseTemplateFragment
                    val dm = fragment.pendingPremiumAction
                    if (dm != null) {
                        dm()
                    }
                    fragment.pendingPremiumAction = null
                } else if (value) {
                    val fragment = target as BaseTemplateFragment
                    fragment.premiumPlanLauncher.launch(
                        PremiumPlanActivity.createIntent(fragment.requireContext(), payload as String)
                    )
                } else {
                    (target as BaseTemplateFragment).pendingPremiumAction = null
                }
            }

            else -> {
                // Returns the removed-image data to the caller under the extra key "data" with
                // RESULT_OK, then closes the activity; payload must be a RemovedImageData.
                val activity = target as DetectAndRemoveBackgroundActivity
                Bundle()
                val intent = Intent()
                intent.putExtra("data", payload as RemovedImageData)
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            }
        }
    }
}
