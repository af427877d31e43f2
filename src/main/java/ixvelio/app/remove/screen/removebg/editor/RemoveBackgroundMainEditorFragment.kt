package ixvelio.app.remove.screen.removebg.editor

import app.listener.TabSelectionHandler
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import app.binding.MainEditorBinding
import app.editor2.BaseActivity
import app.editor2.BaseEditorActivity
import base.ErrorState
import com.google.android.material.button.MaterialButton
import com.google.android.material.slider.Slider
import com.google.android.material.tabs.TabLayout
import ixvelio.app.remove.R
import listeners.SliderChangeListener
import ixvelio.app.remove.customview.EditorBottomBar
import ixvelio.app.remove.customview.MiniMapImageView
import ixvelio.app.remove.customview.SaveButton
import ixvelio.app.remove.screen.removebg.customview.RemoveBackgroundEditorView
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import removebg.editor.BrushMode
import removebg.editor.EditorCallback
import removebg.editor.EditorActionLambda
import removebg.editor.ObserveEditorStateJob
import removebg.editor.ObserveLoadingStateJob
import removebg.editor.RemoveBackgroundViewModel
import removebg.editor.SaveMaskContinuation
import removebg.editor.SaveResultContinuation
import rewards.RewardedAdManager
import state.ErrorType

/**
 * The cut-out step of the remove-background tool: the photo with its subject cut out, the brush
 * (erase or restore, by tab, its size by the slider), save, and on to Edit Background.
 */
class RemoveBackgroundMainEditorFragment : Fragment() {
    var binding: MainEditorBinding? = null
    val viewModel: RemoveBackgroundViewModel by sharedViewModel()

    @JvmField
    val rewardedAdManager: Lazy<RewardedAdManager> = inject()

    /** The paywall; a purchase there lifts the limit, so the save button is brought up to date. */
    @JvmField
    val premiumLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { refreshControls() }

    fun viewModel(): RemoveBackgroundViewModel = viewModel

    /** The cut-out result that a reset reloads: this screen's own view model. */
    val resultViewModel: RemoveBackgroundViewModel get() = viewModel

    /** The mask the view model holds, which a mask from the brush is checked against. */
    val bitmapChecker: Bitmap? get() = viewModel.uiState.value.maskBitmap

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_remove_background_main_editor, container, false)
        binding = MainEditorBinding(
            view as ConstraintLayout, view.findViewById<ImageButton>(R.id.close_button)!!,
            view.findViewById<View>(R.id.upload_button)!!, view.findViewById<EditorBottomBar>(R.id.bottom_bar)!!,
            view.findViewById<ConstraintLayout>(R.id.body_layout)!!, view.findViewById<View>(R.id.overlay_view)!!,
            view.findViewById<TextView>(R.id.title_text)!!, view.findViewById<ImageView>(R.id.background_image)!!,
            view.findViewById<ImageView>(R.id.divider_view)!!, view.findViewById<TextView>(R.id.subtitle_text)!!,
            view.findViewById<MaterialButton>(R.id.counter_text)!!, view.findViewById<FrameLayout>(R.id.tool_view)!!,
            view.findViewById<MiniMapImageView>(R.id.mini_map)!!, view.findViewById<ImageButton>(R.id.progress_view)!!,
            view.findViewById<ImageButton>(R.id.crop_button)!!, view.findViewById<SaveButton>(R.id.save_button)!!,
            view.findViewById<Slider>(R.id.brush_size_slider)!!, view.findViewById<TabLayout>(R.id.brush_tabs)!!,
            view.findViewById<TextView>(R.id.caption_text)!!, view.findViewById<Toolbar>(R.id.toolbar)!!,
            view.findViewById<ImageButton>(R.id.reset_button)!!, view.findViewById<RemoveBackgroundEditorView>(R.id.editor_view)!!,
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val b = binding!!
        // Close leaves the tool as Back does; Done saves as the Save button does (the host's setUpEditor).
        (requireActivity() as BaseEditorActivity).setupBottomBar(b.sliderView as EditorBottomBar, R.string.service_remove_background_title)
        val tabs = b.drawerContainer as TabLayout
        tabs.addTab(tabs.newTab().setText(R.string.remove_background_tab_erase))
        tabs.addTab(tabs.newTab().setText(R.string.remove_background_tab_restore))
        tabs.addOnTabSelectedListener(TabSelectionHandler(this, 7))
        (b.footerView as Slider).addOnChangeListener(SliderChangeListener(this, 6))
        b.closeImage.setOnClickListener { onCancelClick() }
        // Reset: the strokes go and the cut-out comes back as the backend made it.
        b.maskImage.setOnClickListener { EditorCallback(this, 6)(it) }
        (b.panelContainer as SaveButton).setOnClick { EditorActionLambda(this, 1).invoke() }
        b.previewImage.setOnClickListener { findNavController().navigate(R.id.action_main_editor_to_crop) }
        // Edit Background starts from the cut-out as the brush left it, saved to a file.
        b.bottomBarView.setOnClickListener {
            (b.sideView as RemoveBackgroundEditorView).requestBitmap { mask ->
                mask?.let { viewModel.viewModelScope.launch { SaveResultContinuation(viewModel, it) } }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch { ObserveEditorStateJob(this@RemoveBackgroundMainEditorFragment)() }
        viewLifecycleOwner.lifecycleScope.launch { ObserveLoadingStateJob(this@RemoveBackgroundMainEditorFragment)() }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.resultPath.filterNotNull().collect { path ->
                viewModel.resultPath.value = null
                findNavController().navigate(R.id.action_main_editor_to_edit_background, bundleOf("editFilePath" to path))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /** The slider's brush size, in the photo's pixels. */
    fun onSliderChanged(size: Int) {
        (binding?.sideView as? RemoveBackgroundEditorView)?.binding?.brushImageView?.brushSize = size.toFloat()
    }

    /** A premium save: the photo cut out by the mask as the brush left it is saved, and the tool ends with it. */
    val saveCutOut: (Bitmap?) -> Unit = { mask ->
        mask?.let { viewModel.viewModelScope.launch { SaveMaskContinuation(viewModel, it) } }
    }

    /** Close: the tool ends without a result. */
    fun onCancelClick() = EditorActionLambda(this, 0).invoke()

    /** An error popup's retry (also through ActionCallback): the cut-out is asked for again. */
    fun handleDialogAction(action: Any?) = viewModel.removeBackground()

    fun setLoading(loading: Boolean) {
        if (loading) viewModel.showLoading() else viewModel.hideLoading()
    }

    fun hideLoading() = viewModel.hideLoading()

    /** Shows [result], the photo as cut out, in the editor's view. */
    fun showResult(result: Bitmap?) {
        result?.let { (binding?.sideView as? RemoveBackgroundEditorView)?.binding?.brushImageView?.setImageBitmap(it) }
    }

    /** A failure: the host's error popup; the cut-out failing (1500, 1600) offers to try again. */
    fun handleError(error: ErrorState) {
        val host = activity as? BaseActivity ?: return
        val type = if (error.code == 1600) ErrorType.NETWORK else ErrorType.API
        host.showDialog(type, null) { dialog ->
            dialog?.dismiss()
            if (error.code != 1400) handleDialogAction(error)
        }
    }

    /** Brings the save button and the bottom bar's count up to date with the limits. */
    fun refreshControls() {
        val b = binding ?: return
        val remaining = viewModel.settingsState.value.remaining("remove_background")
        (b.sliderView as EditorBottomBar).setCount(remaining)
    }
}
