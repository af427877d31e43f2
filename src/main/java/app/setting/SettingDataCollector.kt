package app.setting

import datastore.SettingsDataStore
import ixvelio.app.remove.screen.setting.SettingActivity
import kotlinx.coroutines.flow.map

class SettingDataCollector(private val activity: SettingActivity) {

    suspend fun collect() {
        val data = SettingsDataStore.get(activity).data
        // Every settings value is mapped first (to the watermark setting, on unless switched off)
        // and then shown on the activity's switch.
        data.map { it.getBoolean("enable_watermark", true) }.collect { activity.binding.watermarkSwitch.isChecked = it }
    }

}
