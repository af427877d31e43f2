package app.setting

import androidx.compose.ui.platform.o3_2
import datastore.SettingsDataStore
import flowops.MappedFlow
import ixvelio.app.remove.screen.setting.SettingActivity

class SettingDataCollector(private val activity: SettingActivity) {

    suspend fun collect() {
        val data = SettingsDataStore.get(activity).data
        // Every settings value is mapped first and then handed to the activity's collector.
        MappedFlow(data, 19).collect(o3_2(activity, 7))
    }

}
