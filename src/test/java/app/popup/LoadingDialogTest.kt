/*
 * Tests two loading dialogs by driving the main looper's clock under Robolectric. LoadingDialog
 * reads a "dialog_title" list and a "cancelable" flag from its arguments, and
 * LoadingDialogFragment reads a "bundle_title" string. Each test shows its dialog through the
 * activity's fragment manager and idles the looper so the view exists. Then it reads the text
 * views while time moves on.
 */
package app.popup

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import ixvelio.app.remove.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import quarovik.LoadingDialogFragment
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoadingDialogTest {
    /**
     * The activity goes through setup(), so it is resumed and its fragment manager can commit the
     * show transaction.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * idleFor moves the paused main looper's clock forward by millis and runs everything then due.
     * idle(0) runs only what is already due.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun loadingDialogCyclesItsTitlesAndWraps() {
        val dialog = LoadingDialog()
        dialog.arguments = bundleOf("dialog_title" to arrayListOf("A", "B", "C"), "cancelable" to true)
        dialog.show(activity.supportFragmentManager, "loading")
        idle(0)
        val content = dialog.requireView().findViewById<TextView>(R.id.vContent)!!
        assertTrue(dialog.isCancelable)
        assertEquals("A", content.text.toString())
        // The checks fit one title step per 1500 ms: A at 0 ms, B at 1500, C at 3000 and A again
        // at 4500.
        idle(1500)
        assertEquals("B", content.text.toString())
        // This brings the total to 4500 ms, so seeing A shows the list wraps after its last title.
        idle(3000)
        assertEquals("A", content.text.toString())
    }

    @Test
    fun loadingDialogWithoutTitlesHidesTheTextAndCannotBeCancelled() {
        val dialog = LoadingDialog()
        dialog.show(activity.supportFragmentManager, "loading")
        idle(0)
        // With no arguments at all, the dialog is not cancelable and the text view is not shown.
        assertFalse(dialog.isCancelable)
        assertFalse(dialog.requireView().findViewById<TextView>(R.id.vContent)!!.isShown)
    }

    @Test
    fun loadingDialogFragmentShowsItsTitleAndDismissesAfterThreeSeconds() {
        val dialog = LoadingDialogFragment()
        dialog.arguments = bundleOf("bundle_title" to "Saving")
        dialog.show(activity.supportFragmentManager, "loading")
        idle(0)
        assertEquals("Saving", dialog.requireView().findViewById<TextView>(R.id.title)!!.text.toString())
        // launchWhenStarted's dispatcher has no delay of its own, so the wait runs on the real clock.
        Thread.sleep(2500)
        idle(0)
        // After 2.5 s of real time the dialog is still added. After 3.3 s it is gone, so the
        // dismiss falls between the two.
        assertTrue(dialog.isAdded)
        Thread.sleep(800)
        idle(0)
        // This commits the dismiss's removal before isAdded is read.
        activity.supportFragmentManager.executePendingTransactions()
        assertFalse(dialog.isAdded)
    }
}
