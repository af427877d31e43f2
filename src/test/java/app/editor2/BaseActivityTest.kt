/*
 * Robolectric tests of how BaseActivity reacts to its view model's loading states, and of the
 * error popups from showDialog. They run on a minimal screen whose view model comes from Koin.
 * After each emit or click, the tests idle the main looper before asserting, so the queued UI work
 * has run.
 */
package app.editor2

import android.app.Dialog
import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import app.popup.LoadingDialog
import ixvelio.app.remove.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import state.ErrorType
import state.LoadingDone
import state.LoadingError
import state.LoadingMessage

/**
 * The smallest concrete BaseActivity, with its view model supplied through Koin's viewModel
 * delegate.
 */
class TestScreen : BaseActivity() {
    override val viewModel: PremiumViewModel by viewModel()
}

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {
    /**
     * JUnit creates a new instance for each test method, so each test builds and sets up its own
     * screen.
     */
    private val activity = Robolectric.buildActivity(TestScreen::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Null once the loading popup has left the fragment manager.
     */
    private fun loading() = activity.supportFragmentManager.findFragmentByTag(BaseActivity.LOADING_TAG) as LoadingDialog?

    @Test
    fun loadingStatesDriveTheLoadingAndErrorPopups() = runBlocking {
        activity.viewModel.loadingState.emit(LoadingMessage(R.string.popup_error_unknown_title))
        idle()
        assertTrue(loading()!!.isAdded)

        activity.viewModel.loadingState.emit(LoadingDone)
        idle()
        // LoadingDone removes the loading popup again.
        assertNull(loading())

        activity.viewModel.loadingState.emit(LoadingError(ErrorType.NETWORK))
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // A network error shows a popup whose positive button is retry.
        assertEquals(activity.getString(R.string.popup_button_retry), dialog.getButton(DialogInterface.BUTTON_POSITIVE).text)
    }

    @Test
    fun apiErrorRetryRunsTheCallbackAndAnOutageEndsTheScreen() {
        var retried: Dialog? = null
        // The retry callback receives the dialog itself, which assertSame checks below.
        val dialog = activity.showDialog(ErrorType.API, null) { retried = it }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertSame(dialog, retried)
        // An API error with a null message falls back to the unknown-error body.
        assertEquals(activity.getString(R.string.popup_error_unknown_body), dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())

        // This popup's callback would reset retried to null. Since retried still holds the first
        // dialog, the callback did not run; the click finishes the screen instead.
        val outage = activity.showDialog(ErrorType.SERVER_OUTAGE, "down") { retried = null }
        outage.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(activity.isFinishing)
        assertSame(dialog, retried)
        assertFalse(outage.isShowing)
    }
}
