package ixvelio.app.remove.screen.setting.editor

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import ixvelio.app.remove.R
import ixvelio.app.remove.screen.photoeditor.navigation.NavigationActionCallback

/** The editors' settings, opened from the settings screen; its close button clicks through NavigationActionCallback (kind 9). */
class EditorSettingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_editor_setting)
        findViewById<View>(R.id.ic_close)!!.setOnClickListener { NavigationActionCallback(this, 9)() }
    }
}
