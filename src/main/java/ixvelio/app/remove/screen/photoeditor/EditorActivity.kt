/*
 * Hosts the photo editor. It picks the source image, records it as the opening history state and
 * wires the top bar, bottom tool bar and each tool menu back to this activity as listener. Each
 * edit changes the preview in the editor view first. Filter, adjust and tool-switch edits are also
 * pushed as an EditorState into the view model's history, while crop options, stickers and text go
 * straight to the editor view. After a push through updateEditorState, the save, undo, redo and
 * revert buttons are recomputed from that history, with pendingStates holding the states that
 * count as already recorded. Longer work, such as saving, restoring a tool's state and loading
 * stickers, runs as numbered callback kinds launched in lifecycle or view-model coroutines.
 * exportImageUri renders and stores the current tool's result only when that tool has actually
 * changed the photo.
 */
package ixvelio.app.remove.screen.photoeditor

import ixvelio.app.remove.screen.photoeditor.navigation.isCropTool
import ixvelio.app.remove.screen.photoeditor.navigation.isGraphicTool
import ixvelio.app.remove.screen.photoeditor.navigation.isSameToolGroup
import androidx.lifecycle.viewModelScope
import android.graphics.Bitmap
import android.graphics.PointF
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.coroutineScope
import app.editor2.BaseEditorActivity
import app.editor2.PremiumViewModel
import base.showConfirmationPopup
import callbacks.DeferredActionCallback
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import contracts.ImagePickerCallback
import databinding.ActivityEditorBinding
import editor.DefaultFilters
import app.editor.callbacks.EditorActionCallback
import editor.EditorClickCallback
import app.editor.callbacks.EditorSaveCoroutine
import app.editor.callbacks.EditorStateCallback
import editor.EditorStateSnapshot
import app.editor.callbacks.EditorViewModel
import app.editor.callbacks.NoOpCallback
import app.editor.callbacks.ResetCropJob
import app.editor.callbacks.EditorStateRestore
import ixvelio.app.remove.screen.photoeditor.crop.CropItem
import app.editor.callbacks.FilterToolState
import app.editor.callbacks.AdjustToolState
import app.editor2.BaseEditorViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import app.editor.callbacks.SaveBitmapCoroutine
import app.editor.callbacks.LoadStickersCoroutine
import filters.FilterType
import flows.MappedFlow
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter as BrightnessAdjust
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter as ContrastAdjust
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup as FilterGroup
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter as SaturationAdjust
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter as SharpnessAdjust
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter as VignetteAdjust
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter as WarmthAdjust
import graphicstate.GraphicListener
import app.billing.ui.AppHelpers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import logging.Logger
import com.facebook.internal.collectWhileStarted
import android.view.MotionEvent
import popup.EditorCallbacks
import premium.PremiumScreen
import results.ImagePickedCoroutine
import ixvelio.app.remove.R
import ixvelio.app.remove.customview.EditorBottomBar
import ixvelio.app.remove.screen.photoeditor.adjustment.AdjustItem
import ixvelio.app.remove.screen.photoeditor.adjustment.AdjustListener
import listeners.SliderChangeListener
import ixvelio.app.remove.screen.photoeditor.crop.CoverCropOption
import ixvelio.app.remove.screen.photoeditor.crop.CropListener
import ixvelio.app.remove.screen.photoeditor.crop.CropRatio
import ixvelio.app.remove.screen.photoeditor.crop.FlipCropOption
import ixvelio.app.remove.screen.photoeditor.crop.FreeCropOption
import ixvelio.app.remove.screen.photoeditor.crop.OriginalCropOption
import ixvelio.app.remove.screen.photoeditor.crop.PortraitPostCropOption
import ixvelio.app.remove.screen.photoeditor.crop.RotateCropOption
import ixvelio.app.remove.screen.photoeditor.crop.StoryCropOption
import ixvelio.app.remove.screen.photoeditor.filter.FilterItem
import ixvelio.app.remove.screen.photoeditor.filter.FilterListener
import ixvelio.app.remove.screen.photoeditor.filter.FilterMenu
import ixvelio.app.remove.screen.photoeditor.filter.FilterTab
import ixvelio.app.remove.screen.photoeditor.filter.FilterViewModel
import ixvelio.app.remove.screen.photoeditor.navigation.EditorTool
import ixvelio.app.remove.screen.photoeditor.navigation.EditorToolSelectionListener
import ixvelio.app.remove.screen.photoeditor.stickers.StickerListener
import ixvelio.app.remove.screen.photoeditor.stickers.pager.StickerItem
import android.graphics.drawable.BitmapDrawable
import coil.Coil
import coil.request.ImageRequest
import coil.size.OriginalSize
import android.view.Gravity
import android.widget.FrameLayout
import app.graphic.TextGraphicView
import ixvelio.app.remove.customview.layer.editor.TextStyleBuilder
import ixvelio.app.remove.screen.photoeditor.text.input.TextInputDialogFragment
import ixvelio.app.remove.screen.photoeditor.view.EditorToolMenuView
import ixvelio.app.remove.screen.photoeditor.view.SnapPhotoEditorView
import texttool.TextListener
import unlock.UnlockManager
import widgets.SaveButtonState
import widget.SliderTouchListener
import java.io.File

