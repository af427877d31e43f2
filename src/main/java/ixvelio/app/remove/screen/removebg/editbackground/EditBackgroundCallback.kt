/*
 * Passes an untyped callback value to one of three handlers, chosen by the constructor's kind: 0
 * adds a custom color, 1 stores a background transform, and any other kind handles a rewarded-ad
 * result. The first two handlers rewrite the fragment view model's state flow and then call
 * pushHistory, so each change becomes one undo step. Each value is cast without a check, so a
 * value of the wrong type throws ClassCastException.
 */
package ixvelio.app.remove.screen.removebg.editbackground

import app.analytics.AnalyticsEvent
import kotlinx.coroutines.flow.update
import listeners.ToastBuilder
import listeners.ToastManager
import listeners.ToastType
import ixvelio.app.remove.R
import transform.TransformInfo

class EditBackgroundCallback(private val fragment: EditBackgroundFragment, private val kind: Int) : (Any?) -> Unit {
    /**
     * Expects a hex string without '#', so "FF0000" becomes "#FF0000". Only the first
     * ColorBackgroundType gets the color. If the list is null or holds no color type, state and
     * history stay unchanged.
     */
    private fun addCustomColor(color: Any?) {
        val colorHex = (color as String)
        val colorName = "#" + colorHex
        val viewModel = fragment.viewModel
        val stateFlow = viewModel.state
        val backgroundTypes = stateFlow.value.backgroundTypes
        if (backgroundTypes != null) {
            val arrayList = ArrayList<Any>()
            for (obj in backgroundTypes) {
                if (obj is ColorBackgroundType) {
                    arrayList.add(obj)
                }
            }

            val colorType = arrayList.firstOrNull() as ColorBackgroundType?
            if (colorType != null) {
                // The color type is swapped into a copied list, so the state gets a new list
                // rather than a mutated one.
                val indexOf = backgroundTypes.indexOf(colorType)
                val colors = colorType.colors
                val mutableList = colors.toMutableList()
                // No duplicate check: adding a color that is already there appends it a second
                // time.
                mutableList.add(colorName)
                val updatedType = ColorBackgroundType(colorType.name, mutableList.toList())
                val list = backgroundTypes.toMutableList()
                list[indexOf] = updatedType
                // Select the new color and drop any photo background transform
                stateFlow.update {
                    it.copy(
                        backgroundTypes = list,
                        selectedItem = Pair(updatedType, colorName),
                        backgroundTransform = null
                    )
                }
                viewModel.pushHistory()
            }
        }
    }
    private fun updateBackgroundTransform(transform: Any?) {
        val transformInfo = (transform as TransformInfo)
        val viewModel = fragment.viewModel
        viewModel.state.update { it.copy(backgroundTransform = transformInfo) }
        viewModel.pushHistory()
    }
    /**
     * A true result grants the reward; false shows a warning toast instead.
     */
    private fun onRewardedAdResult(success: Any?) {
        val isSuccess = success as Boolean
        if (isSuccess) {
            fragment.viewModel.onAdRewarded()
        } else {
            val builder = ToastBuilder()
            builder.type = ToastType.WARNING
            val string = fragment.getString(R.string.toast_not_watch_ads)
            builder.message = string
            builder.iconRes = R.drawable.ic_warning
            builder.launchEvent = AnalyticsEvent("TOAST_WATCH_ENTIRED_AD_LAUNCH")
            builder.autoDismissEvent = AnalyticsEvent("TOAST_WATCH_ENTIRED_AD_AUTO_DISMISS")
            builder.tapCloseEvent = AnalyticsEvent("TOAST_WATCH_ENTIRED_AD_TAP_CLOSE")
            // requireActivity throws IllegalStateException if the fragment is detached.
            ToastManager(builder).show(fragment.requireActivity())
        }
    }
    override operator fun invoke(p1: Any?) {
        // Any kind other than 0 or 1 is treated as an ad result.
        when (kind) {
            0 -> addCustomColor(color = p1)
            1 -> updateBackgroundTransform(transform = p1)
            else -> onRewardedAdResult(success = p1)
        }
    }
}
