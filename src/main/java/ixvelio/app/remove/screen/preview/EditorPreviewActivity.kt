/*
 * Shows the photo being edited with its tool menu and tabs, and sends the user on to each editing
 * tool, the template list and the layer editor. Every screen it opens goes through one of four
 * result launchers, each with its own EditorPreviewActivityResultHandler kind from 0 to 3, so the
 * preview stays open to take the result. EditorPreviewViewModel owns the state, and collectors in
 * onCreate and observeState push its uiState into the canvas, menu and top bar. Picking a template
 * may first pass through background detection before the layer editor opens.
 */
package ixvelio.app.remove.screen.preview

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import analytics.Analytics

import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope

import app.editor.EditorPreviewActivityResultHandler
import app.editor.EditorPreviewToolClickListener
import app.editor.collectSaveState
import app.editor.collectTopAppBar
import app.editor.collectUiState
import app.editor.previewInitCoroutine
import app.editor2.BaseActivity
import app.editor2.DismissDialogAction
import app.editor2.PremiumViewModel
import app.popup.WatchAdDialog

import coil.imageLoader
import coil.load
import coil.request.ImageRequest
import coil.size.ViewSizeResolver

import com.facebook.internal.repeatOnStarted

import extensions.isTrue

import kotlinx.coroutines.launch

import layer.LayerBuilder


import org.koin.androidx.viewmodel.ext.android.stateViewModel
import org.koin.android.ext.android.inject
import rewards.RewardedAdManager

import pickup.PickupImageState

import prefs.PremiumStatus

import preview.EditorPreviewViewModel
import preview.EditorTab

import widgets.EditorTopBarClicksListener

import listeners.TopBarClickListener
import listeners.TopBarLongClickListener

import ixvelio.app.remove.R
import ixvelio.app.remove.databinding.ActivityEditorPreviewBinding
import ixvelio.app.remove.screen.anime.effects.EffectSelectionActivity
import ixvelio.app.remove.screen.editor.RemoveObjectActivity
import ixvelio.app.remove.screen.editor.remvovewire.RemoveWireTextActivity
import ixvelio.app.remove.screen.enhance.EnhanceImageActivity
import ixvelio.app.remove.screen.photoeditor.EditorActivity
import ixvelio.app.remove.screen.premium.PremiumPlanActivity
import ixvelio.app.remove.screen.profilephoto.ProfilePhotoActivity
import ixvelio.app.remove.screen.removebg.RemoveBackgroundActivity
import ixvelio.app.remove.screen.restore.RestorationActivity
import ixvelio.app.remove.screen.restyle.RestyleActivity
import ixvelio.app.remove.screen.skywizard.SkyWizardActivity
import ixvelio.app.remove.snapbg.data.SnapBGHomeTemplateCategory
import ixvelio.app.remove.snapbg.data.template.Template
import ixvelio.app.remove.snapbg.screen.editor.main.LayerEditorActivity
import ixvelio.app.remove.snapbg.screen.home.SnapBgMainActivity
import ixvelio.app.remove.snapbg.screen.removebg.DetectAndRemoveBackgroundActivity

class EditorPreviewActivity : BaseActivity() {
    lateinit var binding: ActivityEditorPreviewBinding

    /**
     * The launchers are field initializers because registerForActivityResult must run before the
     * activity is started. This one, kind 0, takes the results of every tool and of the layer
     * editor.
     */
    private val toolLauncher =
        this.registerForActivityResult(ActivityResultContracts.StartActivityForResult(), EditorPreviewActivityResultHandler(this, 0))

    /**
     * The intent extras become the view model's saved state, with an empty Bundle when the intent
     * has none.
     */
    private val viewModelDelegate: Lazy<EditorPreviewViewModel> = stateViewModel(state = { intent.extras ?: Bundle() })
    /** The rewarded ad of PremiumUpsellDispatcher kind 0 (which no popup of this screen takes). */
    val rewardedAdManager: RewardedAdManager by inject()

    @JvmField
    val secondaryLauncher =
        this.registerForActivityResult(ActivityResultContracts.StartActivityForResult(), EditorPreviewActivityResultHandler(this, 1))
    /**
     * Kind 2, used by showTemplates for the template list.
     */
    private val tertiaryLauncher =
        this.registerForActivityResult(ActivityResultContracts.StartActivityForResult(), EditorPreviewActivityResultHandler(this, 2))

    // activityResultLauncher to get cutout view
    private val backgroundDetectLauncher =
        this.registerForActivityResult(ActivityResultContracts.StartActivityForResult(), EditorPreviewActivityResultHandler(this, 3))

    override val viewModel: EditorPreviewViewModel by viewModelDelegate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityEditorPreviewBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        // isSampleImage is passed on to most tools as ARG_IS_SAMPLE_IMAGE.
        isSampleImage = intent.getBooleanExtra("ARG_IS_SAMPLE_IMAGE", false)
        binding.topAppBar.setOnClicksListener(TopBarClicks())

        binding.editorMenu.setSelectedTab(EditorTab.TOOLS)
        binding.editorMenu.setCallbacks(EditorPreviewToolClickListener(this))

