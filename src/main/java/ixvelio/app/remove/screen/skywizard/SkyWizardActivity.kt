package ixvelio.app.remove.screen.skywizard

import analytics.Analytics
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.core.os.bundleOf
import app.binding.MainEditorBinding
import app.editor2.BaseActivity
import com.airbnb.epoxy.EpoxyRecyclerView
import com.google.android.material.slider.Slider
import com.google.android.material.tabs.TabLayout
import ixvelio.app.remove.R
import ixvelio.app.remove.customview.EditorBottomBar
import ixvelio.app.remove.customview.SaveButton
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel as koinViewModel
import prefs.PremiumStatus
import rewards.RewardedAdManager
import widgets.EditorBottomBarCallbacks

/**
 * Replaces the sky of the prepared photo. The picker and the preview open it with `uri` and
 * `ARG_IS_SAMPLE_IMAGE` once the photo is prepared; [SkyWizardViewModel] finds its sky and lists the
 * skies, [SkyWizardStateRenderer] shows each state. The user picks a sky, sets the sky and filter
 * alpha, undoes, redoes, reverts, compares, saves (through the daily limit and its popups) or shares.
 */
class SkyWizardActivity : BaseActivity() {
    override val viewModel: SkyWizardViewModel by koinViewModel()

    lateinit var binding: MainEditorBinding

    /** The sky list of the tab shown. */
    @JvmField
    val backgroundSelector = SkyBackgroundSelectionController(this)

    fun viewModel() = viewModel

    @JvmField
    val rewardedAdManager: Lazy<RewardedAdManager> = inject()

    /** A popup fragment over the screen, while the loading popup must not cover it. */
    @JvmField
    var fragment: Fragment? = null

    @JvmField
    var hasPremium: Boolean? = null

    /** The paywall: a user who became premium there saves at once. */
    @JvmField
    val premiumLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            hasPremium = PremiumStatus.isPremium()
            if (hasPremium == true) viewModel.loadSkyBackgrounds()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isSampleImage = intent.getBooleanExtra("ARG_IS_SAMPLE_IMAGE", false)
        hasPremium = PremiumStatus.isPremium()
        setContentView(R.layout.activity_sky_wizard)
        binding = MainEditorBinding(
            findViewById<ConstraintLayout>(R.id.sky_root)!!, findViewById<ImageButton>(R.id.btnClose)!!,
            findViewById<View>(R.id.blockView)!!, findViewById<EditorBottomBar>(R.id.sky_bottom_bar)!!,
            findViewById<ConstraintLayout>(R.id.sky_label_layout)!!, findViewById<ImageView>(R.id.btnRevert)!!,
            findViewById<TextView>(R.id.btnRetry)!!, findViewById<SkyWizardEditorView>(R.id.sky_editor_view)!!,
            findViewById<ConstraintLayout>(R.id.filterLayout)!!, findViewById<TextView>(R.id.tvFilterValue)!!,
            findViewById<ImageButton>(R.id.btnCompare)!!, findViewById<ImageButton>(R.id.btnUndo)!!,
            findViewById<EpoxyRecyclerView>(R.id.sky_list)!!, findViewById<SaveButton>(R.id.sky_save)!!,
            findViewById<TextView>(R.id.tvSkyValue)!!, findViewById<Slider>(R.id.sliderFilter)!!,
            findViewById<Slider>(R.id.sliderSky)!!, findViewById<TabLayout>(R.id.sky_tabs)!!,
            findViewById<TextView>(R.id.tvSkyTitle)!!, findViewById<TextView>(R.id.tvSkyCounter)!!,
            findViewById<Toolbar>(R.id.sky_toolbar)!!, findViewById<ImageButton>(R.id.btnRedo)!!,
        )
        binding.titleText.setOnClickListener(SkyWizardClickListener(this, 0))
        binding.previewImage.setOnClickListener(SkyWizardClickListener(this, 1))
        binding.maskImage.setOnClickListener(SkyWizardClickListener(this, 2))
        binding.backgroundImage.setOnClickListener(SkyWizardClickListener(this, 3))
        binding.closeImage.setOnClickListener(SkyWizardClickListener(this, 4))
        binding.toolView.setOnTouchListener(SkyWizardTouchListener(this, 0))
        binding.progressView.setOnTouchListener(SkyWizardTouchListener(this, 1))
        (binding.sideView as Slider).apply {
            addOnChangeListener(SkyWizardSliderListener(this@SkyWizardActivity, 0))
            addOnSliderTouchListener(SkySliderListener(0))
        }
        (binding.footerView as Slider).apply {
            addOnChangeListener(SkyWizardSliderListener(this@SkyWizardActivity, 1))
            addOnSliderTouchListener(SkySliderListener(1))
        }
        (binding.panelContainer as SaveButton).setOnClick(ActionClickHandler(this, 1))
        (binding.sliderView as EditorBottomBar).setCallbacks(object : EditorBottomBarCallbacks {
            override fun onCloseClicked() = hideFilter()

            /** Done shares the photo with the sky as it is now. */
            override fun onDoneClicked() {
                viewModel.viewModelScope.launch { exportSkyImageCoroutine(viewModel) }
            }
        })
        (binding.mainContainer as EpoxyRecyclerView).setController(backgroundSelector)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { observeFirstStateCoroutine(this@SkyWizardActivity) }
                launch { observeSecondStateCoroutine(this@SkyWizardActivity) }
            }
        }
    }

    /** Picks the sky at [url]: it becomes the newest undo step, and what was undone can't be redone. */
    fun selectSky(url: String) {
        viewModel.undoStack.push(url)
        viewModel.redoStack.clear()
        viewModel.state.update { it.copy(selectedItemId = url) }
    }

    /** Undo and redo are offered while their steps exist. */
    fun afterStateRendered() {
        binding.previewImage.isEnabled = viewModel.undoStack.isNotEmpty()
        binding.maskImage.isEnabled = viewModel.redoStack.isNotEmpty()
    }

    fun hideFilter() {
        binding.overlayView.visibility = View.GONE
    }

    /** Shares the exported photo at [uri] (the state keeps it until it is handed on) for [service]. */
    fun handleExportUri(uri: Uri, service: String) {
        viewModel.state.update { it.copy(exportUri = null) }
        val send = Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, uri)
            .putExtra("service", service)
        startActivity(Intent.createChooser(send, getString(R.string.sky_share)))
    }

    companion object {
        @JvmField
        val initMarker = 0
    }
}
