package ixvelio.app.remove.screen.video.picker

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ixvelio.app.remove.R
import ixvelio.app.remove.screen.picker.UpdatePermissionSheetFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class VideoPickerTest {
  private val app = RuntimeEnvironment.getApplication()

  /** Puts a video of [durationMs] into the gallery. */
  private fun galleryVideo(name: String, durationMs: Long): Uri {
    val uri = app.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
      put(MediaStore.Video.Media.DISPLAY_NAME, name)
      put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
    })!!
    app.contentResolver.openOutputStream(uri)!!.use { it.write(ByteArray(64) { i -> i.toByte() }) }
    ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, uri), MediaMetadataRetriever.METADATA_KEY_DURATION, "$durationMs")
    return uri
  }

  private fun openPicker(vararg granted: String): VideoPickerActivity {
    shadowOf(app).grantPermissions(*granted)
    return Robolectric.buildActivity(VideoPickerActivity::class.java, Intent(app, VideoPickerActivity::class.java)).setup().get()
  }

  private fun Activity.cell(position: Int): View {
    val grid = findViewById<RecyclerView>(R.id.rvGallery)!!
    waitFor { grid.findViewHolderForAdapterPosition(position) != null }
    return grid.findViewHolderForAdapterPosition(position)!!.itemView
  }

  @Test
  fun listsTheVideosWithTheirLengthAndReturnsThePickedOne() {
    val short = galleryVideo("short.mp4", 75_000)
    galleryVideo("long.mp4", 3_723_500)
    val picker = openPicker(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
    val cells = listOf(picker.cell(0), picker.cell(1))
    val length = { cell: View -> cell.findViewById<TextView>(R.id.tvDuration)!!.text.toString() }
    waitFor { cells.map(length).toSet() == setOf("1:15", "1:02:03") }
    assertEquals(listOf("Recent", 2), picker.viewModel.albumsState.value.albums.first().let { listOf(it.displayName, it.count) })

    cells.single { length(it) == "1:15" }.performClick()
    assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
    assertEquals(short, shadowOf(picker).resultIntent.data)
    assertTrue(picker.isFinishing)
  }

  @Test
  fun partialAccessOffersMoreVideosAndAnEmptyAlbumOffersTheOthers() {
    val picker = openPicker(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
    assertEquals(View.VISIBLE, picker.findViewById<View>(R.id.layout_update_permission)!!.visibility)
    // The add tile, then the notice that the album has no video: it opens the album list.
    picker.cell(1).performClick()
    assertEquals(View.VISIBLE, picker.findViewById<View>(R.id.layoutAlbum)!!.visibility)

    picker.cell(0).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    val sheet = picker.supportFragmentManager.fragments.filterIsInstance<UpdatePermissionSheetFragment>().single()
    sheet.requireView().findViewById<View>(R.id.update_permission)!!.performClick()
    shadowOf(Looper.getMainLooper()).idle()
    val settings = shadowOf(picker).nextStartedActivity
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
    assertEquals("package:" + app.packageName, settings.dataString)
  }
}
