package ixvelio.app.remove.screen.photoeditor

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import app.editor.callbacks.FilterToolState
import app.remove.core.ImageRepository
import com.google.android.material.tabs.TabLayout
import ixvelio.app.remove.R
import ixvelio.app.remove.screen.preview.EditorPreviewActivity
import jp.co.cyberagent.android.gpuimage.GPUImage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.ShadowFileImageDecoder
import testing.waitFor
import java.io.File
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowFileImageDecoder::class])
class EditorActivityTest {
  private val app = RuntimeEnvironment.getApplication()

  private fun <T : View> View.find(type: Class<T>): T? =
    if (type.isInstance(this)) type.cast(this) else (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.find(type) }

  @Test
  fun appliesAFilterAndDoneSavesTheFilteredPhotoForThePreview() {
    val file = File(ImageRepository.processFilePath())
    Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(90, 140, 60)) }
      .let { photo -> file.outputStream().use { photo.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    val intent = Intent(app, EditorActivity::class.java).putExtra("uri", Uri.fromFile(file)).putExtra("ARG_IS_SAMPLE_IMAGE", false)
    val activity = Robolectric.buildActivity(EditorActivity::class.java, intent).setup().get()
    waitFor { activity.viewModel.cachedBitmap != null && activity.editorState != null }
    // The sticker menu has the built-in tab, then the sticker list's (here the bundled one: no server).
    waitFor { activity.editorToolMenu.menuSticker.find(TabLayout::class.java)!!.tabCount == 2 }

    // The user opens the Trendy tab and taps Brightness.
    val menu = activity.editorToolMenu.menuFilter
    menu.find(TabLayout::class.java)!!.getTabAt(1)!!.select()
    val brightness = menu.getAllFilters().first { it.name == "Brightness" }
    menu.findViewWithTag<View>(brightness)!!.performClick()
    waitFor { activity.viewModel.history.current()?.state == FilterToolState(brightness) }

    activity.findViewById<View>(R.id.done)!!.performClick()
    shadowOf(Looper.getMainLooper()).idle()
    val next = shadowOf(activity).nextStartedActivity
    assertEquals(EditorPreviewActivity::class.java.name, next.component!!.className)
    assertEquals(Uri.fromFile(file), next.getParcelableExtra<Uri>("uri"))
    val saved = BitmapFactory.decodeFile(next.getParcelableExtra<Uri>("result_uri")!!.path)
    val expected = GPUImage(app).apply { setFilter(brightness.filter) }.getBitmapWithFilterApplied(activity.viewModel.cachedBitmap!!)
    assertNotEquals(Color.rgb(90, 140, 60), expected.getPixel(30, 20))
    val (a, b) = saved.getPixel(30, 20) to expected.getPixel(30, 20)
    assertTrue("saved ${Integer.toHexString(a)} vs ${Integer.toHexString(b)}",
      abs(Color.red(a) - Color.red(b)) <= 3 && abs(Color.green(a) - Color.green(b)) <= 3 && abs(Color.blue(a) - Color.blue(b)) <= 3)
    assertTrue(activity.isFinishing)
  }
}