        // FILTERS is left out, so a tab position indexes this filtered list rather than
        // EditorTab.entries. Both the titles and the callback rely on that.
        val tabs = EditorTab.entries.filter { it != EditorTab.FILTERS }
        binding.editorTabs.setTabs(tabs.map { getString(it.titleRes) })
        binding.editorTabs.setOnTabSelectedCallback { position ->
            binding.editorMenu.setSelectedTab(tabs[position])
        }
        // Enqueued with no target, this only fetches the initial photo at the canvas layout's size
        // into Coil's caches, which later loads of the same data may reuse.
        imageLoader.enqueue(
            ImageRequest.Builder(this)
                .data(viewModel.initialUri)
                .size(ViewSizeResolver(binding.canvasLayout))
                .build(),
        )
        binding.imOrigin.load(viewModel.initialUri)

        // Holding the preview button hides the edited photo so the original shows through
        binding.btnPreview.setOnTouchListener { _, motionEvent ->
            when (motionEvent.action) {
                // Action 0 is ACTION_DOWN, and 1 and 3 are ACTION_UP and ACTION_CANCEL, so a
                // cancelled gesture also brings the edited photo back.
                0 -> binding.editorCanvas.visibility = View.INVISIBLE
                1, 3 -> binding.editorCanvas.visibility = View.VISIBLE
            }
            // Returning true consumes the gesture, which keeps the up or cancel event coming to
            // this listener.
            true
        }
        repeatOnStarted(this) {
            // This runs on every uiState emission, so the canvas reloads editingUri even when only
            // another field changed.
            viewModel.uiState.collect { state -> binding.editorCanvas.load(state.editingUri) }
        }

