package app.home

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import app.weldabex.BaseTemplateFragment
import com.airbnb.epoxy.EpoxyRecyclerView
import com.google.android.material.imageview.ShapeableImageView
import ixvelio.app.remove.R
import ixvelio.app.remove.snapbg.data.SnapBGHomeTemplateCategory
import ixvelio.app.remove.snapbg.data.template.Template
import ixvelio.app.remove.snapbg.data.template.TemplateLayer
import ixvelio.app.remove.snapbg.screen.editor.main.LayerEditorActivity
import ixvelio.app.remove.snapbg.screen.home.SnapBgMainActivity
import ixvelio.app.remove.snapbg.screen.home.list.HomeListViewModel
import ixvelio.app.remove.snapbg.screen.home.view.HomeCutoutEpoxyController
import ixvelio.app.remove.snapbg.screen.removebg.DetectAndRemoveBackgroundActivity
import ixvelio.app.remove.snapbg.screen.removebg.RemovedImageData
import io.DialogUtils
import layer.LayerBuilder
import org.koin.androidx.viewmodel.ext.android.viewModel as koinViewModel
import screen.EventOrigin

/**
 * The SnapBG home: the user's cutout (argument [ARG_DATA], or cut out of the photo [ARG_PHOTO] when
 * the first template is picked) on the backend's templates by category, a colour, an uploaded or a
 * stock background, or an AI background; "edit cutout" opens the cut-out editor. Its clicks go through
 * HomeTemplateClickHandler.
 */
class HomeFragment : BaseTemplateFragment() {
    override val viewModel: HomeListViewModel by koinViewModel()

    val analytics = EventOrigin { "HOME" }

    lateinit var binding: HomeBinding

    private val cutouts: HomeCutoutEpoxyController by lazy(HomeCutoutControllerFactory)

    /** The template waiting for the photo to be cut out. */
    private var pendingTemplate: Template? = null

    /** The background removal and logo options requested with [pendingTemplate]. */
    private var pendingOptions = false to false

