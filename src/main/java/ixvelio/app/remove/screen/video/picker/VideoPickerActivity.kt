/*
 * Sets up the video picker screen. It binds the views, gives the grid and album list their Epoxy
 * controllers, then asks for media access; albums load only once access is granted. The album
 * state is collected while the screen is started. Choosing an album writes it into that state, and
 * a tapped video ends the activity with the video as its result. The binding has to exist before
 * the permission request, because the result callback reads it.
 */
package ixvelio.app.remove.screen.video.picker

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.VideoPickerBinding
import app.editor2.BaseActivity
import com.facebook.internal.repeatOnStarted
import ixvelio.app.remove.R
import ixvelio.app.remove.screen.picker.AlbumPickerController
import ixvelio.app.remove.screen.picker.AlbumPickerListener
import ixvelio.app.remove.screen.photoeditor.navigation.NavigationActionCallback
import ixvelio.app.remove.screen.picker.PickerUiState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update
import oq.Album
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Picks a video: the gallery's video albums and the chosen album's videos, each with its length.
 * The tapped video goes back to the caller as the result's data (RESULT_OK); the caller's
 * `EditorResultCallback` (default branch) opens the enhancer's trim editor with it.
 */
class VideoPickerActivity : BaseActivity(), AlbumPickerListener {
    override val viewModel: VideoPickerViewModel by viewModel()

    lateinit var binding: VideoPickerBinding
        private set

    /** The load of the shown album's videos, cancelled when another album is selected. */
    @JvmField
    var albumJob: Job? = null

    /**
     * Built on first use, at the album list setup in onCreate, with this activity as its listener,
     * so the list's picks arrive in onAlbumSelected.
     */
    @JvmField
    val albumControllerLazy = lazy { AlbumPickerController().also { it.listener = this } }

    /**
     * The grid controller keeps a reference to this activity, and its buildModels reads
     * permissionHelper to decide whether the add tile is shown.
     */
    val videoPickerController by lazy { VideoPickerController(this) }

    val permissionHelper by lazy { MediaPermissionHelper(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is assigned before setContentView and before the permission request;
        // onPermissionResult reads binding.views, so it would fail if the binding were not yet
        // set.
        binding = VideoPickerBinding.inflate(layoutInflater)
        val views = binding.views
        setContentView(views.root)
        views.root.findViewById<TextView>(R.id.tvTitle)!!.setText(R.string.video_picker_title)
        views.permissionText.setText(R.string.video_picker_prompt_update_permission)
        views.adView.isVisible = false
        // The videos are shown three to a row.
        views.galleryList.layoutManager = GridLayoutManager(this, 3)
        views.galleryList.setController(videoPickerController)
        views.albumList.layoutManager = LinearLayoutManager(this)
        views.albumList.setController(albumControllerLazy.value)
        views.selectedAlbumLayout.setOnClickListener(VideoPickerClickListener(this, 0))
        views.layoutAlbum.setOnClickListener(VideoPickerClickListener(this, 1))
        views.backButton.setOnClickListener(VideoPickerClickListener(this, 2))
        views.layoutUpdatePermission.setOnClickListener(VideoPickerClickListener(this, 3))
        // The first request passes true; asking again from the update-permission sheet passes
        // false.
        permissionHelper.requestPermissions(::onPermissionResult, true)
        @Suppress("UNCHECKED_CAST")
        repeatOnStarted(this) {
            // Each emitted PickerUiState is handed to VideoPickerStateCollector; the cast lets it
            // be called as a suspend function of the state.
            viewModel.albumsState.collect { (VideoPickerStateCollector(this@VideoPickerActivity, null) as suspend (PickerUiState) -> Unit)(it) }
        }
    }

    private fun onPermissionResult(granted: Boolean) {
        // The update-permission banner follows partial access whatever the result, and the grid is
        // rebuilt because its add tile depends on the same check.
        binding.views.layoutUpdatePermission.isVisible = permissionHelper.hasPartialMediaAccess()
        videoPickerController.requestModelBuild()
        // Without access, no albums are loaded, so both lists stay as they were.
        if (granted) viewModel.loadAlbums()
    }

    /** The update-permission sheet's choice: 0 asks for the access again, 1 opens the app's settings. */
    fun onPermissionOption(option: Int) {
        // Any value other than 0 takes the settings branch, not only 1.
        if (option == 0) permissionHelper.requestPermissions(::onPermissionResult, false) else NavigationActionCallback(permissionHelper, 10).performAction()
    }

    fun showAlbumList(visible: Boolean) {
        binding.layoutAlbum.isVisible = visible
        // The toggle arrow is turned by -180 degrees while the list is open and back to 0 when it
        // closes.
        binding.views.toggleImage.rotation = if (visible) -180f else 0f
    }

    override fun onAlbumSelected(album: Album?) {
        showAlbumList(false)
        // Only the selected album changes and the loaded albums are kept; a null album is stored
        // as it is.
        viewModel.albumsState.update { it.copy(selectedAlbum = album) }
    }

    fun onVideoPicked(uri: Uri) {
        // The result's data is the picked video's URI, with nothing else added.
        setResult(RESULT_OK, Intent().setData(uri))
        finish()
    }
}
