/*
 * Tests the image pickers with photos inserted into the MediaStore and permissions granted or
 * denied on the shadow application. SimpleImagePickerActivity is checked for a tapped photo, for
 * the camera tile with a camera activity registered in the shadow package manager, and for partial
 * or denied access. ImagePickerActivity is driven by intent extras. With a remove_object service
 * it prepares the photo and opens RemoveObjectActivity, with SHOULD_SEND_RESULT it returns the
 * URI, and with enhance_image it shows a preview first. Grid cells are fetched by adapter
 * position, after waiting for the RecyclerView to bind them.
 */
package ixvelio.app.remove.screen.picker

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.content.ComponentName
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import android.graphics.BitmapFactory
import app.popup.ChoiceDialog
import app.popup.ImagePreviewDialog
import app.remove.core.ImageRepository
import ixvelio.app.remove.screen.editor.RemoveObjectActivity
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionRequest
import ixvelio.app.remove.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class PickerTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Puts a small red PNG named [name], added at [added] (seconds), into the gallery. */
    private fun galleryPhoto(name: String, added: Long = 1): Uri {
        // The insert returns the new row's URI, which the tests later expect back from the picker.
        val uri = app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, name)
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            put(MediaStore.Images.Media.DATE_ADDED, added)
        })!!
        app.contentResolver.openOutputStream(uri)!!.use {
            // A 40×30 red image, so the prepared copy can be checked for size and colour.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        return uri
    }

    /**
     * Grants on the shadow application, which is where the activities' permission checks look.
     */
    private fun grantMedia(vararg permissions: String) = shadowOf(app).grantPermissions(*permissions)

    /** The grid's cell at [position] (0 is the camera tile), once laid out. */
    private fun Activity.cell(position: Int): View {
        val grid = findViewById<RecyclerView>(R.id.rvGallery)!!
        // Binding only happens once posted layout work has run, so the cell is polled until it is
        // present.
        waitFor { grid.findViewHolderForAdapterPosition(position) != null }
        return grid.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun simplePickerReturnsTheTappedPhotoAndIgnoresASecondTap() {
        // Both media permissions together give full gallery access.
        grantMedia(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        galleryPhoto("older.png", 1)
        // The grid lists newer photos first, so "newer" (added at 2) is in cell 1 and "older" is
        // in cell 2.
        val newer = galleryPhoto("newer.png", 2)
        val activity = Robolectric.buildActivity(SimpleImagePickerActivity::class.java).setup().get()
        val photo = activity.cell(1)
        // Fetched so both photos are bound before any tap. The first tap finishes with "newer",
        // and the later tap on "older" must not replace that result.
        activity.cell(2)
        photo.performClick()
        activity.cell(2).performClick()
        val result = shadowOf(activity).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(newer, result.data)
        // The default is true, so false shows that the picker wrote the extra itself.
        assertFalse(result.getBooleanExtra("ARG_IS_SAMPLE_IMAGE", true))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun cameraTileTakesAPhotoIntoAFileProviderUriAndReturnsIt() {
        grantMedia(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        // A camera activity is registered for ACTION_IMAGE_CAPTURE in the default category, so the
        // picker finds a handler for its intent.
        val camera = ComponentName("camera.app", "camera.app.Capture")
        shadowOf(app.packageManager).addActivityIfNotPresent(camera)
        shadowOf(app.packageManager).addIntentFilterForActivity(camera, IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        val activity = Robolectric.buildActivity(SimpleImagePickerActivity::class.java).setup().get()
        activity.cell(0).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.action)
        // The output location handed to the camera is a URI from the app's FileProvider, and the
        // file behind it already exists before the camera returns.
        val output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
        assertEquals("ixvelio.app.remove.fileprovider", output.authority)
        assertTrue(activity.viewModel.cameraFile!!.exists())

        // RESULT_OK arrives with no data. The picker returns its own file as a file URI, not the
        // provider URI.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Uri.fromFile(activity.viewModel.cameraFile), shadowOf(activity).resultIntent.data)
    }

    @Test
    fun partialAccessShowsTheBannerAndPermanentDenialOffersTheSettings() {
        // Only the user-selected permission, which is partial access.
        grantMedia(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        val partial = Robolectric.buildActivity(SimpleImagePickerActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, partial.findViewById<View>(R.id.layout_update_permission)!!.visibility)

        // Denying that one too leaves no media access, and a newly built activity must hide the
        // banner.
        shadowOf(app).denyPermissions(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        val denied = Robolectric.buildActivity(SimpleImagePickerActivity::class.java).setup().get()
        assertEquals(View.GONE, denied.findViewById<View>(R.id.layout_update_permission)!!.visibility)
        // The report is built by reflection with one denied READ_MEDIA_IMAGES request, and the
        // true flag marks it as permanently denied.
        val report = MultiplePermissionsReport::class.java.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        MultiplePermissionsReport::class.java.getDeclaredMethod("addDeniedPermissionResponse", PermissionDeniedResponse::class.java)
            .apply { isAccessible = true }
            .invoke(report, PermissionDeniedResponse(PermissionRequest(Manifest.permission.READ_MEDIA_IMAGES), true))
        var granted: Boolean? = null
        // The listener is driven directly with that report. It reports false and shows a
        // ChoiceDialog.
        PermissionListener(0, denied.permissionManager) { granted = it }.onPermissionsChecked(report)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, granted)
        val choice = denied.supportFragmentManager.fragments.filterIsInstance<ChoiceDialog>().single()
        // The dialog's tvTryNow button opens the app's system details page, addressed by a
        // package: URI.
        choice.requireView().findViewById<View>(R.id.tvTryNow)!!.performClick()
        val settings = shadowOf(denied).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:" + app.packageName, settings.dataString)
    }

    /**
     * Grants full media access, then starts the picker with the given pairs as intent extras.
     */
    private fun imagePicker(vararg extras: Pair<String, Any>): ImagePickerActivity {
        grantMedia(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        val intent = Intent(app, ImagePickerActivity::class.java).putExtras(androidx.core.os.bundleOf(*extras))
        return Robolectric.buildActivity(ImagePickerActivity::class.java, intent).setup().get()
    }

    @Test
    fun pickerForRemoveObjectListsTheAlbumsAndOpensTheToolWithThePreparedPhoto() {
        val photo = galleryPhoto("street.png")
        val activity = imagePicker("service" to "remove_object", "origin" to "home")
        // Cell 1 is the single gallery photo.
        activity.cell(1).performClick()
        val albums = activity.viewModel.albumsState.value.albums
        // The first album is "Recent", counting the one photo.
        assertEquals(listOf("Recent", 1), listOf(albums.first().displayName, albums.first().count))

        // The tool is started only after the photo has been prepared, so the test waits until it
        // appears.
        waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val started = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(RemoveObjectActivity::class.java.name, started.component!!.className)
        assertEquals(photo, started.getParcelableExtra("uri", Uri::class.java))
        assertEquals("home", started.getStringExtra("origin"))
        // The prepared copy at the repository's process path must keep the 40×30 size and stay red
        // within a small margin.
        val prepared = BitmapFactory.decodeFile(ImageRepository.processFilePath())
        assertEquals(listOf(40, 30), listOf(prepared.width, prepared.height))
        assertTrue(Color.red(prepared.getPixel(5, 5)) > 240 && Color.green(prepared.getPixel(5, 5)) < 16)
        // Once the tool returns RESULT_OK, the picker finishes.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun pickerForACallerReturnsThePhotoAndAFreeEnhancePickSeesThePreviewFirst() {
        val photo = galleryPhoto("portrait.png")
        // With SHOULD_SEND_RESULT set, a tap returns the photo's URI to the caller.
        val forCaller = imagePicker("FEATURE" to "passport_maker", "SHOULD_SEND_RESULT" to true)
        forCaller.cell(1).performClick()
        assertEquals(photo, shadowOf(forCaller).resultIntent.data)
        assertEquals(Activity.RESULT_OK, shadowOf(forCaller).resultCode)

        // A pick for enhance_image shows an ImagePreviewDialog and does not start any activity
        // yet.
        val enhance = imagePicker("service" to "enhance_image")
        enhance.cell(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(enhance.supportFragmentManager.fragments.any { it is ImagePreviewDialog })
        assertEquals(null, shadowOf(enhance).nextStartedActivityForResult)
    }
}
