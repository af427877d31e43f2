package ixvelio.app.remove.snapbg.screen.cutout.editor

import app.listener.TabSelectionHandler
import android.content.Intent
import android.graphics.BitmapFactory
import android.view.View
import app.editor.viewholder.ActionHandler
import app.editor2.BaseActivity
import app.remove.core.ImageRepository
import com.facebook.internal.collectWhileStarted
import com.google.android.material.slider.Slider
import com.google.android.material.tabs.TabLayout
import errors.ErrorState
import ixvelio.app.remove.R
import listeners.SliderChangeListener
import ixvelio.app.remove.screen.removebg.customview.RemoveBackgroundEditorView
import ixvelio.app.remove.snapbg.screen.removebg.RemovedImageData
import kotlinx.coroutines.flow.update
import org.koin.androidx.viewmodel.ext.android.viewModel as koinViewModel
import removebg.editor.RemoveBackgroundViewModel
import ixvelio.app.remove.screen.photoeditor.navigation.NavigationActionCallback

/**
 * SnapBG's cut-out editor: the cutout given as "data" (a [RemovedImageData]) under the remove-background
 * brush, which erases it or restores what was erased (by tab, its size by the slider). Done saves the
 * cutout as the brush left it and returns RESULT_OK with "data" = its [RemovedImageData]; close returns nothing.
 */
class SnapBgRemoveBackgroundMainEditorActivity : BaseActivity() {
    override val viewModel: RemoveBackgroundViewModel by koinViewModel()

    private lateinit var editorView: RemoveBackgroundEditorView

    fun viewModel(): RemoveBackgroundViewModel = viewModel

    override fun setupViews() {
        val cutout = intent.getParcelableExtra<RemovedImageData>("data")?.objecturi?.let { uri ->
            contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, ImageRepository.processOptions()) }
        }
        if (cutout == null) {
            finish()
            return
        }
        setContentView(R.layout.activity_snapbg_cutout_editor)
        editorView = findViewById(R.id.editor_view)!!
        // The cutout is its own first mask: the brush starts from its alpha.
        viewModel.state.update { it.copy(initialImage = cutout, maskBitmap = cutout) }
        // Each stroke's mask goes to the view model.
        editorView.binding.brushImageView.onHistoryChanged = { _, _ -> editorView.requestBitmap { m -> m?.let { viewModel.state.update { s -> s.copy(maskBitmap = m) } } } }
        val tabs = findViewById<TabLayout>(R.id.brush_tabs)!!
        tabs.addTab(tabs.newTab().setText(R.string.remove_background_tab_erase))
        tabs.addTab(tabs.newTab().setText(R.string.remove_background_tab_restore))
        tabs.addOnTabSelectedListener(TabSelectionHandler(this, 9))
        findViewById<Slider>(R.id.brush_size_slider)!!.addOnChangeListener(SliderChangeListener(this, 8))
        findViewById<View>(R.id.close_button)!!.setOnClickListener { NavigationActionCallback(this, 12)() }
        findViewById<View>(R.id.btn_done)!!.setOnClickListener {
            editorView.requestBitmap { ActionHandler(this, 3)(it) }
        }
    }

    override fun observeViewModel() {
        if (isFinishing) return
        collectWhileStarted(viewModel.state, this) { state ->
            state.initialImage?.let(editorView::setInitialImageBitmap)
            state.maskBitmap?.let(editorView::setMaskBitmap)
            editorView.setBrushMode(state.brushMode)
            val saved = state.savedUri
            if (state.isSaveDone && saved != null) {
                setResult(RESULT_OK, Intent().putExtra("data", RemovedImageData(saved)))
                finish()
            }
        }
        collectWhileStarted(viewModel.events, this) { handleError(ErrorState(message = getString(R.string.snapbg_save_error))) }
    }

    /** The slider's brush size, in the cutout's pixels. */
    fun onSliderChanged(size: Int) {
        editorView.binding.brushImageView.brushSize = size.toFloat()
    }
}
