/*
 * Runs the wire-removal screen end to end under Robolectric against a stub backend. The test
 * plants a light photo crossed by a dark band, opens the screen for the remove_wire service,
 * removes the wire and taps done. It then checks that the band is light again and what result is
 * handed back. Each test instance starts its own server, and the After hook stops it.
 */
package ixvelio.app.remove.screen.editor.remvovewire

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.TextView
import app.binding.removeButton
import app.remove.core.ImageRepository
import data.BackgroundDataSource
import ixvelio.app.remove.R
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
import testing.waitFor
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RemoveWireTextActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = BackendServer.start(0)
    private val light = Color.rgb(230, 230, 230)

    @After
    fun stopBackend() = server.stop()

    @Test
    fun removesTheWireAndHandsTheResultBack() {
        // Stores the stub server's address under the data source's endpoint key before the
        // activity is built, so the screen's requests go to the stub.
        PremiumStatus.putString(app, BackgroundDataSource.KEY_BASE_ENDPOINT, server.baseUrl())
        // The photo the preview prepared: light, with a dark wire across it.
        val photo = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888).apply { eraseColor(light) }
        // Paints a dark band 190 pixels wide and 2 tall from (5, 70), covering columns 5 to 194 of
        // rows 70 and 71. The pixel (100, 70) checked later lies inside it.
        photo.setPixels(IntArray(190 * 2) { Color.rgb(30, 30, 30) }, 0, 190, 5, 70, 190, 2)
        // The intent carries only the service name and no image, so the photo is written to the
        // repository's process file path beforehand.
        File(ImageRepository.processFilePath()).outputStream().use { photo.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val intent = Intent(app, RemoveWireTextActivity::class.java).putExtra("service", "remove_wire")
        val activity = Robolectric.buildActivity(RemoveWireTextActivity::class.java, intent).setup().get()

        // The remove button appears only once a suggestion is ready, and only then is the found
        // message checked.
        waitFor { activity.binding.removeButton.visibility == View.VISIBLE }
        val found = activity.findViewById<TextView>(R.id.suggestion_found_message)!!
        assertEquals(View.VISIBLE, found.visibility)
        assertEquals(activity.getString(R.string.suggestion_found_message), found.text.toString())
        activity.binding.removeButton.performClick()
        waitFor { activity.viewModel.uiState.value.isWireRemoved }
        // (100, 70) was dark wire, so reading the light background colour there shows the wire's
        // pixels were replaced.
        assertEquals(light, activity.viewModel.imageFlow.value!!.getPixel(100, 70))

        activity.findViewById<View>(R.id.done)!!.performClick()
        waitFor { activity.isFinishing }
        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals("remove_wire", result.resultIntent.getStringExtra("service"))
        // The result must echo the service name and carry a file uri whose file exists on disk.
        assertTrue(File(result.resultIntent.getParcelableExtra<Uri>("uri")!!.path!!).exists())
    }
}
