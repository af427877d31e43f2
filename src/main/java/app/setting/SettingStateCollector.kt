/*
 * Feeds each value of the activity view model's bannerState flow to a DiscountBannerCoroutine
 * built for that activity.
 */
package app.setting

import coroutineutil.FlowCollectors
import ixvelio.app.remove.screen.setting.SettingActivity

class SettingStateCollector(private val activity: SettingActivity) {

    suspend fun collect() {
        with(activity) {
            FlowCollectors.collectEach(viewModel.bannerState, DiscountBannerCoroutine(activity, null))
        }
    }
}
