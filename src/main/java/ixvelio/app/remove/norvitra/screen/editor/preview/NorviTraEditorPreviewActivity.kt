/*
 * Shows the passport photo that PassportEditorState renders from the template and cut-out URI
 * given in the intent, and routes each control to it. The slider sets the garment's opacity. Edit
 * opens NorviTraEditorActivity and applies the backdrop and garment it returns. Retouch swaps in a
 * smoothed portrait, and print and export save to the gallery. The template and the uri must be
 * set on the view model before the first render in onCreate.
 */
package ixvelio.app.remove.norvitra.screen.editor.preview

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import listeners.SliderChangeListener
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.editor.load.uploadRetouch
import app.editor2.BaseActivity
import com.facebook.internal.collectWhileStarted
import ixvelio.app.remove.R
import ixvelio.app.remove.norvitra.data.ClothItem
import ixvelio.app.remove.norvitra.screen.editor.NorviTraEditorActivity
import ixvelio.app.remove.norvitra.screen.editor.preview.adjust.AdjustOption
import ixvelio.app.remove.norvitra.screen.editor.preview.adjust.AdjustView
import ixvelio.app.remove.norvitra.screen.removebg.NorviTraRemovedImageData
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import passport.PassportEditorState
import retouch.RetouchSuccess
import retouch.RetouchViewModel

/**
 * The passport photo of the cut-out ([KEY_REMOVE_DATA]) at the template's ([KEY_TEMPLATE]) size:
 * the garment's opacity, the editor (garment and backdrop), retouch, print sheet and export.
 */
class NorviTraEditorPreviewActivity : BaseActivity() {
    override val viewModel: PassportEditorState by viewModel()
    private val retouchViewModel: RetouchViewModel by viewModel()
    val adjustView by lazy(LazyThreadSafetyMode.NONE) { findViewById<AdjustView>(R.id.adjustView)!! }

    private val editorLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data
        if (result.resultCode == RESULT_OK && data != null) {
            // Keeps the current backdrop if the result lacks the extra.
            viewModel.backdrop = data.getIntExtra(NorviTraEditorActivity.KEY_BACKDROP, viewModel.backdrop)
            // The returned garment URL is used as both id and image URL; a null URL ("none") gives
            // null and clears the garment.
            val cloth = data.getStringExtra(NorviTraEditorActivity.KEY_CLOTH)?.let { ClothItem(it, it) }
            viewModel.selectCloth(cloth).invokeOnCompletion { viewModel.render() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.passport_preview)
        // Both extras are required; the !! throws if either is missing.
        viewModel.template = intent.getParcelableExtra(KEY_TEMPLATE)!!
        viewModel.uri = intent.getParcelableExtra<NorviTraRemovedImageData>(KEY_REMOVE_DATA)!!.objectUri
        // The slider spans 0 to 100 and starts at the view model's current clothOpacity.
        adjustView.select(AdjustOption(R.string.passport_opacity, 0f, 100f, viewModel.clothOpacity.toFloat()))
        adjustView.slider.addOnChangeListener(SliderChangeListener(this, 1))
        findViewById<View>(R.id.edit)!!.setOnClickListener {
            // putExtras(intent) forwards KEY_TEMPLATE and KEY_REMOVE_DATA, which the editor's
            // render reads.
            editorLauncher.launch(
                Intent(this, NorviTraEditorActivity::class.java).putExtras(intent).putExtra(NorviTraEditorActivity.KEY_BACKDROP, viewModel.backdrop)
            )
        }
        findViewById<View>(R.id.retouch)!!.setOnClickListener { retouch() }
        findViewById<View>(R.id.print)!!.setOnClickListener { viewModel.printToGallery() }
        findViewById<View>(R.id.export)!!.setOnClickListener { viewModel.exportToGallery() }
        viewModel.render()
    }

    override fun observeViewModel() {
        collectWhileStarted(viewModel.preview, this) { findViewById<ImageView>(R.id.preview)!!.setImageBitmap(viewModel.imageRepository.loadBitmap(it)) }
        collectWhileStarted(viewModel.saved, this) {
            // An empty value is skipped, so the toast appears only for a non-empty result.
            if (it.isNotEmpty()) Toast.makeText(this, R.string.passport_saved, Toast.LENGTH_SHORT).show()
        }
    }

    /** The backend smooths the portrait; the smoothed one is dressed and rendered from then on. */
    private fun retouch() = lifecycleScope.launch {
        // The template's longer side is passed; a 600 × 800 template gives 800.
        retouchViewModel.uploadRetouch(viewModel.uri, maxOf(viewModel.template.width, viewModel.template.height))
        // The state is read after uploadRetouch returns; any state other than RetouchSuccess shows
        // the failure toast, while a success with a null uri changes nothing.
        when (val state = retouchViewModel.state.value) {
            is RetouchSuccess -> state.uri?.let {
                // Later renders on this screen use the retouched portrait.
                viewModel.uri = it
                viewModel.render()
            }

            else -> Toast.makeText(this@NorviTraEditorPreviewActivity, R.string.passport_retouch_failed, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        const val KEY_TEMPLATE = "KEY_TEMPLATE"
        const val KEY_REMOVE_DATA = "KEY_REMOVE_DATA"
    }
}
