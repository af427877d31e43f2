package ixvelio.app.remove.screen.profilephoto

import analytics.Analytics
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import app.binding.ActivityProfilePhotoPanelControllerBinding
import app.editor2.BaseEditorActivity
import app.editor2.PremiumViewModel
import app.remove.core.AppConfigProvider
import clicks.setOnSingleClickListener
import contracts.PhotoPickerContract
import events.EditorEvent
import flowmap.MappedFlow
import flowutil.FlowUtils
import app.popup.WatchAdDialog
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ixvelio.app.remove.R
import ixvelio.app.remove.customview.EditorBottomBar
import ixvelio.app.remove.data.ProfilePhotoConfig

class ProfilePhotoActivity : BaseEditorActivity() {
    companion object {
        @JvmStatic
        fun runWithPermission(activity: ProfilePhotoActivity, callback: () -> Unit) {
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
                val params = (layoutParams as ConstraintLayout.LayoutParams).apply {
                    // For example, a 3 by 4 ratio becomes "3:4".
                    dimensionRatio =
                        "${selectedRatio.width}:${selectedRatio.height}"
                }
                layoutParams = params
            }
            // Set ratio to profile photo
            activity.getViewModel().uiState.value?.imageOriginAspectRatio?.let { photoAspectRatio ->
                activity.binding.imProfile.apply {
                    val currentRatio = photoAspectRatio

                    val params = (layoutParams as ConstraintLayout.LayoutParams)
                        .apply {
                            // A single float is read as width over height; 0.75f gives "0.75".
                            dimensionRatio = currentRatio.toString()
                            if (activity.ratioAlignment == RatioAlignment.BOTTOM) {
                                // 0 is the parent id and -1 is unset. The photo is pinned to the
                                // parent's bottom with its top left free.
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

    val viewModelLazy = lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, viewModelFactory)[ProfilePhotoViewModel::class.java]
    }

    override fun getViewModel(): ProfilePhotoViewModel = viewModelLazy.value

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
     * Registered in a field initializer because result launchers must exist before the activity
     * starts. A cancelled pick, with a null uri, keeps the old origin but still reprocesses it.
     */
    val imagePickerLauncher =
        registerForActivityResult(PhotoPickerContract()) { uri ->
            getViewModel().apply {
                originUri = uri ?: originUri
                processImage()
            }
        }

    val colorController by lazy {
        ProfilePhotoColorEpoxyController()
    }

    val ratioController by lazy {
        ProfilePhotoRatioEpoxyController().apply {
            // A ratio tap reshapes the layout immediately. applyRatio reads
            // ratioController.selectedItem through ratioAlignment.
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

    override fun getEditorState(): PremiumViewModel {
        return getViewModel()
    }

    /**
     * Defaults to BOTTOM when the photo ratio or the selected frame ratio is missing. A photo at
     * 0.8 against a 3:4 frame (0.75) is at least as wide, so BOTTOM; a photo at 0.5 gives TOP.
     */
    val ratioAlignment: RatioAlignment
        get() {
            val currentRatio = getViewModel().uiState.value?.imageOriginAspectRatio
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
        getViewModel().run {
            // Falls back to the default image file when no stream extra is passed.
            originUri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
                ?: Uri.fromFile(imageRepository.defaultImageFile())

            val imageOriginAspectRatio = imageRepository.getImageSize(originUri)
                ?.let { it.first.toInt() / it.second.toFloat() }
            // The whole state is replaced, not merged.
            mutableUiState.update {
                ProfilePhotoState(
                    originUri = originUri,
                    imageOriginAspectRatio = imageOriginAspectRatio
                )
            }

            // Runs after the state holds the origin uri.
            processImage()
        }
        setupViews()
        binding.back.setOnSingleClickListener {
            finish()
        }
        binding.btnSave.setOnSingleClickListener {
            save()
        }
        binding.btnRetry.setOnSingleClickListener {
            getViewModel().processImage()
        }
        binding.btnShare.setOnSingleClickListener {
            share()
        }

        observeState()
        Analytics.getInstance().logEvent("PROFILE_PHOTO", Bundle())
    }

    override fun handleEvent(event: EditorEvent) {
        when (event) {
            is ProfilePhotoRetryEvent -> {
                getViewModel().processImage()
            }

            is ProfilePhotoCloseEvent -> finish()
        }
    }

    override fun setUpEditor() {
        // Does nothing unless both a color and a ratio are selected.
        val option = buildSaveRequest() ?: return
        val viewModel = getViewModel()
        com.bumptech.glide.c_2.g0(viewModel).launch {
            viewModel.saveProfilePhoto(option)
        }
    }

    fun buildSaveRequest(): ProfilePhotoSaveRequest? {
        // Each `?: return null` returns from buildSaveRequest itself, so a missing selection
        // yields null.
        return ProfilePhotoSaveRequest(
            backgroundType = colorController.selectedItem ?: return null,
            ratioType = ratioController.selectedItem ?: return null,
            ratioAlignment = ratioAlignment
        )
    }

    override fun observeState() {
        com.bumptech.glide.d_2.s0(getViewModel().uiState, this, PanelController(this@ProfilePhotoActivity))
        val events = getViewModel().events
        com.bumptech.glide.d_2.s0(events.asStateFlow(), this) {
            handleEvent(it)
        }
        com.bumptech.glide.d_2.s0(getViewModel().backgroundColors, this) { colors ->
            colorController.colors = colors
        }
        val configState = getViewModel().configState
        com.bumptech.glide.d_2.s0(FlowUtils.distinctValues(MappedFlow(configState, 14)), this) { ratios ->
            ratioController.items = ratios
        }
    }
}
