/*
 * Shows a three-column grid of device photos with an album list above it, and handles media
 * permission prompts, a banner ad and camera capture. The chosen image goes back to the caller
 * through setResult. Album state flows from viewModel.albumsState into albumPickerController and,
 * for a newly selected album, into a collecting job that feeds imagePickerController. Picking an
 * image, from the grid or from the camera result, ends in onImagePicked, which records the uri on
 * the view model and finishes the activity. binding is non-null from onCreate until onDestroy, and
 * most methods dereference it with !!.
 */
package ixvelio.app.remove.screen.picker

import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.editor2.BaseActivity
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import app.binding.ImagePickerBinding
import oq.Album
import insets.WindowInsetsHelper
import java.io.File
import java.io.IOException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import pickup.PickupImageState
import kotlinx.coroutines.Job
import qa.FileUriProvider
import com.facebook.internal.repeatOnStarted
import ixvelio.app.remove.R
import timber.log.Timber

class SimpleImagePickerActivity : BaseActivity(), ImagePickerListener, AlbumPickerListener {
    /**
     * Set in onCreate and cleared in onDestroy; callbacks that run outside that window would throw
     * on the !! accesses.
     */
    var binding: ImagePickerBinding? = null

    lateinit var imagePickerController: ImagePickerController
    private lateinit var albumPickerController: AlbumPickerController

    /**
     * Collects the selected album into the grid; it is cancelled and replaced whenever a different
     * album is selected, so only one album's paging data feeds imagePickerController at a time.
     */
    var collectJob: Job? = null

    /** The album whose photos the grid shows. */
    private var shownAlbum: Album? = null

    val permissionManager: PermissionHelper by lazy {
        PermissionHelper(this)
    }

    override val viewModel: ImagePickerViewModel by viewModel()

    /**
     * Debounce flag for onImagePicked: it stays false for one second after a pick, so repeated
     * taps in that time are dropped.
     */
    private var isAcceptingImage = true

