package ixvelio.app.remove.screen.enhance

import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import app.ui.listeners.OptionClickListener
import app.editor.coroutine.FaceMaskViewModel
import app.editor.coroutine.enqueueRequest
import app.editor2.BaseActivity
import app.popup.DailyLimitDialog
import com.facebook.internal.repeatOnStarted
import enhance.EnhanceViewModel
import ixvelio.app.remove.R
import ixvelio.app.remove.customview.BeforeAfterImageSlider
import ixvelio.app.remove.customview.EditorTopAppBar
import ixvelio.app.remove.network.model.AdditionFaceResponse
import org.koin.androidx.viewmodel.ext.android.viewModel
import screens.SaveScreenLauncher
import state.ErrorType
import widgets.EditorTopBarClicksListener
import widgets.ImageSliderListener

/**
 * Enhance a photo's faces: opened with the prepared photo's `uri` (and `ARG_IS_SAMPLE_IMAGE`), it
 * has the backend enhance the faces, lets the user pick each face's result, compares before and
 * after on the slider, and saves.
 */
class EnhanceImageActivity : BaseActivity(), ImageSliderListener {
    override val viewModel: EnhanceViewModel by viewModel()

    val faceMask: FaceMaskViewModel by viewModel()

    lateinit var slider: BeforeAfterImageSlider
    lateinit var faceController: FacesController

    /** The face model buttons; the current model's is disabled. */
    lateinit var modelButtons: List<TextView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isSampleImage = intent.getBooleanExtra("ARG_IS_SAMPLE_IMAGE", false)
        setContentView(R.layout.activity_enhance_image)
        val topBar = findViewById<EditorTopAppBar>(R.id.topBar)!!
        slider = findViewById(R.id.imageSlider)!!
        slider.setListener(this)
        topBar.setOnClicksListener(TopBarClicks())
        faceController = FacesController(findViewById(R.id.faceList)!!) { face, index -> faceMask.selectFace(face, index) }
        modelButtons = findViewById<ViewGroup>(R.id.modelList)!!.children.map { it as TextView }.toList()
        modelButtons.forEachIndexed { position, button -> button.setOnClickListener(OptionClickListener(this, position, 1)) }
        repeatOnStarted(this) { viewModel.remainingState.collect { topBar.setSaveCount(it) } }
        repeatOnStarted(this) {
            viewModel.enhancing.collect {
                if (!it) return@collect
                showLoading(getString(R.string.popup_loading_enhancing))
                // Each enhance, a model's included, brings its own faces to choose from.
                faceMask.sourceName = null
            }
        }
        repeatOnStarted(this) {
            viewModel.afterPath.collect { path ->
                if (path == null) return@collect
                hideLoading()
                if (faceMask.sourceName == null) showFaces(viewModel.faces, path)
                slider.setBeforeImage(viewModel.beforePath!!)
                slider.showAfterImage(path, true)
            }
        }
        repeatOnStarted(this) {
            faceMask.resultPath.collect { path ->
                enqueueRequest(faceMask, path)
                faceMask.sourceName = path
                viewModel.showResult(path)
            }
        }
        repeatOnStarted(this) { viewModel.errors.collect { showEnhanceError(it) } }
        repeatOnStarted(this) { viewModel.saved.collect { SaveScreenLauncher.openSaveScreen(this@EnhanceImageActivity, it, "", "") } }
        enhance()
    }

    private fun enhance() {
        viewModel.enhance(intent.getParcelableExtra<Uri>("uri")!!)
    }

    /** Offers the results of [faces], each laid into the image in the file [path] when picked. */
    fun showFaces(faces: List<AdditionFaceResponse>, path: String) {
        faceMask.faceResponses = faces
        faceMask.sourceName = path
        faceController.setFaces(faces)
    }

    /** The error popup of a failed enhance; its retry sends the photo again. */
    private fun showEnhanceError(code: Int) {
        hideLoading()
        showDialog(if (code == 1600) ErrorType.NETWORK else ErrorType.API, null) { dialog ->
            dialog?.dismiss()
            enhance()
        }
    }

    fun showSomethingWrong() {
        hideLoading()
        showDialog(null, null) { it?.dismiss() }
    }

    private inner class TopBarClicks : EditorTopBarClicksListener {
        override fun onBackClicked() = finish()

        override fun onUndoClicked() {}

        override fun onUndoLongClicked() {}

        override fun onRedoClicked() {}

        /** A free user past today's enhances meets the daily-limit popup instead. */
        override fun onSaveClicked() {
            if (viewModel.isOutOfCredits()) {
                DailyLimitDialog.show(supportFragmentManager, "enhance_image")
                return
            }
            if (viewModel.result.value != null) viewModel.save()
        }
    }
}
