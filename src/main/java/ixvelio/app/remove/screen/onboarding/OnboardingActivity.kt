/*
 * Hosts the walkthrough composable, which reads this activity's view model and calls back into it.
 * openHome starts the home and closes this activity.
 */
package ixvelio.app.remove.screen.onboarding

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import ixvelio.app.remove.screen.home.HomeActivity
import onboarding.OnboardingViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The first launch's walkthrough, opened by the splash; its last "Next" opens the home. */
class OnboardingActivity : AppCompatActivity() {
    val viewModel: OnboardingViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { WalkthroughScreen(this) }
    }

    fun openHome() {
        startActivity(Intent(this, HomeActivity::class.java))
        // Finishing takes the walkthrough off the back stack, so Back from the home does not
        // return to it.
        finish()
    }
}
