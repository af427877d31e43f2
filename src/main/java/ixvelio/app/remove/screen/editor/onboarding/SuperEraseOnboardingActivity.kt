/*
 * Draws a single Compose column with the Super Erase title, its explanation and a "Try now"
 * button, all taken from string resources, so the text follows the device language.
 */
package ixvelio.app.remove.screen.editor.onboarding

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ixvelio.app.remove.R
import ixvelio.app.remove.screen.picker.ImagePickerActivity

/** Introduces Super Erase; "Try now" opens the picker for object removal in its place, as the Super Erase result does. */
class SuperEraseOnboardingActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            Column(Modifier.padding(24.dp)) {
                Text(stringResource(R.string.super_erase_onboarding_title), style = MaterialTheme.typography.h5)
                // The 16 dp above and below the body text is the only space between the title, the
                // text and the button.
                Text(stringResource(R.string.super_erase_onboarding_text), Modifier.padding(vertical = 16.dp))
                Button({
                    startActivity(Intent(this@SuperEraseOnboardingActivity, ImagePickerActivity::class.java).putExtra("FEATURE", "remove_object"))
                    // Finishing right after starting the picker takes this screen off the back
                    // stack, so going back from the picker skips this introduction.
                    finish()
                }) { Text(stringResource(R.string.home_btn_try_now)) }
            }
        }
    }
}
