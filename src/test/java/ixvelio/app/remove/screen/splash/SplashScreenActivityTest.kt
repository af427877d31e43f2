/*
 * Drives the app's launch path under Robolectric: the launcher intent resolves to the splash
 * screen, and advancing the main looper's simulated clock fills the splash's progress view and
 * view model to 100. After that, the splash starts the monitoring service and hands the first
 * launch to the walkthrough, whose last "Next" opens the home. The second test creates the
 * monitoring service and removes its task before launching, then checks that the splash starts no
 * service and goes straight to the home. A shadow records the analytics calls, so the
 * walkthrough's step events can be read back as (name, bundle) pairs.
 */
package ixvelio.app.remove.screen.splash

import android.content.Intent
import android.os.Looper
import android.widget.ImageView
import ixvelio.app.remove.R
import ixvelio.app.remove.customview.ProgressView
import ixvelio.app.remove.screen.home.HomeActivity
import ixvelio.app.remove.screen.onboarding.OnboardingActivity
import ixvelio.app.remove.util.AliveMonitorService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.ShadowFirebaseAnalytics
import testing.clickText
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowFirebaseAnalytics::class], instrumentedPackages = ["com.google.firebase.analytics"])
class SplashScreenActivityTest {

    private fun launcherIntent(): Intent {
        val app = RuntimeEnvironment.getApplication()
        // The non-null assertion fails the test at once if the manifest declares no launcher entry
        // for this package.
        return app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    }

    @Test
    fun launcherStartsSplashThatFillsItsProgressAndLeadsThroughTheWalkthroughToTheHome() {
        val intent = launcherIntent()
        assertEquals(SplashScreenActivity::class.java.name, intent.component!!.className)

        val activity = Robolectric.buildActivity(SplashScreenActivity::class.java, intent).setup().get()
        val progress = activity.findViewById<ProgressView>(R.id.loading_progress)!!
        assertNotNull(activity.findViewById(R.id.background))
        assertEquals(0, progress.progress)

        // idleFor runs only the main-looper tasks that fall due within the given span of simulated
        // time, so the progress read after 150 ms and after a further 3 s does not depend on real
        // timing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150))
        assertEquals(5, progress.progress)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(100, progress.progress)
        assertEquals(100, activity.viewModel.progress.value)

        // The background photo comes from the app's assets through the image loader, off the main thread.
        val background = activity.findViewById<ImageView>(R.id.background)!!
        // The image loader works on another thread, which simulated time does not drive, so this
        // polls real time for up to 5 s and idles the main looper on each turn so the loader's
        // callback can set the drawable.
        val deadline = System.currentTimeMillis() + 5000
        while (background.drawable == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertNotNull(background.drawable)

        // nextStartedService takes the first recorded service start, which must be the monitoring
        // service the splash started.
        val started = shadowOf(activity.application).nextStartedService
        assertEquals(AliveMonitorService::class.java.name, started.component!!.className)

        // The first launch goes on to the walkthrough; its "Next" on the last page opens the home.
        assertTrue(activity.isFinishing)
        // nextStartedActivity takes the first recorded activity start, so this reads the splash's
        // own hand-off.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(OnboardingActivity::class.java.name, next.component!!.className)
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java, next).setup().get()
        // Three clicks move through steps 0, 1 and 2; the third, on the last page, is the one
        // expected to start the home.
        repeat(3) { clickText(onboarding, "Next") }
        assertTrue(onboarding.viewModel.uiState.value.isNextClicked)
        // Only next-click events are kept, and each must carry a bundle with a "step" string, or
        // the non-null assertion fails.
        val steps = ShadowFirebaseAnalytics.events.filter { it.first == "ONBOARD_WALKTHROUGH_CLICK_NEXT" }.map { it.second!!.getString("step") }
        assertEquals(listOf("step_0", "step_1", "step_2"), steps)
        assertEquals(HomeActivity::class.java.name, shadowOf(onboarding).nextStartedActivity.component!!.className)
        assertTrue(onboarding.isFinishing)
    }

    @Test
    fun monitorEndsTheFirstLaunchSoTheNextLaunchOpensTheHome() {
        val service = Robolectric.buildService(AliveMonitorService::class.java).create().get()
        // Removing the task through the monitoring service before any launch marks the first
        // launch as over, so the splash built next must neither start the service again nor open
        // the walkthrough.
        service.onTaskRemoved(null)
        val activity = Robolectric.buildActivity(SplashScreenActivity::class.java, launcherIntent()).setup().get()
        assertTrue(shadowOf(activity.application).nextStartedService == null)
        // Later launches go straight to the home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
