/*
 * Tests Super Erase on the remove-object screen. A premium user turns it on, removes a suggestion
 * and lands on a result page with before and after images, whose save keeps the after image. Other
 * tests cover the page's New Photo and Close buttons, and the premium popup a free user meets,
 * with buying or closing. open() marks both tutorials as shown, then uses openRemoveObjectScreen
 * with this test's stub backend. resultPage() and shown() read the attached result fragment and
 * the bitmaps in its image views.
 */
package ixvelio.app.remove.screen.editor.onboarding

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.data.dataStore
import app.remove.ui.SuperEraseUnlockDialog
import ixvelio.app.remove.R
import ixvelio.app.remove.screen.editor.RemoveObjectActivity
import ixvelio.app.remove.screen.editor.openRemoveObjectScreen
import ixvelio.app.remove.screen.picker.ImagePickerActivity
import ixvelio.app.remove.screen.picker.PermissionHelper
import ixvelio.app.remove.screen.premium.PremiumPlanActivity
import ixvelio.stub.BackendServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import paywall.PremiumDialogFragment
import prefs.PremiumStatus
import quarovik.LoadingDialogFragment
import testing.buyPremium
import testing.waitFor
import ui.result.SuperEraseArguments

@RunWith(RobolectricTestRunner::class)
class SuperEraseTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = BackendServer.start(0)
    private val grey = Color.rgb(200, 200, 200)

    @After
    fun stopBackend() = server.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The remove-object screen as the picker opens it, on a grey photo with a red and a blue box. */
    private fun open(): RemoveObjectActivity {
        // With both tutorial flags set, the screen starts without the first-run overlay.
        PremiumStatus.putBoolean(app, "SHOWN_AI_TUTORIAL", true)
        PremiumStatus.putBoolean(app, "show_brush", true)
        return openRemoveObjectScreen(server)
    }

    /**
     * Returns null while no SuperEraseResultFragment is attached; singleOrNull also gives null if
     * more than one is.
     */
    private fun RemoveObjectActivity.resultPage() =
        supportFragmentManager.fragments.filterIsInstance<SuperEraseResultFragment>().singleOrNull()

    /**
     * Reads the bitmap behind the before or after image view; the cast fails if the drawable is
     * not a BitmapDrawable.
     */
    private fun shown(fragment: SuperEraseResultFragment, before: Boolean) =
        ((if (before) fragment.binding.beforeImageView else fragment.binding.afterImageView).drawable as BitmapDrawable).bitmap

    @Test
    fun aPremiumSuperEraseOpensTheResultPageWhoseSaveKeepsTheAfterImage() {
        // Buys premium first, so the switch turns Super Erase on without the premium popup.
        buyPremium()
        val activity = open()
        activity.binding.superEraseSwitch.performClick()
        idle()
        assertTrue(activity.viewModel.screenState.value.superErase)
        assertTrue(activity.binding.superEraseSwitch.isSuperEraseChecked())

        val chips = activity.findViewById<RecyclerView>(R.id.auto_ai_list)!!
        waitFor { chips.adapter!!.itemCount == 2 }
        chips.measure(0, 0)
        chips.layout(0, 0, 1000, 200)
        // The larger, blue box.
        chips.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // With Super Erase on, the removal opens SuperEraseResultFragment on this activity.
        activity.binding.removeButton.performClick()
        waitFor { activity.resultPage()?.view != null }
        val page = activity.resultPage()!!
        waitFor { page.binding.afterImageView.drawable != null }
        // The before image shows the blue box at (130, 90), and the after image shows the grey
        // background there.
        assertEquals(Color.BLUE, shown(page, before = true).getPixel(130, 90))
        assertEquals(grey, shown(page, before = false).getPixel(130, 90))

        // Grants the permissions PermissionHelper lists before pressing save.
        shadowOf(app).grantPermissions(*PermissionHelper.requiredPermissions().map { it as String }.toTypedArray())
        page.requireView().findViewById<View>(R.id.btnSave)!!.performClick()
        val result = page.viewModel.value
        waitFor { result.saveImageResult != null }
        idle()
        val saved = app.contentResolver.openInputStream(result.saveImageResult!!.savedUri!!)!!.use { BitmapFactory.decodeStream(it) }
        // A JPEG: the erased box is background again, near enough, and the red box stays.
        assertTrue(Color.blue(saved.getPixel(130, 90)) < 215 && Color.red(saved.getPixel(130, 90)) > 185)
        assertTrue(Color.red(saved.getPixel(40, 40)) > 230 && Color.green(saved.getPixel(40, 40)) < 30)
        // The saved popup is a LoadingDialogFragment in the page's child fragment manager, titled
        // with the saved-image string.
        val popup = page.childFragmentManager.fragments.filterIsInstance<LoadingDialogFragment>().single()
        assertEquals(app.getString(R.string.popup_saved_image_title), popup.requireArguments().getString("bundle_title"))
        // Shown once: the flag is cleared for later states.
        assertFalse(result.uiState.value.showSavedMessage)
    }

    /**
     * Opens the result page from an index into SuperEraseArguments, with no removal. New Photo
     * starts the picker for remove_object and finishes the screen. The same index opens a page
     * again on a second screen, whose Close finishes it and starts nothing.
     */
    @Test
    fun theResultPagesNewPhotoOpensThePickerForRemoveObjectsAndCloseEndsTheScreen() {
        val activity = open()
        val white = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        // add() stores the before and after bitmaps in the Koin-held SuperEraseArguments and
        // returns the index the page is opened with.
        val index = GlobalContext.get().get<SuperEraseArguments>().add(white, white)
        activity.openSuperEraseResult(index)
        idle()
        activity.resultPage()!!.requireView().findViewById<View>(R.id.btnNewPhoto)!!.performClick()
        val picker = shadowOf(activity).nextStartedActivity
        assertEquals(ImagePickerActivity::class.java.name, picker.component!!.className)
        assertEquals("remove_object", picker.getStringExtra("FEATURE"))
        assertTrue(activity.isFinishing)

        // A second screen reuses the same index, so the entry is still there after the first page
        // has used it.
        val other = open()
        other.openSuperEraseResult(index)
        idle()
        other.resultPage()!!.requireView().findViewById<View>(R.id.btnClose)!!.performClick()
        assertTrue(other.isFinishing)
        assertNull(shadowOf(other).nextStartedActivity)
    }

    /**
     * Without premium, the switch stays off and the premium popup shows; upgrade opens the paywall
     * tagged select_tier_popup.
     */
    @Test
    fun aFreeUserMeetsThePremiumPopupAndOnceTheyBuySuperEraseIsUnlocked() {
        val activity = open()
        activity.binding.superEraseSwitch.performClick()
        idle()
        val popup = activity.supportFragmentManager.fragments.filterIsInstance<PremiumDialogFragment>().single()
        assertFalse(activity.binding.superEraseSwitch.isSuperEraseChecked())
        assertFalse(activity.viewModel.screenState.value.superErase)

        popup.requireView().findViewById<View>(R.id.btnUpgrade)!!.performClick()
        val paywall = shadowOf(activity).nextStartedActivity
        assertEquals(PremiumPlanActivity::class.java.name, paywall.component!!.className)
        assertEquals("select_tier_popup", paywall.getStringExtra("source"))
        // The premium flag is stored before the paywall result is delivered, so the screen sees a
        // premium user when RESULT_OK arrives.
        PremiumStatus.putBoolean(app, PremiumStatus.KEY_PREMIUM, true)
        shadowOf(activity).receiveResult(paywall, Activity.RESULT_OK, null)
        idle()

        assertTrue(activity.binding.superEraseSwitch.isSuperEraseChecked())
        assertTrue(activity.viewModel.screenState.value.superErase)
        val unlocked = activity.supportFragmentManager.fragments.filterIsInstance<SuperEraseUnlockDialog>().single()
        // The unlock flag is written to the DataStore asynchronously, so the test polls by reading
        // its first value.
        waitFor { runBlocking { app.dataStore.data.first()[PremiumStatus.SUPER_ERASE_UNLOCKED] == true } }
        // OK dismisses the unlock dialog.
        unlocked.requireView().findViewById<View>(R.id.button_ok)!!.performClick()
        idle()
        assertTrue(activity.supportFragmentManager.fragments.none { it is SuperEraseUnlockDialog })
    }

    /**
     * Closing the premium popup without buying leaves both the switch and the state off, and no
     * unlock dialog is shown.
     */
    @Test
    fun closingThePremiumPopupLeavesSuperEraseOff() {
        val activity = open()
        activity.binding.superEraseSwitch.performClick()
        idle()
        val popup = activity.supportFragmentManager.fragments.filterIsInstance<PremiumDialogFragment>().single()
        popup.requireView().findViewById<View>(R.id.btnClose)!!.performClick()
        idle()
        assertFalse(activity.binding.superEraseSwitch.isSuperEraseChecked())
        assertFalse(activity.viewModel.screenState.value.superErase)
        assertTrue(activity.supportFragmentManager.fragments.none { it is SuperEraseUnlockDialog })
    }
}
