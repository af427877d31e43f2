package ixvelio.app.remove.screen.setting.editor

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import ixvelio.app.remove.R

/**
 * The editors' settings, opened from the settings screen. Its close button clicks through the
 * merged NavigationActionCallback (kind 9), which comes into the build later; the system back closes it.
 */
class EditorSettingActivity : AppCompatActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_editor_setting)
  }
}
