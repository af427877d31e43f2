/*
 * Routes untyped callback results by index. Index 0 expects a Boolean ad outcome and either calls
 * loadSkyBackgrounds or shows a warning toast. Index 1 expects a Drawable and passes it to
 * setDrawableBitmapCoroutine in the view model's scope. Any other index expects a Boolean that is
 * written to the busy flow. The argument is cast to the type its index expects, so a mismatched
 * argument throws ClassCastException.
 */
package ixvelio.app.remove.screen.skywizard

import android.graphics.drawable.Drawable
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsEvent
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import listeners.ToastBuilder
import listeners.ToastManager
import listeners.ToastType
import ixvelio.app.remove.R

/**
 * Ads result handler for sky wizard (index=0), bitmap loaded handler (index=1)
 * and loading state setter (otherwise).
 */
class AdsResultHandler(
    private val activity: SkyWizardActivity,
    private val index: Int,
) : ((Any?) -> Unit) {

    override fun invoke(arg: Any?) {
        when (index) {
            0 -> {
                val popupButtonId = arg as Boolean
                // False means the ad was not watched to the end, so no backgrounds are loaded and
                // the user is only warned.
                if (popupButtonId) {
                    activity.viewModel.loadSkyBackgrounds()
                } else {
                    val toastConfig = ToastBuilder().apply {
                        type = ToastType.WARNING
                        message = activity.getString(R.string.toast_not_watch_ads)
                        iconRes = R.drawable.ic_warning
                        launchEvent = AnalyticsEvent("TOAST_WATCH_ENTIRED_AD_LAUNCH")
                        autoDismissEvent = AnalyticsEvent("TOAST_WATCH_ENTIRED_AD_AUTO_DISMISS")
                        tapCloseEvent = AnalyticsEvent("TOAST_WATCH_ENTIRED_AD_TAP_CLOSE")
                    }
                    ToastManager(toastConfig).show(activity)
                }
            }
            1 -> {
                val drawable = arg as Drawable
                val viewModel = activity.viewModel
                // The coroutine runs in viewModelScope, so it outlives the activity and is tied to
                // the view model's lifetime.
                viewModel.viewModelScope.launch {
                    viewModel.setDrawableBitmapCoroutine(drawable)
                }
            }
            else -> {
                val isLoading = arg as Boolean
                activity.viewModel.busy.update { isLoading }
            }
        }
    }
}