        repeatOnStarted(this) {
            viewModel.uiState.collect { state -> binding.editorMenu.setSelectedTemplate(state.selectedTemplate) }
        }
        repeatOnStarted(this) {
            viewModel.uiState.collect { state -> binding.editorMenu.setTemplateCategories(state.templates as List<SnapBGHomeTemplateCategory>) }
        }
        val args = Bundle()
        Analytics.getInstance().logEvent("PREVIEW_LAUNCH", args)
    }

    override fun observeState() {
        // These are three separate coroutines, and repeatOnStarted restarts each one whenever the
        // activity is started again.
        repeatOnStarted(this) { collectUiState(this@EditorPreviewActivity) }
        repeatOnStarted(this) { collectTopAppBar(this@EditorPreviewActivity) }
        repeatOnStarted(this) { collectSaveState(this@EditorPreviewActivity) }
    }

    /** A tool's screen has been started; the preview stays to take its result. */
    private fun finishAfterLaunch() = hideLoading()

    /** Shows the templates tab (the template list screen is not part of the app yet). */
    /** Opens the list of all templates at [category] ("" for the first); the one picked comes back to [onTemplateSelected]. */
    private fun showTemplates(category: String) {
        tertiaryLauncher.launch(
            Intent(this, SnapBgMainActivity::class.java)
                .putExtra("selectedCategory", category.ifEmpty { null })
                .putExtra("categories", ArrayList(viewModel.uiState.value.templates as List<SnapBGHomeTemplateCategory>)),
        )
    }

    /**
     * The top bar's listener of kind 2 (the preview): back, undo, redo and the revert popup click through
     * TopBarClickListener and TopBarLongClickListener; save writes the photo to the gallery.
     */
    private inner class TopBarClicks : DismissDialogAction(this@EditorPreviewActivity, 2), EditorTopBarClicksListener {
        /**
         * Back, undo and redo each build a fresh TopBarClickListener of kind 0, 1 or 2 on the top
         * bar and click it at once.
         */
        override fun onBackClicked() = TopBarClickListener(binding.topAppBar, 0).onClick(binding.topAppBar)

        override fun onUndoClicked() = TopBarClickListener(binding.topAppBar, 1).onClick(binding.topAppBar)

        override fun onUndoLongClicked() {
            TopBarLongClickListener(binding.topAppBar).onLongClick(binding.topAppBar)
        }

        override fun onRedoClicked() = TopBarClickListener(binding.topAppBar, 2).onClick(binding.topAppBar)

        /** A free user past today's saves of the preview watches an ad or upgrades first. */
        override fun onSaveClicked() {
            // The same key, editor_preview, goes to the limit check, the dialog and saveImage.
            // When the dialog is shown, saving waits for its callback.
            if (PremiumViewModel.isDailyLimitReached(viewModel, "editor_preview")) {
                WatchAdDialog.show(supportFragmentManager, "editor_preview") { viewModel.saveImage("editor_preview") }
            } else {
                viewModel.saveImage("editor_preview")
            }
        }
    }

    override fun onPickupImageState(pickupImageState: PickupImageState) {
        // lifecycleScope cancels the preparation if the activity is destroyed while it runs.
        this.lifecycleScope.launch {
            previewInitCoroutine(this@EditorPreviewActivity, pickupImageState)
        }
    }

    /** The base handling of a preparation step, which previewInitCoroutine runs after a pending save. */
    fun callSuperOnPickup(pickupImageState: PickupImageState) = super.onPickupImageState(pickupImageState)

    override fun openEffectSelection() {
        // Each open method launches its tool through toolLauncher, so results come back to the
        // kind 0 handler, then hides the loading indicator instead of finishing.
        val intent = Intent(this, EffectSelectionActivity::class.java)
        intent.putExtra("extra_is_photo_selected", true)
        this.toolLauncher.launch(intent)
        finishAfterLaunch()
    }

    override fun openEditor() {
        val intent = Intent(this, EditorActivity::class.java)
        intent.putExtra("ARG_IS_SAMPLE_IMAGE", isSampleImage)
        this.toolLauncher.launch(intent)
        finishAfterLaunch()
    }

    override fun openEnhanceImage() {
        // This method and openRestyle run the base handling before launching; the other tools do
        // not.
        super.openEnhanceImage()
        val intent = Intent(this, EnhanceImageActivity::class.java)
        intent.putExtra("ARG_IS_SAMPLE_IMAGE", isSampleImage)
        this.toolLauncher.launch(intent)
        finishAfterLaunch()
    }

    override fun openProfilePhoto() {
        val intent = Intent(this, ProfilePhotoActivity::class.java)
        intent.putExtra("ARG_IS_SAMPLE_IMAGE", isSampleImage)
        this.toolLauncher.launch(intent)
        finishAfterLaunch()
    }

    override fun openRemoveBackground() {
        val intent = Intent(this, RemoveBackgroundActivity::class.java)
        intent.putExtra("ARG_IS_SAMPLE_IMAGE", isSampleImage)
        this.toolLauncher.launch(intent)
        finishAfterLaunch()
    }

    override fun openRemoveObject() {
        val intent = Intent(this, RemoveObjectActivity::class.java)
        intent.putExtra("ARG_IS_SAMPLE_IMAGE", isSampleImage)
        this.toolLauncher.launch(intent)
        finishAfterLaunch()
    }

    override fun openRemoveText() {
        val intent = Intent(this, RemoveWireTextActivity::class.java)
        // Text and wire removal share one activity, told apart by the service extra, and neither
        // gets the sample-image flag.
        intent.putExtra("service", "remove_text")
        this.toolLauncher.launch(intent)
        finishAfterLaunch()
    }

    override fun openRemoveWire() {
        val intent = Intent(this, RemoveWireTextActivity::class.java)
        intent.putExtra("service", "remove_wire")
        this.toolLauncher.launch(intent)
        finishAfterLaunch()
    }

    override fun openRestoration() {
        val intent = Intent(this, RestorationActivity::class.java)
        intent.putExtra("ARG_IS_SAMPLE_IMAGE", isSampleImage)
        this.toolLauncher.launch(intent)
        finishAfterLaunch()
    }

    override fun openRestyle() {
        super.openRestyle()
        val intent = Intent(this, RestyleActivity::class.java)
        intent.putExtra("ARG_IS_SAMPLE_IMAGE", isSampleImage)
        this.toolLauncher.launch(intent)
        finishAfterLaunch()
    }

    override fun openSkyWizard() {
        val intent = Intent(this, SkyWizardActivity::class.java)
        intent.putExtra("ARG_IS_SAMPLE_IMAGE", isSampleImage)
        this.toolLauncher.launch(intent)
        finishAfterLaunch()
    }

    override fun openTemplates() {
        showTemplates("")
    }

    fun onTemplateSelected(template: Template) {
        // A pro template picked by a non-premium user opens the paywall with source
        // select_template and is not selected.
        if (template.requiredPro.isTrue() && !PremiumStatus.isPremium()) {
            startActivity(PremiumPlanActivity.createIntent(this, "select_template"))
        } else {
            viewModel.selectTemplate(template)
            // Without a cut-out yet, the editing photo goes to background detection as the intent
            // data through the kind 3 launcher, and this call returns without opening the layer
            // editor.
            if (viewModel.uiState.value.removedImageData == null) {
                Intent(this, DetectAndRemoveBackgroundActivity::class.java)
                    .putExtra("FROM_EDITOR", false)
                    .apply {
                        data = viewModel.uiState.value.editingUri
                        backgroundDetectLauncher.launch(this)
                    }
                return
            }
            openLayerEditor()
        }
    }

    companion object {
        const val DEFAULT_INT = 0
    }

    fun openLayerEditor() {
        // Nothing happens unless both a selected template and a cut-out exist. The template copy
        // gets its layers rebuilt from the cut-out before it goes out as the data extra, and the
        // result returns through toolLauncher.
        val template = viewModel.uiState.value.selectedTemplate ?: return
        val image = viewModel.uiState.value.removedImageData ?: return
        Intent(this, LayerEditorActivity::class.java)
            .putExtra(
                "data",
                template.copy(layers = LayerBuilder.fromRemovedImage(image, template)),
            ).putExtra("ARG_BACKGROUND_SELECTED", false)
            .putExtra("ARG_BACKGROUND_STOCK_OPEN", false)
            .also(toolLauncher::launch)
    }
}