class EditorActivity : BaseEditorActivity(), AdjustListener, FilterListener, CropListener, StickerListener,
    TextListener, GraphicListener, EditorCallbacks, EditorToolSelectionListener {

    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * Returns null, with nothing rendered or stored, whenever the active tool has nothing to
         * contribute; otherwise it renders the current tool's bitmap and returns the URI the view
         * model's storage gives for it.
         */
        suspend fun exportImageUri(editorActivity: EditorActivity): Uri? {
            val tool = editorActivity.viewModel.currentTool()
            // The when is a statement, so a tool not listed here skips every check and goes
            // straight to capture.
            when (tool) {
                EditorTool.FILTER -> {
                    val filter = editorActivity.editorToolMenu.menuFilter.filter
                    // Choosing the default filter means the photo is unchanged, so there is
                    // nothing to export.
                    if (AppHelpers.isDefaultFilter(filter)) {
                        return null
                    }
                }
                EditorTool.CROP, EditorTool.STICKERS, EditorTool.TEXT -> {
                    val photoEditor = editorActivity.photoEditorView
                    // Crop always proceeds. Stickers and text proceed only when at least one
                    // graphic has been placed. For example, the TEXT tool with an empty graphic
                    // layer returns null.
                    val shouldProceed = when {
                        isCropTool(tool) -> true
                        isGraphicTool(tool) -> photoEditor.graphicView.hasGraphic()
                        else -> return null
                    }
                    if (!shouldProceed) return null
                }
                EditorTool.ADJUST -> {
                    // Example: if every slider still sits on its default value, hasAdjustment is
                    // false and nothing is saved.
                    if (!hasAdjustment(editorActivity.editorToolMenu.menuAdjust.getAdjust())) {
                        return null
                    }
                }
            }
            // A null capture ends the export with null rather than an error.
            val bitmap = editorActivity.captureBitmap() ?: return null
            return editorActivity.viewModel.storage.saveBitmap(bitmap)
        }

        /** True when any adjustment's slider is away from the value that leaves the photo as it is. */
        fun hasAdjustment(items: List<AdjustItem>): Boolean = items.any { it.value != it.defaultValue }
    }

    var editorState: EditorState? = null

    // Assigned by the editor's background tasks and cancelled when the activity is destroyed.
    var pendingJob: Job? = null

    /**
     * Rebuilds the preview filter from scratch on each call rather than updating the previous one.
     * If any slider is moved, each item's adjuster filter goes into one filter group, and items
     * without an adjuster are dropped by mapNotNull. If all sliders are at their defaults, a plain
     * GPUImageFilter, which passes the image through unchanged, replaces any earlier group.
     */
    fun applyAdjustments(items: List<AdjustItem>) {
        if (hasAdjustment(items)) {
            val gpuAdjusts = items.mapNotNull { it.adjuster?.filter }
            photoEditorView.filter = FilterGroup(gpuAdjusts)
        } else {
            photoEditorView.filter = GPUImageFilter()
        }
    }

    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the activity reaches STARTED. The picked result is handled by ImagePickedCoroutine.
     */
    private val selectImageLauncher = registerForActivityResult(ImagePickerCallback(), ImagePickedCoroutine(this, 21))

    /**
     * The preview is updated before the slider values are recorded, so the history push sees the
     * view already showing them.
     */
    override fun onAdjustmentsChanged(items: List<AdjustItem>) {
        applyAdjustments(items)
        updateEditorState(AdjustToolState(items.map { it.value }))
    }

    override fun onToolSelected(tool: EditorTool) {
        // currentTool() is read before the restore runs, so EditorStateRestore receives both the
        // tool being left and the one being opened.
        lifecycle.coroutineScope.launch(block = EditorStateRestore(false, this, viewModel.currentTool(), tool))
    }

    override fun onCropSelected(item: CropItem) {
        // A crop option goes straight to the editor view; no history state is pushed here.
        photoEditorView.setCropOption(item)
    }

    /** The picked sticker's image, at its own size, goes on the photo as a graphic (EditorStateCallback's kind 5). */
    override fun onStickerSelected(item: StickerItem) {
        lifecycle.coroutineScope.launch {
            // OriginalSize keeps the sticker at its source resolution. Hardware bitmaps are
            // disabled so the result is a software bitmap the editor can draw with. A failed load
            // or a drawable that is not a BitmapDrawable adds nothing.
            val request = ImageRequest.Builder(this@EditorActivity).data(item.url).size(OriginalSize).allowHardware(false).build()
            (Coil.imageLoader(this@EditorActivity).execute(request).drawable as? BitmapDrawable)?.bitmap
                ?.let(EditorStateCallback(this@EditorActivity, 5))
        }
    }

    /** A picked text style opens the text dialog; its Done puts the typed text, in the style chosen there, on the photo as a graphic. */
    override fun onTextStyleSelected(style: TextStyleBuilder) {
        // The dialog opens with empty text. The callback's style argument is the one finally
        // chosen in the dialog, which may differ from the one picked in the menu.
        TextInputDialogFragment.show("", style, supportFragmentManager) { text, chosen ->
            val graphic = TextGraphicView(this)
            // The new text view sizes to its content and starts at the centre of the graphic
            // layer.
            graphic.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
            // Graphic state tracks views by id, as for a sticker.
            graphic.id = View.generateViewId()
            graphic.objectView.text = text
            graphic.styleBuilder = chosen
            // Style is applied after the text is set, so the view shows the chosen look before it
            // is added to the layer.
            chosen.applyTo(graphic.objectView)
            photoEditorView.graphicView.addGraphic(graphic)
        }
    }

    override fun onFilterSelected(item: FilterItem?) {
        // A null item means no filter, so a pass-through GPUImageFilter is set instead of leaving
        // the previous filter in place.
        photoEditorView.filter = item?.filter ?: GPUImageFilter()
        // The unforced state below skips EditorStateCallback, so the intensity slider is shown here as its filter branch would.
        setFilterSliderVisible(item?.supportsIntensity == true)
        // The slider is moved to the item's own intensity only for filters that support it;
        // otherwise it keeps its old value while hidden.
        if (item?.supportsIntensity == true) binding.sliderFilter.value = item.intensity
        updateEditorState(FilterToolState(item))
    }

    /**
     * Created on first access through Koin. Non-synchronized laziness assumes access only from the
     * main thread.
     */
    private val editorViewModel: EditorViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<EditorViewModel>()
    }

    val filterViewModel: FilterViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<FilterViewModel>()
    }

    /**
     * Inflated on first access, which happens at setContentView in onCreate. Every view getter
     * below reads through this binding.
     */
    val binding: ActivityEditorBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityEditorBinding.inflate(layoutInflater)
    }

    /**
     * Computed on each read from the binding, so it must not be used before the binding can be
     * inflated.
     */
    val editorToolMenu: EditorToolMenuView
        get() = binding.editorToolMenu

    val photoEditorView: SnapPhotoEditorView
        get() = binding.snapPhotoEditorView

    /**
     * Overrides the base activity's view model with the Koin-provided EditorViewModel, so both
     * share one instance.
     */
    override val viewModel: EditorViewModel
        get() = editorViewModel

    fun launchEditorFlow() {
        // Runs the save coroutine in the lifecycle scope, so it is cancelled if the activity is
        // destroyed first.
        lifecycle.coroutineScope.launch(block = EditorSaveCoroutine(this))
    }

    /**
     * Created once, lazily, with synchronized initialization. Despite its name it holds an
     * UnlockManager, used by observeToolState.
     */
    val toolStateLiveData: UnlockManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        UnlockManager()
    }

    /**
     * Renders the editor view's output for the current tool on top of the view model's cached
     * bitmap. That cached bitmap must already be loaded: the non-null assertion throws if it is
     * null.
     */
    fun captureBitmap(): Bitmap? {
        val logger = Logger.tree
        logger.tag("LogService")
        logger.debug("EditorActivity - capture() is called")
        val view = photoEditorView
        val tool = viewModel.currentTool()
        return view.renderToolBitmap(tool, viewModel.cachedBitmap!!)
    }

    override fun openImagePicker() {
        // The picker goes through the premium screen intent tagged with this source; the chosen
        // image returns through selectImageLauncher.
        selectImageLauncher.launch(PremiumScreen.newIntent(this, "select_editor_popup"))
    }

    override fun observeToolState() {
        val resetMenuToFilter = EditorActionCallback(this, 1)

        // The unlock request carries EditorActionCallback kind 1 wrapped in a
        // DeferredActionCallback, so that action runs only through the unlock manager's callback.
        toolStateLiveData.requestUnlock(this, DeferredActionCallback(29, resetMenuToFilter, this))
    }

    /**
     * Back never falls through to the default behaviour. The activity either stays open, asks for
     * confirmation, or finishes itself.
     */
    override fun onBackPressed(): Unit {
        // In the crop tool, back only clears the selected URI and keeps the activity open; no
        // analytics event is logged in this branch.
        if (isCropTool(viewModel.currentTool())) {
            viewModel.onUriSelected(null)
            return
        }

        val editorViewModel = viewModel
        // This is the same test updateSaveButtonState uses. If the current history state is not
        // among the recorded states, there are unsaved edits, so the user must confirm with OK
        // (EditorActionCallback kind 0). Cancel does nothing.
        if (!editorViewModel.pendingStates.contains(editorViewModel.history.current())) {
            val message = getString(R.string.popup_back_body)
            val ok = EditorActionCallback(this, 0)
            showConfirmationPopup(body = message, onOk = ok, onCancel = NoOpCallback.NO_OP)
            Firebase.analytics.logEvent("LOCAL_EDITOR_CLICK_BACK", Bundle())
        } else {
            finish()
            Firebase.analytics.logEvent("LOCAL_EDITOR_CLICK_BACK", Bundle())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)


        Firebase.analytics.logEvent("LOCAL_EDITOR_LAUNCH", Bundle())

        val editorViewModel = viewModel
        // Source priority: the intent's data URI, then its "uri" extra, then a file at the
        // storage's default image path. This ensures the editor always has a URI to open.
        val sourceUri = intent.data ?: intent.getParcelableExtra("uri") ?: Uri.fromFile(File(editorViewModel.storage.defaultImagePath()))

        // Set before the tool and URI are read back, so the opening EditorState is built from this
        // source.
        editorViewModel.originImageUri = sourceUri

        val tool = editorViewModel.currentTool()
        val imageUri = editorViewModel.originImageUri

        val editorState = EditorState(tool, imageUri)


        val currentTool = editorState.tool
        val shouldToolObserve = currentTool === EditorTool.CROP

        // For any tool other than crop, the opening state is pushed at once with force set to
        // true. The crop tool instead hands the state to ResetCropJob on the view model's scope.
        if (!shouldToolObserve) {
            editorViewModel.pushState(editorState, true)
        } else {
            editorViewModel.viewModelScope
                .launch(block = ResetCropJob(editorState, editorViewModel, true))
        }

        // Whatever history holds as current is marked as recorded. This keeps save disabled and
        // lets back finish without a popup until the user edits. If history is empty, nothing is
        // marked.
        var editorState2 = editorViewModel.history.current()
        if (editorState2 != null) {
            editorViewModel.pendingStates.add(editorState2)
        }

        // The top-bar back, revert and save controls and, below, undo and redo each map to a
        // numbered EditorClickCallback or EditorActionCallback kind handled outside this activity.
        binding.layoutTopBar.btnBack.setOnClickListener(EditorClickCallback(this, 0))

        binding.layoutTopBar.btnRevert.setOnClickListener(EditorClickCallback(this, 1))

        binding.layoutTopBar.btnSave.setOnClick(EditorActionCallback(this, 3))

        photoEditorView.setGraphicListener(this)

        // Press-and-hold compare: ACTION_DOWN shows the untouched original and ACTION_UP or
        // ACTION_CANCEL hides it, so an interrupted gesture cannot leave it showing.
        binding.btnCompare.setOnTouchListener { _, event ->
            // The original shows while the button is held.
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> setOriginalImageVisible(true)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> setOriginalImageVisible(false)
            }
            // Returning false does not consume the event, so the button's own touch handling still
            // runs.
            false
        }

        binding.btnUndo.setOnClickListener(EditorClickCallback(this, 4))

        binding.btnRedo.setOnClickListener(EditorClickCallback(this, 5))

        // The compare overlay shows the origin image as loaded, with no edits applied.
        binding.imgOriginal.setImageURI(viewModel.originImageUri)

        binding.bottomNavigation.run {
            // The bottom bar offers these five tools in this order. Selecting one calls
            // onToolSelected on this activity.
            val tools = listOf(EditorTool.FILTER, EditorTool.CROP, EditorTool.ADJUST, EditorTool.STICKERS, EditorTool.TEXT)
            setItemSpacingDp(16)
            setTools(tools)
            listener = this@EditorActivity
        }

        binding.toolActionBar.run {
            // Close and apply on the tool action bar map to click kinds 2 and 3.
            setOnCloseClickListener(EditorClickCallback(this@EditorActivity, 2))
            setOnApplyClickListener(EditorClickCallback(this@EditorActivity, 3))
        }

        binding.editorToolMenu.run {
            menuCrop.cropListener = this@EditorActivity
            menuFilter.setFilterListener(this@EditorActivity)
            menuAdjust.adjustListener = this@EditorActivity
            menuSticker.setStickerListener(this@EditorActivity)
            // Stickers load in a lifecycle coroutine, so the sticker menu may be empty briefly
            // after the activity opens.
            lifecycle.coroutineScope.launch { LoadStickersCoroutine(this@EditorActivity).execute() }
            menuText.setTextListener(this@EditorActivity)


            // Twelve crop choices: four free or transform options, five fixed ratios given as a
            // label, an icon and the width and height parts (for example "16:9" with 16 and 9),
            // then three preset formats.
            menuCrop.setCropOptions(listOf(FreeCropOption, OriginalCropOption, RotateCropOption,

                FlipCropOption, CropRatio("1:1", R.drawable.ic_ratio_1_1, 1, 1), CropRatio("2:3",

                R.drawable.ic_ratio_2_3, 2, 3), CropRatio("3:4", R.drawable.ic_ratio_3_4, 3, 4), CropRatio("16:9",

                R.drawable.ic_ratio_16_9, 16, 9), CropRatio("9:16", R.drawable.ic_ratio_9_16, 9, 16), PortraitPostCropOption,

                StoryCropOption, CoverCropOption))


            // After the original tab come four themed tabs. Each one starts with
            // DefaultFilters.ORIGINAL, so removing the filter is possible from any tab. The last
            // number on each item varies: most are 69, a few are 60, 20, 95 or 15.
            menuFilter.setFilterMenu(

        FilterMenu(listOf(DefaultFilters.ORIGINAL_TAB,

					FilterTab(
                    R.string.editor_tool_filter_tab_trendy,
                    listOf(
                        DefaultFilters.ORIGINAL,
                        FilterItem("Brightness", R.string.editor_tool_filter_brightness, FilterType.BRIGHTNESS,     60.0F),
                        FilterItem("Contrast",   R.string.editor_tool_filter_contrast,   FilterType.CONTRAST,       69.0F),
                        FilterItem("Saturation", R.string.editor_tool_filter_saturation, FilterType.SATURATION,     69.0F),
                        FilterItem("Vignette",   R.string.editor_tool_filter_vignette,   FilterType.VIGNETTE,       69.0F),
                        FilterItem("Haze",       R.string.editor_tool_filter_haze,       FilterType.HAZE,           69.0F),
                        FilterItem("Gamma",      R.string.editor_tool_filter_gamma,      FilterType.GAMMA,          69.0F),
                        FilterItem("Gray Scale", R.string.editor_tool_filter_grayscale,  FilterType.GRAYSCALE,      69.0F),
                        FilterItem("Hue",        R.string.editor_tool_filter_hue,        FilterType.HUE,            69.0F),
                        FilterItem("Balance",    R.string.editor_tool_filter_white_balance, FilterType.WHITE_BALANCE, 69.0F),
                        FilterItem("Pixelation", R.string.editor_tool_filter_pixelation, FilterType.PIXELATION,     20.0F),
                        FilterItem("Sharpen",   R.string.editor_tool_filter_sharpen,     FilterType.SHARPEN,        69.0F),
                        FilterItem("Highlight", R.string.editor_tool_filter_highlight_shadow, FilterType.HIGHLIGHT_SHADOW, 69.0F),
                        FilterItem("Zoom Blur", R.string.editor_tool_filter_zoom_blue,   FilterType.ZOOM_BLUR,      69.0F),
                        FilterItem("Kuwahara",  R.string.editor_tool_filter_kuwahara,   FilterType.KUWAHARA,       69.0F),
                        FilterItem("Mono",      R.string.editor_tool_filter_monochrome, FilterType.MONOCHROME,     69.0F),
                        FilterItem("Dilation",  R.string.editor_tool_filter_dilation,   FilterType.DILATION,       69.0F),
                        FilterItem("Dilation 2",R.string.editor_tool_filter_rgb_dilation,FilterType.RGB_DILATION,  69.0F),
                        FilterItem("Gaussian",  R.string.editor_tool_filter_gaussian,   FilterType.GAUSSIAN_BLUR,  69.0F),
                        FilterItem("Bulge",     R.string.editor_tool_filter_bulge_distortion,FilterType.BULGE_DISTORTION, 69.0F),
                        FilterItem("Box Blur",  R.string.editor_tool_filter_box_blur,   FilterType.BOX_BLUR,      69.0F),
                        FilterItem("Balance 2", R.string.editor_tool_filter_color_balance,FilterType.COLOR_BALANCE,69.0F),
                        FilterItem("Posterize", R.string.editor_tool_filter_posterize,  FilterType.POSTERIZE,     69.0F)
                    ),
                    name = "Trendy"
                ), FilterTab(R.string.editor_tool_filter_tab_scenes, listOf(DefaultFilters.ORIGINAL,                         FilterItem("Solarize",   R.string.editor_tool_filter_solarize,  FilterType.SOLARIZE,         69.0F), FilterItem("Toon",       R.string.editor_tool_filter_toon,        FilterType.TOON,             20.0F), FilterItem("Smooth",   R.string.editor_tool_filter_smooth_toon, FilterType.SMOOTH_TOON,    69.0F), FilterItem("Sketch",     R.string.editor_tool_filter_sketch,        FilterType.SKETCH,      69.0F), FilterItem("Emboss",     R.string.editor_tool_filter_emboss,        FilterType.EMBOSS,      69.0F), FilterItem("Laplacian",  R.string.editor_tool_filter_laplacian,      FilterType.LAPLACIAN,   69.0F), FilterItem("Lumniance",  R.string.editor_tool_filter_luminance,      FilterType.LUMINANCE_THRESHSOLD, 69.0F), FilterItem("Sobel Edge", R.string.editor_tool_filter_sobel,        FilterType.SOBEL_EDGE_DETECTION, 69.0F), FilterItem("Group",      R.string.editor_tool_filter_group,         FilterType.FILTER_GROUP, 69.0F), ), name = "Scenes"), FilterTab(R.string.editor_tool_filter_tab_classic, listOf(DefaultFilters.ORIGINAL,                         FilterItem("Exposure",   R.string.editor_tool_filter_exposure,      FilterType.EXPOSURE,     60.0F), FilterItem("Luminance",  R.string.editor_tool_filter_luminance,      FilterType.LUMINANCE,    69.0F), FilterItem("Transform",  R.string.editor_tool_filter_transform2D,    FilterType.TRANSFORM2D,  95.0F), FilterItem("Swirl",      R.string.editor_tool_filter_swirl,         FilterType.SWIRL,        15.0F), FilterItem("Bilateral",  R.string.editor_tool_filter_bilateral,        FilterType.BILATERAL_BLUR,    15.0F), FilterItem("Invert",     R.string.editor_tool_filter_invert,        FilterType.INVERT,       69.0F), FilterItem("Glass",      R.string.editor_tool_filter_glass_sphere,        FilterType.GLASS_SPHERE,    69.0F), FilterItem("False Color",R.string.editor_tool_filter_false_color, FilterType.FALSE_COLOR,69.0F), ), name = "Classic"), FilterTab(R.string.editor_tool_filter_tab_retro,   listOf(DefaultFilters.ORIGINAL,                         FilterItem("Cross Hatch",R.string.editor_tool_filter_crosshatch, FilterType.CROSSHATCH,      69.0F), FilterItem("Cga Color",  R.string.editor_tool_filter_cga_color, FilterType.CGA_COLORSPACE,   69.0F), FilterItem("Sup",        R.string.editor_tool_filter_non_maximum_sup,     FilterType.NON_MAXIMUM_SUPPRESSION, 69.0F), FilterItem("Sphere",     R.string.editor_tool_filter_sphere_ref, FilterType.SPHERE_REFRACTION,   69.0F), FilterItem("Weak Pixel", R.string.editor_tool_filter_weak_pixel,   FilterType.WEAK_PIXEL_INCLUSION,   69.0F), FilterItem("RGB",        R.string.editor_tool_filter_rgb, FilterType.RGB,                  69.0F), FilterItem("Haft Ton",    R.string.editor_tool_filter_half_tone, FilterType.HALFTONE,              69.0F), ), name = "Retro")

					)))


            // Each adjustment pairs a GPUImage filter instance with its label and icon resource.
            // The six items are handed to the adjust menu in the order listed at the end.
            val brightnessAdjust        = BrightnessAdjust()
            val brightnessAdjustItem        = AdjustItem("Brightness", brightnessAdjust, R.string.editor_tool_adjustment_brightness, R.drawable.ic_adjustment_brightness_32)

            val contrastAdjust            = ContrastAdjust(1.0F)
            val contrastAdjustItem    = AdjustItem("Contrast", contrastAdjust, R.string.editor_tool_adjustment_contrast, R.drawable.ic_adjustment_contrast_32)

            val warmthAdjust            = WarmthAdjust()
            val warmthAdjustItem        = AdjustItem("Warmth", warmthAdjust, R.string.editor_tool_adjustment_warmth, R.drawable.ic_adjustment_warmth_32)

            val saturationAdjust            = SaturationAdjust()
            val saturationAdjustItem    = AdjustItem("Saturation", saturationAdjust, R.string.editor_tool_adjustment_saturation, R.drawable.ic_adjustment_saturation_32)

            // The vignette starts centred at 0.5, 0.5 with colour components of zero and start and
            // end both 1.0. Its item is the only one given an extra argument, 100.
            val vignetteAdjust            = VignetteAdjust(PointF(0.5F, 0.5F), floatArrayOf(0.0F, 0.0F, 0.0F), 1.0F, 1.0F)
            val vignetteAdjustItem        = AdjustItem("Vignette", vignetteAdjust, R.string.editor_tool_adjustment_vignette, R.drawable.ic_adjustment_vignette_32, 100.0F)

            val sharpnessAdjust        = SharpnessAdjust()
            val sharpnessAdjustItem    = AdjustItem("Sharpness", sharpnessAdjust, R.string.editor_tool_adjustment_clarity, R.drawable.ic_adjustment_clarity_32)

            menuAdjust.setAdjusts(listOf(brightnessAdjustItem, contrastAdjustItem, warmthAdjustItem, saturationAdjustItem, vignetteAdjustItem, sharpnessAdjustItem))
        }

        // Filter slider changes and slider touches go to SliderChangeListener kind 2 and
        // SliderTouchListener kind 1.
        binding.sliderFilter.addOnChangeListener(SliderChangeListener(this, 2))

        binding.sliderFilter.addOnSliderTouchListener(SliderTouchListener(this, 1))

        val bottomBar = binding.bottomBar
        // The bottom bar is titled with the editor service name by the base activity's setup.
        setupBottomBar(bottomBar, R.string.service_editor_title)

        // Filter events and intensity changes feed EditorStateCallback kinds 3 and 4. The overlay
        // and UI states below feed kinds 0 and 1.
        collectWhileStarted(filterViewModel.filterEvents, this, EditorStateCallback(this, 3))
        collectWhileStarted(filterViewModel.intensityFlow.asStateFlow(), this, EditorStateCallback(this, 4))


        val currentToolFlow = editorViewModel.overlayState
        collectWhileStarted(currentToolFlow.asStateFlow(), this, EditorStateCallback(this, 0))

        val currentUriFlow = editorViewModel.uiState
        collectWhileStarted(currentUriFlow.asStateFlow(), this, EditorStateCallback(this, 1))

        val stateFlow = editorViewModel.settingsState
        val shouldObserve = MappedFlow(stateFlow, 12)

        // The settings state is mapped first, and distinctUntilChanged stops kind 2 from
        // re-running when consecutive mapped values are equal.
        collectWhileStarted(shouldObserve.distinctUntilChanged(), this, EditorStateCallback(this, 2))
    }

    override fun onDestroy() {
        super.onDestroy()
        // The job may never have been assigned, hence the null-safe cancel.
        pendingJob?.cancel(null)
    }

    override fun setUpEditor() {
        // Launches SaveBitmapCoroutine when the base activity asks for the editor to be set up.
        lifecycle.coroutineScope.launch(block = SaveBitmapCoroutine(this))
    }

    /**
     * Records an edit as a new history entry: the current tool and URI plus the tool-specific
     * snapshot, pushed unforced (unlike the forced opening push in onCreate). The buttons are then
     * refreshed from the updated history.
     */
    fun updateEditorState(state: EditorStateSnapshot) {
        val editorViewModel = viewModel
        val defaultTool = EditorViewModel.defaultTool
        val currentTool = editorViewModel.currentTool()
        val currentUri = editorViewModel.currentUri()
        val editorState = EditorState(currentTool, currentUri, state)
        val forceUpdate = false

        viewModel.pushState(editorState, forceUpdate)
        updateToolEnabledStates()
    }


    /**
     * Returns every tool to its starting look: no filter, no stickers or text, crop reset, no
     * filter selected, each filter's default intensity restored, and all adjustments reset. No
     * history state is pushed here.
     */
    fun resetFilterMenu() {
        photoEditorView.filter = GPUImageFilter()
        // Removing all children of the graphic container clears every sticker and text graphic at
        // once.
        photoEditorView.graphicView.graphicContainer.removeAllViews()

        val filterMenuViewBinding = binding.editorToolMenu.binding
        filterMenuViewBinding.menuCrop.resetCrop()

        val filterMenu = filterMenuViewBinding.menuFilter
        filterMenu.selectFilter(null)

        // Intensities are reset on every filter, not only the selected one, so reopening any
        // filter later starts from its default.
        for (filterItem in filterMenu.getAllFilters()) {

            filterItem.applyIntensity(filterItem.defaultIntensity)
        }

        val adjustMenuViewBinding = filterMenuViewBinding.menuAdjust
        adjustMenuViewBinding.resetAdjustments()
    }


    fun setOriginalImageVisible(visible: Boolean) {
        binding.imgOriginal.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The slider and its blurred backdrop always share one visibility, so neither is left showing
     * alone.
     */
    fun setFilterSliderVisible(visible: Boolean) {
        val visibility1 = if (visible) View.VISIBLE else View.GONE
        binding.sliderFilter.visibility = visibility1

        val visibility2 = if (visible) View.VISIBLE else View.GONE
        binding.viewSliderBlur.visibility = visibility2
    }

    fun updateSaveButtonState() {
        val editorViewModel = viewModel
        // Saving is enabled once the current state differs from every state already recorded.
        val enabled = !editorViewModel.pendingStates.contains(editorViewModel.history.current())


        // The daily limit is checked first, so LIMIT wins even when there are unsaved edits.
        val saveButtonState = if (PremiumViewModel.isDailyLimitReached(viewModel, "editor")) {
            SaveButtonState.LIMIT
        } else if (enabled) {
            SaveButtonState.ENABLE
        } else {
            SaveButtonState.DISABLE
        }

        binding.layoutTopBar.btnSave.setState(saveButtonState)
        // The Done button follows only the edit check and ignores the daily limit.
        binding.bottomBar.setButtonDoneEnabled(enabled)
    }

    fun updateToolEnabledStates(): Unit {
        updateSaveButtonState()

        val undoButton = binding.btnUndo
        val undoViewModel = viewModel
        // A copy of the undo stack minus its last entry is tested. For example, with one entry the
        // list passed to hasChanges is empty. The copy keeps the real history untouched.
        val list1 = undoViewModel.history.undoStack.toMutableList()
        if (list1.isNotEmpty()) {
            list1.removeAt(list1.lastIndex)
        }
        undoButton.isEnabled = undoViewModel.hasChanges(list1)

        val redoButton = binding.btnRedo
        val redoViewModel = viewModel
        // Redo checks the redo stack as it is, with no entry dropped.
        redoButton.isEnabled = redoViewModel.hasChanges(redoViewModel.history.redoStack)

        val selectButton = binding.layoutTopBar.btnRevert
        val selectViewModel = viewModel
        // Revert uses the same trimmed undo list as undo, so the two buttons are enabled or
        // disabled together.
        val list2 = selectViewModel.history.undoStack.toMutableList()
        if (list2.isNotEmpty()) {
            list2.removeAt(list2.lastIndex)
        }
        selectButton.isEnabled = selectViewModel.hasChanges(list2)
    }

    /** A free user's saves count towards the daily limit. */
    val trackSaveCount: Boolean
        get() = !prefs.PremiumStatus.isPremium()

    /** The filter thumbnails' work is idle again: the buttons follow the history. */
    fun onActionStateDefault() {
        updateToolEnabledStates()
    }

    /**
     * Hands the base activity the bottom bar from this layout.
     */
    override fun getBottomBar(): EditorBottomBar {
        return binding.bottomBar
    }

    /**
     * Exposes the same EditorViewModel instance to the base activity.
     */
    override fun getEditorViewModel(): BaseEditorViewModel {
        return viewModel
    }
}
