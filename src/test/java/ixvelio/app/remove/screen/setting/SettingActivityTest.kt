/*
 * Robolectric tests of the settings screen. Each test opens a fresh SettingActivity and taps rows
 * through tap. tap runs the main looper and returns the intent the tap started, or null if none.
 * The tests check that the rows are shown, the yearly-saving banner text, that the watermark row
 * and switch flip the stored setting, and the intents for links, mail and the paywall.
 */
package ixvelio.app.remove.screen.setting

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import ixvelio.app.remove.R
import ixvelio.app.remove.screen.premium.PremiumPlanActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.PremiumStatus
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun open(): SettingActivity =
        Robolectric.buildActivity(SettingActivity::class.java, Intent(app, SettingActivity::class.java)).setup().get()

    private fun SettingActivity.tap(id: Int): Intent? {
        findViewById<View>(id)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity removes the recorded intent, so each tap returns only what that tap
        // started.
        return shadowOf(this).nextStartedActivity
    }

    @Test
    fun showsTheRowsAndTheYearlyPlansSaving() {
        val activity = open()
        listOf(R.id.setting_premium, R.id.setting_rate, R.id.setting_share, R.id.setting_watermark, R.id.setting_consent,
            R.id.setting_editor, R.id.setting_terms, R.id.setting_faq, R.id.setting_feedback)
            .forEach { assertEquals(View.VISIBLE, activity.findViewById<View>(it)!!.visibility) }
        // The store's yearly plan (29.99) against 52 weeks of the weekly one (4.99).
        val banner = activity.findViewById<TextView>(R.id.unlock_pro_banner)!!
        // 52 × 4.99 = 259.48, and 29.99 / 259.48 ≈ 0.116, a saving of about 88 %. The prices
        // arrive asynchronously, hence the wait.
        waitFor { banner.text.toString() == "Unlock Pro: save 88%" }
    }

    @Test
    fun theWatermarkRowSwitchesTheStoredSetting() {
        val activity = open()
        // Runs the pending work, so the switch shows the stored setting.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, activity.binding.watermarkSwitch.isChecked)
        activity.tap(R.id.setting_watermark)
        // The default of true means a missing key would read as on, so only a stored false passes.
        assertEquals(false, PremiumStatus.getBoolean(app, "enable_watermark", true))
        activity.tap(R.id.watermark_switch)
        // The default is now false, so only a stored true passes.
        assertEquals(true, PremiumStatus.getBoolean(app, "enable_watermark", false))
    }

    @Test
    fun linksOpenTheirPagesTheMailAndThePaywall() {
        val activity = open()
        val terms = activity.tap(R.id.setting_terms)!!
        assertEquals(Intent.ACTION_VIEW, terms.action)
        assertEquals(Uri.parse(app.getString(R.string.terms_of_service_url)), terms.data)
        assertEquals(Uri.parse(app.getString(R.string.faq_url)), activity.tap(R.id.setting_faq)!!.data)

        val mail = activity.tap(R.id.setting_feedback)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // The subject string resource is formatted with the version "6.4.2".
        assertEquals(app.getString(R.string.rating_email_subject, "6.4.2"), mail.getStringExtra(Intent.EXTRA_SUBJECT))

        val plan = activity.tap(R.id.setting_premium)!!
        assertEquals(PremiumPlanActivity::class.java.name, plan.component!!.className)
        // The source extra tells the paywall which entry point opened it; the banner below passes
        // a different value.
        assertEquals("setting_premium_plan", plan.getStringExtra("source"))
        assertEquals("setting_premium_banner", activity.tap(R.id.unlock_pro_banner)!!.getStringExtra("source"))
    }
}
