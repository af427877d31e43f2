/*
 * Tests the video picker against videos inserted into Robolectric's MediaStore. galleryVideo gives
 * each video a display name, an album bucket, a time added, 64 bytes of content and a duration
 * registered with the shadow metadata retriever. The first test grants full video access, reads
 * the durations shown in the grid, switches albums through the album list and through
 * onAlbumSelected, and checks that the tapped video's URI comes back as the result. The second
 * grants only user-selected access and checks the permission banner, the empty-album notice that
 * opens the album list, and the settings screen reached from the update-permission sheet.
 */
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

    /** Puts a video of [durationMs] into the gallery, in the album [bucket], added at [addedSeconds]. */
    private fun galleryVideo(name: String, durationMs: Long, bucket: String, addedSeconds: Long): Uri {
        val uri = app.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.Video.Media.DISPLAY_NAME, name)
            put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
            put(MediaStore.Video.Media.BUCKET_ID, bucket)
            put(MediaStore.Video.Media.DATE_ADDED, addedSeconds)
        })!!
        app.contentResolver.openOutputStream(uri)!!.use { it.write(ByteArray(64) { i -> i.toByte() }) }
        // The picker can learn a length only from this registration, because the 64 written bytes
        // are not a real video.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, uri), MediaMetadataRetriever.METADATA_KEY_DURATION, "$durationMs")
        return uri
    }

    private fun openPicker(vararg granted: String): VideoPickerActivity {
        // Permissions are granted before the activity is built, so the picker sees them when it is
        // created.
        shadowOf(app).grantPermissions(*granted)
        return Robolectric.buildActivity(VideoPickerActivity::class.java, Intent(app, VideoPickerActivity::class.java)).setup().get()
    }

    private fun Activity.cell(position: Int): View {
        val grid = findViewById<RecyclerView>(R.id.rvGallery)!!
        // Cells are bound after the data loads, so this waits until the holder at the given
        // position exists.
        waitFor { grid.findViewHolderForAdapterPosition(position) != null }
        return grid.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun listsTheVideosWithTheirLengthAndReturnsThePickedOne() {
        // 75 000 ms shows as "1:15"; 3 723 500 ms is 3723 s, which is 1 h 2 min 3 s, shown as
        // "1:02:03" with the half second dropped.
        val short = galleryVideo("short.mp4", 75_000, "Camera", 2_000)
        galleryVideo("long.mp4", 3_723_500, "Trips", 1_000)
        val picker = openPicker(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        val cells = listOf(picker.cell(0), picker.cell(1))
        val length = { cell: View -> cell.findViewById<TextView>(R.id.tvDuration)!!.text.toString() }
        // A set is compared, so the order of the two cells does not matter.
        waitFor { cells.map(length).toSet() == setOf("1:15", "1:02:03") }
        // The first album has an empty id and counts both videos; the Camera and Trips buckets
        // hold one video each, in that order.
        assertEquals(listOf("" to 2, "Camera" to 1, "Trips" to 1), picker.viewModel.albumsState.value.albums.map { it.id to it.count })

        // Another album replaces the grid's videos with its own.
        val albums = picker.findViewById<RecyclerView>(R.id.rvAlbum)!!
        // Tapping the selected-album header opens the album list, where position 2 is Trips by the
        // order checked above.
        picker.findViewById<View>(R.id.layoutSelectedAlbum)!!.performClick()
        waitFor { albums.findViewHolderForAdapterPosition(2) != null }
        albums.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // After the switch, the grid holds only the Trips video.
        waitFor { picker.findViewById<RecyclerView>(R.id.rvGallery)!!.adapter!!.itemCount == 1 && length(picker.cell(0)) == "1:02:03" }
        // Choosing an album hides the album list.
        assertEquals(View.GONE, picker.findViewById<View>(R.id.layoutAlbum)!!.visibility)
        // Calling onAlbumSelected directly with the Camera album narrows the grid to the short
        // video.
        picker.onAlbumSelected(picker.viewModel.albumsState.value.albums[1])

        waitFor { length(picker.cell(0)) == "1:15" }
        picker.cell(0).performClick()
        // Tapping a video sets RESULT_OK with that video's URI as the intent data and finishes the
        // picker.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertEquals(short, shadowOf(picker).resultIntent.data)
        assertTrue(picker.isFinishing)
    }

    @Test
    fun partialAccessOffersMoreVideosAndAnEmptyAlbumOffersTheOthers() {
        // Only the user-selected permission is granted, which is the partial-access case.
        val picker = openPicker(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        assertEquals(View.VISIBLE, picker.findViewById<View>(R.id.layout_update_permission)!!.visibility)
        // The add tile, then the notice that the album has no video: it opens the album list.
        picker.cell(1).performClick()
        assertEquals(View.VISIBLE, picker.findViewById<View>(R.id.layoutAlbum)!!.visibility)

        // Cell 0 is the add tile, which opens the update-permission sheet once the looper idles.
        picker.cell(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = picker.supportFragmentManager.fragments.filterIsInstance<UpdatePermissionSheetFragment>().single()
        // The sheet's button opens the app's details settings page, whose data is "package:"
        // followed by the package name.
        sheet.requireView().findViewById<View>(R.id.update_permission)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val settings = shadowOf(picker).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:" + app.packageName, settings.dataString)
    }
}
