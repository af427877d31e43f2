/*
 * Hosts the profile photo editor. It loads the incoming image into ProfilePhotoViewModel, lets the
 * user pick a background color and a frame ratio from two Epoxy lists, and saves or shares the
 * result. onCreate seeds the view model's state with the source uri and the image's
 * width-to-height ratio, then starts processing. observeState feeds view-model flows into the
 * panel, the color list and the ratio list. Choosing a ratio calls applyRatio, which sizes the
 * background to the frame and pins the photo to its top or bottom edge according to
 * ratioAlignment.
 */
package ixvelio.app.remove.screen.profilephoto

import analytics.Analytics
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import app.binding.ActivityProfilePhotoPanelControllerBinding
import app.editor2.BaseEditorActivity
import app.remove.core.AppConfigProvider
import clicks.setOnSingleClickListener
import contracts.PhotoPickerContract
import com.facebook.internal.collectWhileStarted
import androidx.lifecycle.viewModelScope
import app.editor2.BaseEditorViewModel
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import app.popup.WatchAdDialog
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ixvelio.app.remove.R
import ixvelio.app.remove.customview.EditorBottomBar
import ixvelio.app.remove.data.ProfilePhotoConfig
import ixvelio.app.remove.screen.photoeditor.navigation.NavigationActionCallback

class ProfilePhotoActivity : BaseEditorActivity() {
    companion object {
        @JvmStatic
        fun runWithPermission(activity: ProfilePhotoActivity, callback: () -> Unit) {
            // When the app config asks for an unlock, the callback is handed to WatchAdDialog.
            // Otherwise it runs at once.
            if (AppConfigProvider.shouldShowUnlockDialog()) {
                WatchAdDialog.show(
                    activity.supportFragmentManager,
                    "passport_maker"
                ) { callback() }
            } else {
                callback()
            }
        }

        @JvmStatic
        fun applyRatio(
            activity: ProfilePhotoActivity,
            selectedRatio: ProfilePhotoConfig.ProfilePhotoRatio
        ) {
            // Set ratio to background
            activity.binding.imBackground.apply {
                // The background frame takes the selected ratio as a width:height string, for
                // example 3:4.
                val params = (layoutParams as ConstraintLayout.LayoutParams).apply {
                    dimensionRatio =
                        "${selectedRatio.width}:${selectedRatio.height}"
                }
                layoutParams = params
            }
            // Set ratio to profile photo
            activity.viewModel.uiState.value?.imageOriginAspectRatio?.let { photoAspectRatio ->
                activity.binding.imProfile.apply {
                    val currentRatio = photoAspectRatio

                    val params = (layoutParams as ConstraintLayout.LayoutParams)
                        .apply {
                            dimensionRatio = currentRatio.toString()
                            // In ConstraintLayout, 0 is the parent and -1 is unset. BOTTOM anchors
                            // the photo to the parent's bottom and frees its top, and TOP does the
                            // opposite.
                            if (activity.ratioAlignment == RatioAlignment.BOTTOM) {
                                bottomToBottom = 0
                                topToTop = -1
                            } else {
                                topToTop = 0
                                bottomToBottom = -1
                            }
                        }
                    layoutParams = params
                }
            }
        }
    }

    var pendingAction: (() -> Unit)? = null