    val insertBackgroundPicker = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.data?.data?.let { showBackgroundOptions(this, it) }
    }

    private val detectLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data?.getParcelableExtra<RemovedImageData>("data") ?: return@registerForActivityResult
        onCutout(data)
        pendingTemplate?.let { pendingTemplate = null; openLayerEditor(it, pendingOptions.first, pendingOptions.second) }
    }

    /** The cut-out editor's answer: the edited cutout, appended and put in use. */
    val cutoutLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.data?.getParcelableExtra<RemovedImageData>("data")?.let(::onCutout)
    }

    /** The category page's answer: an edited image, or the category with the templates it gained, put in place of the one shown. */
    private val categoryLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        handleRemoveBgIntent(result.data)
        val category = result.data?.getSerializableExtra("data") as? SnapBGHomeTemplateCategory ?: return@registerForActivityResult
        viewModel.categoriesState.value = viewModel.categoriesState.value.map { if (it.id == category.id) category else it }
        viewModel.updateCategories()
    }

    fun cutoutController(): HomeCutoutEpoxyController = cutouts

    fun viewModel(): HomeListViewModel = viewModel

    fun homeViewModel(): HomeListViewModel = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_snapbg_home, container, false).also { binding = HomeBinding(it) }

    override fun initViews() {
        binding.cutoutList.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.cutoutList.setController(cutouts)
        cutouts.onCutoutClick = { data ->
            viewModel.addCutout(data)
            cutouts.setCutoutUri(data.objecturi)
            binding.imageCutout.setImageBitmap(HomeCutoutEpoxyController.thumbnail(data.objecturi))
        }
        mapOf(R.id.btn_back to 6, R.id.btn_color to 3, R.id.btn_add_bg to 4, R.id.btn_stock_library to 4, R.id.btn_generate to 7, R.id.btn_edit_cutout to 8)
            .forEach { (id, index) -> binding.root.findViewById<View>(id)!!.setOnClickListener { HomeTemplateClickHandler(index, this)(it) } }
        val cutout = arguments?.getParcelable<RemovedImageData>(ARG_DATA)
        if (cutout != null && viewModel.removedImageData.value == null) onCutout(cutout)
        else viewModel.removedImageData.value?.let { cutouts.setItems(viewModel.cutoutItems.value); cutouts.setCutoutUri(it.objecturi) }
    }

    /** A new cutout: shown, appended to the cutout list and put in use; the first one brings the tutorial. */
    fun onCutout(data: RemovedImageData) {
        HomeTemplateClickHandler(5, this)(data)
        viewModel.addCutout(data)
    }

    /** A row a category: its title and a button a template (a tap selects it). */
    override fun showTemplates(templates: List<SnapBGHomeTemplateCategory>) {
        val list = binding.categories
        list.removeAllViews()
        templates.forEach { category ->
            list.addView(LinearLayout(requireContext()).apply {
                addView(TextView(requireContext()).apply { text = category.titleName.orEmpty(); tag = category })
                // "See all" opens the category's page.
                addView(Button(requireContext()).apply {
                    text = getString(R.string.snapbg_see_all)
                    setOnClickListener { HomeTemplateClickHandler(1, this@HomeFragment)(category) }
                })
            })
            val row = LinearLayout(requireContext())
            category.items.orEmpty().forEach { template ->
                row.addView(Button(requireContext()).apply {
                    text = if (template.requiredPro) getString(R.string.snapbg_pro, template.name) else template.name
                    tag = template
                    setOnClickListener { HomeTemplateClickHandler(0, this@HomeFragment)(template) }
                })
            }
            list.addView(HorizontalScrollView(requireContext()).apply { addView(row) })
        }
    }

    /** Opens the layer editor on [template] with the cutout in it; with no cutout yet, the photo is cut out first. */
    override fun openLayerEditor(template: Template, removeBg: Boolean, addLogo: Boolean) {
        val cutout = viewModel.removedImageData.value
        if (cutout == null) {
            val photo = arguments?.getParcelable<Uri>(ARG_PHOTO) ?: return
            pendingTemplate = template
            pendingOptions = removeBg to addLogo
            detectLauncher.launch(Intent(requireContext(), DetectAndRemoveBackgroundActivity::class.java)
                .setData(photo).putExtra("FROM_EDITOR", false))
            return
        }
        val withCutout = template.copy(layers = LayerBuilder.fromRemovedImage(cutout, template))
        resultLauncher.launch(LayerEditorActivity.createIntent(requireContext(), withCutout, removeBg, addLogo))
    }

    /** The views of fragment_snapbg_home. */
    class HomeBinding(val root: View) {
        val imageCutout: ShapeableImageView = root.findViewById(R.id.image_cutout)!!
        val cutoutList: EpoxyRecyclerView = root.findViewById(R.id.rv_cutouts)!!
        val categories: LinearLayout = root.findViewById(R.id.home_categories)!!
    }

    companion object {
        const val ARG_PHOTO = "uri"
        const val ARG_DATA = "data"

        /** Opens the page of [category] (SnapBgMainActivity with "KEY_CATEGORY"), with the cutout in use as "KEY_IMAGE". */
        fun openCategory(fragment: HomeFragment, category: SnapBGHomeTemplateCategory) {
            fragment.categoryLauncher.launch(
                Intent(fragment.requireContext(), SnapBgMainActivity::class.java)
                    .putExtra("KEY_CATEGORY", category)
                    .putExtra("KEY_IMAGE", fragment.viewModel.removedImageData.value as Parcelable?),
            )
        }

        fun newInstance(photo: Uri?, cutout: RemovedImageData?) =
            HomeFragment().apply { arguments = bundleOf(ARG_PHOTO to photo, ARG_DATA to cutout) }

        /**
         * Opens the layer editor with the cutout alone on a canvas of its size, over [background] when
         * one is given, with its colour menu ([showColor]) or stock library ([showStockLibrary]) open.
         */
        fun showBackgroundOptions(fragment: HomeFragment, background: Uri?, showColor: Boolean = false, showStockLibrary: Boolean = false) {
            val cutout = fragment.viewModel.removedImageData.value ?: return
            val size = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            DialogUtils.preferences().contentResolver.openInputStream(cutout.objecturi)?.use { BitmapFactory.decodeStream(it, null, size) }
            if (size.outWidth <= 0 || size.outHeight <= 0) return
            val template = Template(
                id = "background", width = size.outWidth, height = size.outHeight, background = background?.toString(),
                layers = listOf(TemplateLayer("cutout", TemplateLayer.TYPE_CUTOUT, cutout.objecturi.toString(), 0, 0, size.outWidth, size.outHeight)),
            )
            fragment.resultLauncher.launch(
                Intent(fragment.requireContext(), LayerEditorActivity::class.java)
                    .putExtra("data", template)
                    .putExtra(LayerEditorActivity.ARG_BACKGROUND_SELECTED, showColor)
                    .putExtra(LayerEditorActivity.ARG_BACKGROUND_STOCK_OPEN, showStockLibrary),
            )
        }
    }
}
