package ixvelio.app.remove.screen.removebg

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PointF
import android.net.Uri
import android.view.View
import app.popup.WatchAdDialog
import data.BackgroundDataSource
import ixvelio.app.remove.R
import ixvelio.app.remove.screen.preview.EditorPreviewActivity
import ixvelio.app.remove.screen.removebg.customview.BrushImageView
import ixvelio.app.remove.screen.removebg.customview.RemoveBackgroundEditorView
import ixvelio.app.remove.screen.removebg.editor.RemoveBackgroundMainEditorFragment
import ixvelio.stub.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.PremiumStatus
import removebg.editor.BrushMode
import rewards.RewardedAdManager
import testing.waitFor
import java.io.File

/** The remove-background tool started as the picker starts it, on a dark subject on a plain light ground. */
@RunWith(RobolectricTestRunner::class)
class RemoveBackgroundActivityTest {
  private val app = RuntimeEnvironment.getApplication()
  private val server = BackendServer.start(0)
  private val subject = Color.rgb(30, 20, 90)

  @After
  fun stopBackend() = server.stop()

  @Test
  fun cutsTheSubjectOutAndHandsTheSavedCutOutOnToThePreview() {
    PremiumStatus.putString(app, BackgroundDataSource.KEY_BASE_ENDPOINT, server.baseUrl())
    val photo = Bitmap.createBitmap(120, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(230, 230, 230)) }
    photo.setPixels(IntArray(40 * 50) { subject }, 0, 40, 40, 25, 40, 50)
    val file = File(app.cacheDir, "picked.png")
    file.outputStream().use { photo.compress(Bitmap.CompressFormat.PNG, 100, it) }
    val intent = Intent(app, RemoveBackgroundActivity::class.java).putExtra("uri", Uri.fromFile(file)).putExtra("ARG_IS_SAMPLE_IMAGE", false)
    val activity = Robolectric.buildActivity(RemoveBackgroundActivity::class.java, intent).setup().get()
    waitFor { activity.viewModel.uiState.value.maskBitmap != null }
    val save = activity.findViewById<View>(R.id.save_button)!!
    waitFor { save.isEnabled }

    // A free user meets the watch-ad popup first.
    save.performClick()
    val editor = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments
      .filterIsInstance<RemoveBackgroundMainEditorFragment>().single()
    waitFor { editor.childFragmentManager.fragments.any { it is WatchAdDialog } }

    // An erase stroke over the subject; a watched ad hands the mask as the brush left it to the view model.
    val vm = activity.viewModel
    val brush = (activity.findViewById<View>(R.id.editor_view) as RemoveBackgroundEditorView).binding.brushImageView
    brush.paths.add(BrushImageView.BrushPath(BrushMode.ERASE, 8f, mutableListOf(PointF(60f, 50f))))
    RewardedAdManager.nextAdWatched = true
    val popup = editor.childFragmentManager.fragments.filterIsInstance<WatchAdDialog>().single()
    popup.requireView().findViewById<View>(R.id.btnWatchAd)!!.performClick()
    waitFor { Color.alpha(vm.uiState.value.maskBitmap!!.getPixel(60, 50)) == 0 }
    // Reset drops the strokes and reloads the backend's cut-out from its files.
    activity.findViewById<View>(R.id.reset_button)!!.performClick()
    waitFor { Color.alpha(vm.uiState.value.maskBitmap!!.getPixel(60, 50)) == 255 }
    assertTrue(brush.paths.isEmpty())

    PremiumStatus.putBoolean(app, PremiumStatus.KEY_PREMIUM, true)
    save.performClick()
    waitFor { activity.isFinishing }
    val next = shadowOf(activity).nextStartedActivity
    assertEquals(EditorPreviewActivity::class.java.name, next.component!!.className)
    assertEquals("remove_background", next.getStringExtra("service"))
    val cutOut = BitmapFactory.decodeFile(next.getParcelableExtra<Uri>("result_uri")!!.path)
    assertEquals(0, Color.alpha(cutOut.getPixel(5, 5)))
    assertEquals(0, Color.alpha(cutOut.getPixel(100, 90)))
    assertEquals(subject, cutOut.getPixel(60, 50))
    assertTrue(PremiumStatus.getInt(app, "SAVED_REMOVE_BG_IMAGE_COUNT") == 1)
  }
}