    /**
     * NONE lazies assume they are only read on the main thread.
     */
    val viewModelLazy = lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, viewModelFactory)[ProfilePhotoViewModel::class.java]
    }

    override val viewModel: ProfilePhotoViewModel get() = viewModelLazy.value

    val bindingLazy = lazy(LazyThreadSafetyMode.NONE) {
        ActivityProfilePhotoPanelControllerBinding.inflate(
            layoutInflater
        )
    }
    val binding: ActivityProfilePhotoPanelControllerBinding by bindingLazy

    val viewModelFactory by lazy {
        ProfilePhotoViewModelFactory(this)
    }

    /**
     * Created as a property so it is registered before the activity starts, as the Activity Result
     * API requires. A cancelled pick keeps the previous originUri but still reprocesses it.
     */
    val imagePickerLauncher =
        registerForActivityResult(PhotoPickerContract()) { uri ->
            viewModel.apply {
                originUri = uri ?: originUri
                processImage()
            }
        }

    val colorController by lazy {
        NavigationActionCallback(this, 6)() as ProfilePhotoColorEpoxyController
    }

    val ratioController by lazy {
        ProfilePhotoRatioEpoxyController().apply {
            // The controller sets selectedItem before invoking this, so ratioAlignment inside
            // applyRatio already sees the new ratio.
            callbacks = { applyRatio(this@ProfilePhotoActivity, it) }
        }
    }

    override fun getBottomBar(): EditorBottomBar {
        return binding.bottomBar
    }

    override fun setupViews() {
        binding.rvColor.setController(colorController)
        binding.rvColor.setItemSpacingDp(8)
        binding.rvRatio.setController(ratioController)
        binding.rvRatio.setItemSpacingDp(8)
        setupBottomBar(binding.bottomBar, R.string.home_all_tool_passport_maker)
    }

    override fun getEditorViewModel(): BaseEditorViewModel = viewModel

    fun applyRatio(ratio: ProfilePhotoConfig.ProfilePhotoRatio) = applyRatio(this, ratio)

    fun runWithPermission(callback: () -> Unit) = runWithPermission(this, callback)

    /** Hands the saved photo on to the preview (or back to the caller). */
    fun openResult(uri: Uri, service: String) = finishWithResult(uri, service)

    fun onImageSaved(uri: Uri?) {
        // A null uri leaves the screen open.
        uri?.let { openResult(it, "passport_maker") }
    }

    fun save() = SaveClickHandler(this)(null)

    fun share() = ShareClickHandler(this)(null)

    /**
     * Compares the photo's width/height with the selected frame's. A 3000x4000 photo (0.75) in a
     * 1:1 frame (1.0) gives TOP, while in a 3:4 frame (0.75) it gives BOTTOM. If the photo ratio
     * or the selection is missing, the result is BOTTOM.
     */
    val ratioAlignment: RatioAlignment
        get() {
            val currentRatio = viewModel.uiState.value?.imageOriginAspectRatio
                ?: return RatioAlignment.BOTTOM
            val photoRatio = ratioController.selectedItem
                ?: return RatioAlignment.BOTTOM
            return if (currentRatio >= photoRatio.width.toFloat() / photoRatio.height.toFloat()) {
                RatioAlignment.BOTTOM
            } else {
                RatioAlignment.TOP
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        viewModel.run {
            // Falls back to the default image file when no uri extra is passed.
            originUri = intent.getParcelableExtra<Uri>("uri")
                ?: Uri.fromFile(bitmapHandler.defaultImageFile())

            // Width divided by height, so 3000x4000 gives 0.75. The value is null when the size
            // cannot be read.
            val imageOriginAspectRatio = bitmapHandler.getImageSize(originUri)
                ?.let { it.first.toInt() / it.second.toFloat() }
            mutableUiState.update {
                ProfilePhotoState(
                    originUri = originUri,
                    imageOriginAspectRatio = imageOriginAspectRatio
                )
            }

            // Processing starts only after uiState holds the uri and the ratio.
            processImage()
        }
        // BaseActivity.onCreate has already run setupViews and observeState.
        binding.back.setOnSingleClickListener {
            finish()
        }
        binding.btnSave.setOnSingleClickListener {
            save()
        }
        binding.btnRetry.setOnSingleClickListener {
            viewModel.processImage()
        }
        binding.btnShare.setOnSingleClickListener {
            share()
        }

        Analytics.getInstance().logEvent("PROFILE_PHOTO", Bundle())
    }

    /**
     * Retry reprocesses the image and close finishes the activity. Any other event is ignored.
     */
    fun handleEvent(event: Any?) {
        when (event) {
            is ProfilePhotoRetryEvent -> {
                viewModel.processImage()
            }

            is ProfilePhotoCloseEvent -> finish()
        }
    }

    override fun setUpEditor() {
        // Nothing is saved until both a color and a ratio are chosen. The save runs in the view
        // model's scope rather than the activity's.
        val option = buildSaveRequest() ?: return
        viewModel.viewModelScope.launch {
            viewModel.saveProfilePhoto(option)
        }
    }

    fun buildSaveRequest(): ProfilePhotoSaveRequest? {
        // If either selection is missing, the whole builder returns null.
        return ProfilePhotoSaveRequest(
            backgroundType = colorController.selectedItem ?: return null,
            ratioType = ratioController.selectedItem ?: return null,
            ratioAlignment = ratioAlignment
        )
    }

    override fun observeState() {
        collectWhileStarted(viewModel.uiState, this) { PanelController(this@ProfilePhotoActivity)(it) }
        collectWhileStarted(viewModel._uiState, this) { ProfilePhotoCallback(this@ProfilePhotoActivity, 1)(it) }
        collectWhileStarted(viewModel.isSaving, this) { ProfilePhotoCallback(this@ProfilePhotoActivity, 2)(it) }
        collectWhileStarted(viewModel.remainingState, this) { ProfilePhotoCallback(this@ProfilePhotoActivity, 3)(it) }
        collectWhileStarted(viewModel.backgroundColors, this) { colors ->
            colorController.colors = colors
        }
        // Only a changed ratio list reaches the controller, so repeated config emissions do not
        // trigger extra rebuilds.
        collectWhileStarted(viewModel.configState.map { it.profilePhoto?.ratios.orEmpty() }.distinctUntilChanged(), this) { ratios ->
            ratioController.items = ratios
        }
    }
}
