/*
 * Lets the user pick a backdrop colour and a garment for the cut-out, and re-renders the preview
 * through PassportEditorViewModel after each change. A horizontal Epoxy list starts with the
 * passport_backdrops colours. The cloth controller is built only when it is first read. render
 * reads the template and the removed-image data from the launching intent every time, so that
 * intent must carry both extras. The rendered image comes back on the view model's preview flow,
 * and observeViewModel shows it. Done returns the current colour and garment URL.
 */
package ixvelio.app.remove.norvitra.screen.editor

import app.listener.TabSelectionHandler
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import app.editor2.BaseActivity
import com.airbnb.epoxy.EpoxyRecyclerView
import com.facebook.internal.collectWhileStarted
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import ixvelio.app.remove.R
import ixvelio.app.remove.norvitra.data.ClothItem
import ixvelio.app.remove.norvitra.data.PassportTemplate
import ixvelio.app.remove.norvitra.screen.editor.cloth.ClothController
import ixvelio.app.remove.norvitra.screen.editor.preview.NorviTraEditorPreviewActivity
import ixvelio.app.remove.norvitra.screen.removebg.NorviTraRemovedImageData
import ixvelio.app.remove.snapbg.customview.ColorCallback
import ixvelio.app.remove.snapbg.customview.ColorEpoxyController
import norvitra.PassportEditorViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import urls.AssetUrls

/**
 * Dresses the cut-out and chooses its backdrop. Started by the preview with its extras and
 * [KEY_BACKDROP]; Done returns RESULT_OK with [KEY_BACKDROP] and the garment's URL under [KEY_CLOTH].
 */
class NorviTraEditorActivity : BaseActivity() {
    override val viewModel: PassportEditorViewModel by viewModel()
    private val binding by lazy(LazyThreadSafetyMode.NONE) { Binding(layoutInflater.inflate(R.layout.passport_editor, null)) }
    /**
     * Starts white; onCreate replaces it with the caller's KEY_BACKDROP when the extra is present.
     */
    private var backdrop = Color.WHITE
    private var cloth: ClothItem? = null

    val backdropController = lazy {
        ColorEpoxyController().apply {
            colors = resources.getStringArray(R.array.passport_backdrops).toList()
            setCallbacks(object : ColorCallback {
                override fun onColorSelected(hexColor: String) {
                    // Color.parseColor throws IllegalArgumentException on an entry it cannot read;
                    // "#FFFFFF" gives 0xFFFFFFFF.
                    backdrop = Color.parseColor(hexColor)
                    render()
                }

                // This and addColor are empty, so only the preset colours change the backdrop.
                override fun onColorPicked(color: Int) {}

                override fun addColor() {}
            })
        }
    }
    val clothController = lazy {
        // Each name in passport_cloths becomes the item's id, and the URL AssetUrls.url gives for
        // passport/cloths/<name>.png becomes its image; for example, "blue_suit" yields id
        // "blue_suit" and .../passport/cloths/blue_suit.png.
        val items = resources.getStringArray(R.array.passport_cloths).map { ClothItem(it, AssetUrls.url(this, "passport/cloths/$it.png")) }
        ClothController(items) { item ->
            cloth = item
            // render runs only once selectCloth's job has completed, so the new preview includes
            // the garment; invokeOnCompletion also fires if that job fails or is cancelled.
            viewModel.selectCloth(item).invokeOnCompletion { render() }
        }
    }

    fun binding() = binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        backdrop = intent.getIntExtra(KEY_BACKDROP, backdrop)
        binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // The list opens on the backdrop colours; reading backdropController.value here creates
        // that controller.
        binding.recyclerView.setController(backdropController.value)
        binding.tabs.addTab(binding.tabs.newTab().setText(R.string.passport_backdrop))
        binding.tabs.addTab(binding.tabs.newTab().setText(R.string.passport_cloths))
        binding.tabs.addOnTabSelectedListener(TabSelectionHandler(this, 3))
        binding.done.setOnClickListener {
            // The cloth URL is null when "none" was chosen or no garment was tapped.
            setResult(RESULT_OK, Intent().putExtra(KEY_BACKDROP, backdrop).putExtra(KEY_CLOTH, cloth?.imageUrl))
            finish()
        }
        render()
    }

    override fun observeViewModel() {
        // Each preview the view model emits is loaded into a Bitmap through imageRepository and
        // shown.
        collectWhileStarted(viewModel.preview, this) { binding.preview.setImageBitmap(viewModel.imageRepository.loadBitmap(it)) }
    }

    private fun render() {
        // Both extras are required; getParcelableExtra(...)!! throws if the launching intent lacks
        // them.
        val template: PassportTemplate = intent.getParcelableExtra(NorviTraEditorPreviewActivity.KEY_TEMPLATE)!!
        val data: NorviTraRemovedImageData = intent.getParcelableExtra(NorviTraEditorPreviewActivity.KEY_REMOVE_DATA)!!
        // backdrop is passed as a lambda, so the view model reads the value current when it calls
        // it, not the one at this call.
        viewModel.refresh(template, data.objectUri) { backdrop }
    }

    /** The views of layout passport_editor. */
    class Binding(val root: View) {
        val preview: ImageView = root.findViewById(R.id.preview)!!
        val tabs: TabLayout = root.findViewById(R.id.tabs)!!
        val recyclerView: EpoxyRecyclerView = root.findViewById(R.id.recyclerView)!!
        val done: View = root.findViewById(R.id.done)!!
    }

    companion object {
        const val KEY_BACKDROP = "KEY_BACKDROP"
        const val KEY_CLOTH = "KEY_CLOTH"
    }
}
