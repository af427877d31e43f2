/*
 * Robolectric tests of the activity that receives images shared from other apps. One test resolves
 * an ACTION_SEND intent for a PNG through the package manager. It checks that choosing a tool
 * opens the editor preview with the same URI, and that back logs an analytics event and finishes.
 * The other test sends no image and expects the tool button to be disabled.
 * ShadowFirebaseAnalytics records the logged events.
 */
package ixvelio.app.remove.screen.share

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import ixvelio.app.remove.R
import ixvelio.app.remove.screen.preview.EditorPreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.ShadowFirebaseAnalytics
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowFirebaseAnalytics::class], instrumentedPackages = ["com.google.firebase.analytics"])
class ShareImageToIxveLioActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun anImageSentFromAnotherAppReachesThePreviewAndBackLogsAndCloses() {
        val file = File(app.cacheDir, "shared.png")
        // A 30×20 red PNG to share.
        file.outputStream().use { Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val uri = Uri.fromFile(file)
        // What another app sends; the system picks the activity that declares it.
        val send = Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri)
        // single() fails unless exactly one activity in the app declares a matching filter for
        // this intent.
        val target = app.packageManager.queryIntentActivities(send, 0).single().activityInfo
        val activity = Robolectric.buildActivity(ShareImageToIxveLioActivity::class.java, send.setClassName(target.packageName, target.name)).setup().get()

        activity.findViewById<View>(R.id.btnChooseTool)!!.performClick()
        // The intent the tool button started, as recorded by the shadow activity.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(EditorPreviewActivity::class.java.name, started.component!!.className)
        // Starts the preview from that exact intent, so its extras are what the preview reads.
        val preview = Robolectric.buildActivity(EditorPreviewActivity::class.java, started).setup().get()
        assertEquals(uri, preview.viewModel.uiState.value.editingUri)

        activity.findViewById<View>(R.id.ibBack)!!.performClick()
        // The event name is the first element of the last recorded pair.
        assertEquals("SHARE_IMAGE_TO_SNAP_CLICK_BACK", ShadowFirebaseAnalytics.events.last().first)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aShareWithoutAnImageOffersNoTool() {
        // Without EXTRA_STREAM there is no image, so there is nothing to edit.
        val send = Intent(Intent.ACTION_SEND).setType("image/png").setClass(app, ShareImageToIxveLioActivity::class.java)
        val activity = Robolectric.buildActivity(ShareImageToIxveLioActivity::class.java, send).setup().get()
        assertFalse(activity.findViewById<View>(R.id.btnChooseTool)!!.isEnabled)
    }
}
