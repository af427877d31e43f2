/*
 * Hands SettingDataCollector's collection to ViewLifecycleUtils.repeatOnLifecycle, bound to the
 * activity and the STARTED state.
 */
package app.setting

import androidx.lifecycle.Lifecycle
import ixvelio.app.remove.screen.setting.SettingActivity
import util.ViewLifecycleUtils

class SettingLifecycleCollector(private val activity: SettingActivity) {

    suspend fun collect() {
        ViewLifecycleUtils.repeatOnLifecycle(activity, Lifecycle.State.STARTED) {
            SettingDataCollector(activity).collect()
        }
    }
}
