/*
 * Tests the paywall popups: WatchAdDialog, PremiumDialogFragment and TierSelectDialog. shown()
 * idles the looper and picks the one dialog that is added and not being removed. tap() clicks a
 * view in that dialog and idles again. toastText() reads the custom toast's message from the
 * activity's content view. RewardedAdManager.nextAdWatched decides whether a tapped ad counts as
 * watched, and a fragment-result listener collects the premium dialog's answers.
 */
package app.popup

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import ixvelio.app.remove.R
import ixvelio.app.remove.screen.premium.PremiumPlanActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import paywall.PremiumDialogFragment
import prefs.PremiumStatus
import rewards.RewardedAdManager
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PremiumPopupsTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * single() throws when no such dialog or more than one is showing, so a second popup is only
     * found once the first has closed.
     */
    private fun shown(): DialogFragment {
        idle()
        return activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single { it.isAdded && !it.isRemoving }
    }

    private fun tap(dialog: DialogFragment, id: Int) {
        dialog.requireView().findViewById<View>(id)!!.performClick()
        idle()
    }

    /**
     * This returns null once the toast's view is no longer under the content view.
     */
    private fun toastText(): String? =
        activity.findViewById<View>(android.R.id.content)!!.findViewById<TextView>(R.id.tvToastMessage)?.text?.toString()

    @Test
    fun upgradeOpensThePaywallWithThePopupsSource() {
        // The source "passport_maker" must come back as the "source" extra of the paywall's
        // intent.
        WatchAdDialog.show(activity.supportFragmentManager, "passport_maker") {}
        tap(shown(), R.id.btnUpgrade)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(PremiumPlanActivity::class.java.name, started.component!!.className)
        assertEquals("passport_maker", started.getStringExtra("source"))
    }

    @Test
    fun anAdNotWatchedShowsTheWarningToastAndAWatchedAdRunsTheAction() {
        var unlocked = 0
        WatchAdDialog.show(activity.supportFragmentManager, "editor") { unlocked++ }
        // Before nextAdWatched is set to true, tapping Watch ad leaves the action unrun and shows
        // the not-watched toast.
        tap(shown(), R.id.btnWatchAd)
        assertEquals(0, unlocked)
        assertEquals(activity.getString(R.string.toast_not_watch_ads), toastText())
        // Within 3 s of looper time the toast is removed again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertNull(toastText())

        // From here on the ad counts as watched, so the second dialog's action runs once and no
        // toast appears.
        RewardedAdManager.nextAdWatched = true
        WatchAdDialog.show(activity.supportFragmentManager, "editor") { unlocked++ }
        tap(shown(), R.id.btnWatchAd)
        assertEquals(1, unlocked)
        assertNull(toastText())
    }

    @Test
    fun thePremiumDialogAnswersWhetherTheUserCameBackPremium() {
        val answers = mutableListOf<Boolean>()
        // The listener is on the activity's fragment manager under "premium_result". It appends
        // each boolean answer in order.
        activity.supportFragmentManager.setFragmentResultListener("premium_result", activity) { _, result ->
            answers += result.getBoolean("premium_result")
        }
        PremiumDialogFragment().show(activity.supportFragmentManager, null)
        // Closing the dialog answers false.
        tap(shown(), R.id.btnClose)

        PremiumDialogFragment().show(activity.supportFragmentManager, null)
        tap(shown(), R.id.btnUpgrade)
        val paywall = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PremiumPlanActivity::class.java.name, paywall.intent.component!!.className)
        // The premium flag is stored before the paywall's result comes back, so the second dialog
        // answers true, giving [false, true].
        PremiumStatus.putBoolean(activity, PremiumStatus.KEY_PREMIUM, true)
        shadowOf(activity).receiveResult(paywall.intent, AppCompatActivity.RESULT_OK, null)
        idle()
        assertEquals(listOf(false, true), answers)
    }

    @Test
    fun aTappedTierIsHandedOnAndClosesThePopup() {
        var chosen: Any? = null
        var told = false
        // Both callbacks are set before show(), so the tap can reach them.
        val dialog = TierSelectDialog().apply {
            dismissCallback = { chosen = it }
            listener = { told = true }
        }
        dialog.show(activity.supportFragmentManager, null)
        // Tapping the gold tier hands 1 to dismissCallback, calls listener and dismisses the
        // dialog.
        tap(shown(), R.id.slGold)
        assertEquals(1, chosen)
        assertTrue(told)
        assertFalse(dialog.isAdded)
    }
}