    /**
     * Launcher to handle picking from camera.
     */
    private val cameraLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // launchCamera stored cameraFile before starting the camera, which writes its picture
            // there, so the file's uri is picked as a non-sample image. A cancelled capture or a
            // null file picks nothing.
            viewModel.cameraFile?.let { file ->
                onImagePicked(file.toUri(), false)
            }
        }
    }

    /**
     * Suspends on viewModel.awaitTrue() before passing the state to the base implementation, so
     * the base handling waits until that call returns; the coroutine is tied to lifecycleScope.
     */
    override fun onPickupImageState(pickupImageState: PickupImageState) {
        lifecycleScope.launch {
            this@SimpleImagePickerActivity.viewModel.awaitTrue()
            super@SimpleImagePickerActivity.onPickupImageState(pickupImageState)
        }
    }

    override fun clearSearch(){
        setSearchQuery("")
    }

    override fun onBackPressed() {
        val params = Bundle()
        Firebase.analytics.logEvent("IMAGE_PICKER_CLICK_BACK", params)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ImagePickerBinding.inflate(layoutInflater)
        val params = Bundle()
        Firebase.analytics.logEvent("IMAGE_PICKER_LAUNCH", params)
        setContentView(binding!!.root)
        val adView = adManager.getAdViewRemote()
        if(adView == null){
            binding!!.adView.visibility = View.GONE
        } else {
            binding!!.adView.visibility = View.VISIBLE
            binding!!.adView.removeAllViews()
            binding!!.adView.addView(adView)
        }

        WindowInsetsHelper().applyTo(binding!!.root)

        imagePickerController = ImagePickerController("", applicationContext, this)

        albumPickerController = AlbumPickerController().also {
            it.listener = this@SimpleImagePickerActivity
        }

        binding!!.galleryList.setController(imagePickerController)
        binding!!.galleryList.setItemSpacingRes(R.dimen.space_tiny)
        // The grid has three columns; the album list is a single vertical column.
        binding!!.galleryList.setLayoutManager(GridLayoutManager(this, 3))
        binding!!.albumList.setLayoutManager(LinearLayoutManager(this))
        binding!!.albumList.setController(albumPickerController)

        binding!!.selectedAlbumLayout.setOnClickListener {
            val visible = binding!!.layoutAlbum.visibility == View.VISIBLE
            setAlbumVisible(!visible)
        }

        binding!!.layoutAlbum.setOnClickListener {
            val visible = binding!!.layoutAlbum.visibility == View.VISIBLE
            setAlbumVisible(!visible)
        }

        binding!!.backButton.setOnClickListener {
            onBackPressed()
        }

        // When the last page has been appended, the models are rebuilt once more so the grid
        // reflects the complete list.
        imagePickerController.addLoadStateListener {
            if (it.append.endOfPaginationReached) {
                imagePickerController.requestModelBuild()
            }
        }

        // Errors while building the permission prompt are ignored
        runCatching {
            val revokePartialText = getString(R.string.image_picker_prompt_update_permission)
            val highlight = getString(R.string.image_picker_prompt_update_permission_highlight)
            // If the highlight text is absent, indexOf gives -1 and setSpan throws; runCatching
            // then swallows it, and the text, banner visibility and click listener below are all
            // left unset.
            val start = revokePartialText.indexOf(highlight)
            val end = start + highlight.length
            val permissionMsg = SpannableStringBuilder().apply {
                append(revokePartialText)
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setSpan(UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            binding!!.permissionText.text = SpannedString(permissionMsg)
            binding!!.layoutUpdatePermission.visibility = if (permissionManager.hasPartialMediaAccess()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            binding!!.layoutUpdatePermission.setOnClickListener {
                startActivity(Intent().apply {
                    action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    data = Uri.fromParts("package", packageName, null)
                })
            }
        }

        // Without any media permission, the grid gets empty paging data while the request runs,
        // and onPermissionResult reloads on a grant; with permission, images load right away.
        if (!permissionManager.hasAnyPermission()) {
            permissionManager.requestPermissions(::onPermissionResult, false)
            lifecycleScope.launch {
                imagePickerController.submitData(PagingData.empty())
            }
        } else {
            viewModel.reload()
        }

        repeatOnStarted(this) {
            // collectLatest cancels the unfinished handling of an older albums state when a newer
            // one arrives.
            viewModel.albumsState.collectLatest {
                albumPickerController.albums = it.albums
                binding!!.selectedAlbumName.text = it.selectedAlbum?.displayName
                setAlbumVisible(it.showAlbums)
                // A newly selected album's photos replace the grid's.
                it.selectedAlbum?.takeIf { album -> album != shownAlbum }?.let { album ->
                    shownAlbum = album
                    // Cancelling first stops the previous album's flow from submitting data to the
                    // shared controller after the new one starts.
                    collectJob?.cancel()
                    collectJob = lifecycleScope.launch { collectStarted(album) }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the ad view obtained from adManager from this layout before the binding
        // reference is dropped.
        binding!!.adView.removeAllViews()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // If the permission layout is visible but partial media access no longer applies,
        // hide the permission layout and reload the image list
        binding?.let {
            val isVisible = it.layoutUpdatePermission.visibility == View.VISIBLE
            if (isVisible && !permissionManager.hasPartialMediaAccess()) {
                it.layoutUpdatePermission.visibility = View.GONE
                viewModel.reload()
            }
        }
    }

    /**
     * Invoked when the user directly select an image from the screen.
     */
    override fun onImagePicked(uri: Uri?, isSample: Boolean) {
        // For example, a tap at 0 ms is accepted and a tap at 400 ms returns early here; a tap
        // after the 1000 ms delay has ended is accepted again.
        if (!isAcceptingImage) return
        isAcceptingImage = false

        lifecycleScope.launch {
            delay(1000) // To avoid multiple clicks
            isAcceptingImage = true
        }

        viewModel.imageUri = uri
        this@SimpleImagePickerActivity.isSampleImage = isSample
        // The caller reads the uri as the intent data and the sample flag under
        // ARG_IS_SAMPLE_IMAGE.
        val resultIntent = Intent().apply {
            setData(uri)
            putExtra("ARG_IS_SAMPLE_IMAGE", this@SimpleImagePickerActivity.isSampleImage)
        }
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    /**
     * Invoked when the user clicks the Camera button
     */
    override fun launchCamera() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(packageManager) != null) {
            var photoFile: File? = null
            try {
                val viewModel = viewModel
                photoFile = viewModel.fileStorage.createCameraTempFile()
                // Kept on the view model so cameraLauncher's callback can find the file once the
                // camera returns.
                viewModel.cameraFile = photoFile
            } catch (exception: IOException) {
                // Error occurred while creating the File
                Timber.tag("LogService").e(exception, "Unable to create camera temp file")
            }

            // photoFile stays null when creating the temp file threw IOException, so no camera is
            // launched; otherwise the file's content uri is passed as EXTRA_OUTPUT so the camera
            // writes the picture into it.
            photoFile?.also {
                val photoURI = FileUriProvider.getUriForFile(this, it)
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                cameraLauncher.launch(takePictureIntent)
            }
        }
    }

    override fun onAlbumSelected(album: Album?) {
        setAlbumVisible(false)
        // Changing selectedAlbum makes the albumsState collector in onCreate restart photo
        // collection for that album.
        viewModel.albumsState.update { it.copy(selectedAlbum = album) }
    }

    /**
     * Same as PermissionResultCallback: the update-permission layout shows only under partial
     * media access, and images reload only on a grant.
     */
    private fun onPermissionResult(result: Boolean) {
        binding!!.layoutUpdatePermission.visibility = if (permissionManager.hasPartialMediaAccess()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (result) {
            viewModel.reload()
        }
    }

    fun setAlbumVisible(visible: Boolean) {
        // Opening rotates the toggle icon from 0 to -180 degrees about its center, and closing
        // rotates it back; fillAfter keeps the end angle after the 200 ms animation.
        val fromDegrees = if(visible) 0f else -180f
        val toDegrees = if(visible) -180f else 0f

        val anim = RotateAnimation(
            fromDegrees, toDegrees,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 200
            fillAfter = true
        }

        binding!!.layoutAlbum.isVisible = visible
        binding!!.toggleImage.startAnimation(anim)
    }
}
