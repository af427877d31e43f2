/*
 * Hosts the template editor. It reads the Template from the intent, sizes the LayerLayout canvas
 * to it, and wires each tool button to a sub-menu, an insert list, the text dialog, stock search
 * or save. It then starts loading the template, unless a recreated view model already holds one.
 * Tool callbacks change the layers only through SnapBgEditorViewModel. stateCollector redraws a
 * state in full, rebuilding the canvas views and the layer buttons from scratch. Saving goes
 * straight through for premium users and through an ad or the paywall otherwise; pendingAction
 * carries a save across the paywall round trip.
 */
package ixvelio.app.remove.snapbg.screen.editor.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import ads.AdManager
import app.editor.PremiumUpsellDispatcher
import app.editor.load.collectState
import app.editor.load.loadEditor
import app.popup.WatchAdDialog
import com.facebook.internal.repeatOnStarted
import ixvelio.app.remove.R
import ixvelio.app.remove.snapbg.customview.ColorCallback
import ixvelio.app.remove.snapbg.customview.ColorEpoxyController
import ixvelio.app.remove.snapbg.customview.LayerActionItemView
import ixvelio.app.remove.snapbg.customview.LayerLayout
import ixvelio.app.remove.snapbg.customview.SnapBoundaryView
import ixvelio.app.remove.snapbg.customview.SnapLayerImageView
import ixvelio.app.remove.snapbg.data.template.Template
import ixvelio.app.remove.snapbg.data.template.TemplateLayer
import ixvelio.app.remove.snapbg.screen.editor.addtext.AddTextDialogFragment
import ixvelio.app.remove.snapbg.screen.editor.common.TextItem
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.EditorSubMenuOutlineView
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.graphic.GraphicShapeFragment
import insert.InsertLayerViewModel
import app.collection.ShapeCollectionFragment
import androidx.fragment.app.Fragment
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.stock.InsertLayerStockViewModel
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.stock.StockCollectionItemViewModel
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.stock.StockPhotoItemViewModel
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.OnModelClickListener
import com.airbnb.epoxy.WrappedEpoxyModelClickListener
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.stock.search
import ixvelio.app.remove.snapbg.customview.SearchView
import androidx.lifecycle.viewModelScope
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.EditorSubMenuShadowView
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.EditorSubMenuTransformView
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.adjustment.EditorSubmenuAdjustView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import prefs.PremiumStatus

/**
 * The SnapBG layer editor: a template's background and layers, each of which can get a shadow, an
 * outline or a transform from the sub-menus, and a save to the gallery that returns `uri`. A free
 * user's save is unlocked by a rewarded ad or the paywall (source [SAVE_SOURCE]); after the
 * paywall, the pending save runs if the user became premium.
 */
class LayerEditorActivity : AppCompatActivity() {
    /**
     * Private; editorViewModel() exposes it to code outside the class.
     */
    private val viewModel: SnapBgEditorViewModel by viewModel()
    /**
     * Its selection.shapes flow delivers the graphic picked in an insert list.
     */
    private val insertViewModel: InsertLayerViewModel by viewModel()
    /**
     * Shared by the search field and the collection cells; its _uiState feeds the stock list.
     */
    private val stockViewModel: InsertLayerStockViewModel by viewModel()
    /**
     * inject returns a Lazy, so the AdManager is resolved only when its value is first read.
     */
    @JvmField
    val adManager = inject<AdManager>()

    /** What runs once the paywall comes back with a premium user. */
    @JvmField
    var pendingAction: (() -> Unit)? = null
    /**
     * Another name for pendingAction; both read and write the same field.
     */
    var pendingPremiumAction: (() -> Unit)?
        get() = pendingAction
        set(value) { pendingAction = value }

    /**
     * Registered in a field initializer because result launchers must be registered before the
     * activity is started.
     */
    @JvmField
    val premiumLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Taken and cleared before the premium check. A paywall closed without upgrading therefore
        // drops the pending save instead of running it on a later return.
        val action = pendingAction
        pendingAction = null
        if (PremiumStatus.isPremium()) action?.invoke()
    }

    val premiumPlanLauncher get() = premiumLauncher

    private lateinit var layerLayout: LayerLayout
    private lateinit var boundary: SnapBoundaryView
    private lateinit var layerList: LinearLayout
    private lateinit var shadowView: EditorSubMenuShadowView
    private lateinit var outlineView: EditorSubMenuOutlineView
    private lateinit var transformView: EditorSubMenuTransformView
    private lateinit var adjustView: EditorSubmenuAdjustView
    /**
     * The collector behind the stock list. It is kept so that reopening the list cancels the old
     * collector instead of stacking a second one.
     */
    private var stockJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_layer_editor)
        layerLayout = findViewById(R.id.layer_layout)!!
        boundary = findViewById(R.id.layer_boundary)!!
        layerList = findViewById(R.id.layer_list)!!
        shadowView = findViewById(R.id.sub_menu_shadow)!!
        outlineView = findViewById(R.id.sub_menu_outline)!!
        transformView = findViewById(R.id.sub_menu_transform)!!
        adjustView = findViewById(R.id.sub_menu_adjust)!!
        // Without a Template under "data" the screen finishes right after the views are bound, and
        // nothing below runs.
        val template = intent.getSerializableExtra("data") as? Template ?: return finish()
        // The canvas takes the template's own pixel size, the space in which the layers' x, y,
        // width and height are given.
        layerLayout.setCanvasSize(template.width, template.height)
        // Sub-menus only report the edited item; the view model applies it, and the next state
        // redraws the canvas.
        shadowView.callback = { item, shadow -> viewModel.updateItem(item.copyLayer(shadow = shadow)) }
        outlineView.callback = { item, outline -> viewModel.updateItem(item.copyLayer(outline = outline)) }
        // The transform menu is also handed the updated item, so its next change starts from the
        // transformed values rather than the ones it was opened with.
        transformView.callback = { item -> viewModel.updateItem(item); transformView.setItem(item) }
        adjustView.callback = { item -> viewModel.updateItem(item) }
        // All sub-menus start hidden; openSubMenu shows one at a time.
        listOf(shadowView, outlineView, transformView, adjustView).forEach { it.visibility = View.GONE }
        adjustView.setDoneClickListener { adjustView.visibility = View.GONE }
        shadowView.setDoneClickListener { it.visibility = View.GONE }
        outlineView.setDoneClickListener { it.visibility = View.GONE }
        transformView.setDoneClickListener { it.visibility = View.GONE }
        // Each tool button binds the currently selected layer into its menu; with nothing
        // selected, openSubMenu does nothing.
        findViewById<View>(R.id.btn_shadow)!!.setOnClickListener { openSubMenu(shadowView) { shadowView.setItem(it) } }
        findViewById<View>(R.id.btn_outline)!!.setOnClickListener { openSubMenu(outlineView) { outlineView.setItem(it) } }
        findViewById<View>(R.id.btn_transform)!!.setOnClickListener { openSubMenu(transformView) { transformView.setItem(it) } }
        findViewById<View>(R.id.btn_adjust)!!.setOnClickListener { openSubMenu(adjustView) { adjustView.setItem(it) } }
        findViewById<View>(R.id.btn_graphic)!!.setOnClickListener { showInsertList(GraphicShapeFragment()) }
        findViewById<View>(R.id.btn_collection)!!.setOnClickListener { showInsertList(ShapeCollectionFragment()) }
        // TEXT_RESULT is both the dialog's tag and the fragment result key listened for below.
        findViewById<View>(R.id.btn_text)!!.setOnClickListener { AddTextDialogFragment().show(supportFragmentManager, TEXT_RESULT) }
        findViewById<View>(R.id.btn_stock)!!.setOnClickListener { showStock() }
        findViewById<View>(R.id.btn_save)!!.setOnClickListener { onSaveClicked() }
        findViewById<View>(R.id.btn_back)!!.setOnClickListener { finish() }
        // The SnapBG home's Colour and Stock library open the editor on the background colours or the stock list.
        if (intent.getBooleanExtra(ARG_BACKGROUND_SELECTED, false)) showBackgroundColors()
        // The two flags are checked independently, so an intent setting both opens the colour list
        // and the stock list.
        if (intent.getBooleanExtra(ARG_BACKGROUND_STOCK_OPEN, false)) showStock(asBackground = true)
        // The text dialog (AddTextDialogFragment) answers with the TextItem to insert.
        supportFragmentManager.setFragmentResultListener(TEXT_RESULT, this) { _, result ->
            (result.getSerializable("data") as? TextItem)?.let { viewModel.insertText(it) }
        }
        repeatOnStarted(this) { collectState() }
        // Runs for the activity's lifecycle scope; each picked shape is inserted on the IO
        // dispatcher.
        lifecycleScope.launch {
            insertViewModel.selection.shapes.collect { shape -> withContext(Dispatchers.IO) { viewModel.insertAsset(shape.path) } }
        }
        // A fresh start, or a recreation whose view model has no template yet, loads the template.
        // Otherwise the surviving state is kept and only the loading view is hidden.
        if (savedInstanceState == null || viewModel.state.value.template == null) {
            lifecycleScope.launch { loadEditor(template) }
        } else {
            hideLoading()
        }
    }

    fun editorViewModel(): SnapBgEditorViewModel = viewModel

    /**
     * Runs the view model's template load on the IO dispatcher and suspends the caller until it
     * returns.
     */
    suspend fun loadTemplate(template: Template) = withContext(Dispatchers.IO) { viewModel.loadTemplate(template) }

    fun loadConceptLayers(concepts: List<TemplateLayer>, activity: LayerEditorActivity) =
        activity.viewModel.loadConcepts(concepts)

    fun hideLoading() {
        // Called when the template is loaded, or at once when a recreated view model already has
        // it.
        findViewById<View>(R.id.loading)!!.visibility = View.GONE
    }

    /** Shows each state: a picture per layer, the selected one framed, and a button per layer. */
    fun stateCollector(): suspend (SnapBgEditorState) -> Unit = { state ->
        if (state.error != null) {
            // The error is cleared after the toast, so the next state does not show it again.
            Toast.makeText(this, R.string.snapbg_load_error, Toast.LENGTH_SHORT).show()
            viewModel.clearError()
        }
        val pieces = withContext(Dispatchers.Default) { state.layers.map { it.item.id to LayerRenderer.renderLayer(it) } }
        layerLayout.removeAllViews()
        // The background (the template's, or a picked colour) fills the whole canvas under the layers.
        layerLayout.backgroundView = state.background?.let { ImageView(this).apply { scaleType = ImageView.ScaleType.FIT_XY; setImageBitmap(it) } }
        layerLayout.backgroundView?.let { layerLayout.addView(it) }
        pieces.forEach { (id, piece) ->
            layerLayout.addView(SnapLayerImageView(this).apply { show(id, piece.toBitmap(), piece.rect) })
        }
        state.layers.firstOrNull { it.item.id == state.selectedId }?.let { selected ->
            boundary.canvasRect = android.graphics.Rect(selected.x, selected.y, selected.x + selected.width, selected.y + selected.height)
            // Added last, so the frame draws over every layer picture. It is skipped when no layer
            // has the selected id.
            layerLayout.addView(boundary)
        }
        layerList.removeAllViews()
        state.layers.forEach { layer ->
            layerList.addView(LayerActionItemView(this, null).apply {
                // Each button is labelled and tagged with its layer id.
                text = layer.item.id
                tag = layer.item.id
                // The selected layer's button is yellow. Tapping any button selects that layer,
                // and the new state rebuilds the whole list.
                setTextColor(if (layer.item.id == state.selectedId) Color.YELLOW else Color.WHITE)
                setPadding(24, 12, 24, 12)
                setOnClickListener { viewModel.select(layer.item.id) }
            })
        }
    }

    /**
     * An insert list under the canvas: the graphics catalogue (GraphicShapeFragment) or the collections'
     * backgrounds (ShapeCollectionFragment); the shape or photo picked in it is inserted as a layer.
     */
    private fun showInsertList(list: Fragment) {
        findViewById<View>(R.id.graphic_list)!!.visibility = View.VISIBLE
        // The fragment is replaced only when a different list type is showing, so reopening the
        // same list keeps its fragment. commitNow applies the change before the method returns.
        if (supportFragmentManager.findFragmentById(R.id.graphic_list)?.javaClass != list.javaClass) {
            supportFragmentManager.beginTransaction().replace(R.id.graphic_list, list).commitNow()
        }
    }

    /**
     * The stock search: a query typed in the search field is searched, and the photos found are
     * listed with their photographer (a tap inserts the photo as a layer, or [asBackground] makes it
     * the background under the layers), then the collections (a tap searches the collection's photos).
     */
    private fun showStock(asBackground: Boolean = false) {
        val search = findViewById<SearchView>(R.id.stock_search)!!
        val list = findViewById<EpoxyRecyclerView>(R.id.stock_list)!!
        search.visibility = View.VISIBLE
        list.visibility = View.VISIBLE
        // Searches run in the stock view model's own scope rather than this screen's lifecycle
        // scope.
        search.onSearchListener = { query -> stockViewModel.search(stockViewModel.viewModelScope, query) }
        // Cancelling first leaves a single collector, whose click handlers use the asBackground of
        // the latest call.
        stockJob?.cancel()
        stockJob = lifecycleScope.launch {
            stockViewModel._uiState.collect { result ->
                list.withModels {
                    result.photos.forEach { photo ->
                        StockPhotoItemViewModel().apply {
                            id(photo.id)
                            item = photo
                            setFlags.set(0)
                            clickListener = WrappedEpoxyModelClickListener(OnModelClickListener<StockPhotoItemViewModel, Any> { _, _, _, _ ->
                                lifecycleScope.launch(Dispatchers.IO) {
                                    // From the Stock library entry a tap replaces the background;
                                    // from the Stock button it adds a layer. Both load on the IO
                                    // dispatcher.
                                    if (asBackground) viewModel.setBackgroundAsset(photo.path) else viewModel.insertAsset(photo.path)
                                }
                            })
                        }.addTo(this)
                    }
                    result.collections.forEach { collection ->
                        StockCollectionItemViewModel().apply {
                            // Ids must be unique within one Epoxy build; the prefix keeps a
                            // collection from clashing with a photo that has the same id.
                            id("collection-" + collection.id)
                            item = collection
                            setFlags.set(0)
                            // A collection tap runs a new search with the collection's title as
                            // the query.
                            clickListener = WrappedEpoxyModelClickListener(OnModelClickListener<StockCollectionItemViewModel, Any> { _, _, _, _ ->
                                stockViewModel.search(stockViewModel.viewModelScope, collection.title)
                            })
                        }.addTo(this)
                    }
                }
            }
        }
    }

    /** The background colour choice: a swatch tapped fills the canvas's background with its colour. */
    private fun showBackgroundColors() {
        val list = findViewById<EpoxyRecyclerView>(R.id.background_colors)!!
        list.visibility = View.VISIBLE
        list.setController(ColorEpoxyController().apply {
            setCallbacks(object : ColorCallback {
                // A swatch reports a hex string such as "#FF0000", which parseColor turns into the
                // int 0xFFFF0000.
                override fun onColorSelected(hexColor: String) = viewModel.setBackgroundColor(Color.parseColor(hexColor))

                override fun onColorPicked(color: Int) = viewModel.setBackgroundColor(color)

                override fun addColor() {}
            })
        })
    }

    private fun openSubMenu(menu: View, bind: (layeritems.EditorMenuLayerItem) -> Unit) {
        // With no selected layer, nothing opens and any open menu stays as it is.
        val item = viewModel.selectedItem() ?: return
        // Hides every sub-menu first, so at most one is visible.
        listOf(shadowView, outlineView, transformView, adjustView).forEach { it.visibility = View.GONE }
        // The menu is bound before it becomes visible, so it never shows the previous layer's
        // values.
        bind(item)
        menu.visibility = View.VISIBLE
    }

    /** A premium user saves at once; a free user meets the ad-or-upgrade popup first. */
    fun onSaveClicked() {
        if (PremiumStatus.isPremium()) return save()
        // PremiumUpsellDispatcher's default branch (any kind past 3).
        WatchAdDialog.show(supportFragmentManager, SAVE_SOURCE, PremiumUpsellDispatcher(this, 4))
    }

    /**
     * Only shows a toast; no save runs.
     */
    fun onAdNotWatched() {
        Toast.makeText(this, R.string.toast_not_watch_ads, Toast.LENGTH_SHORT).show()
    }

    fun save() {
        lifecycleScope.launch {
            // A null uri ends the flow here with a toast, and the screen stays open.
            val uri = withContext(Dispatchers.IO) { viewModel.save() }
            if (uri == null) {
                Toast.makeText(this@LayerEditorActivity, R.string.snapbg_save_error, Toast.LENGTH_SHORT).show()
                return@launch
            }
            // Tagged as the template screens tag it, so the preview's applyEditedImage applies the selected template.
            setResult(Activity.RESULT_OK, Intent().putExtra("uri", uri).putExtra("service", "remove_background"))
            finish()
        }
    }

    companion object {
        /**
         * The source passed to the ad-or-upgrade popup for this save.
         */
        const val SAVE_SOURCE = "snap_bg_select_save_option"
        const val TEXT_RESULT = "AddTextDialogFragment"
        const val ARG_BACKGROUND_SELECTED = "ARG_BACKGROUND_SELECTED"
        const val ARG_BACKGROUND_STOCK_OPEN = "ARG_BACKGROUND_STOCK_OPEN"
        const val ARG_REMOVE_BG = "ARG_REMOVE_BG"
        const val ARG_ADD_LOGO = "ARG_ADD_LOGO"

        /**
         * Both library flags start false, so the editor opens on the template with neither the
         * colour list nor the stock list.
         */
        @JvmStatic
        fun createIntent(context: Context, template: Template, removeBg: Boolean, addLogo: Boolean): Intent =
            Intent(context, LayerEditorActivity::class.java)
                .putExtra("data", template)
                .putExtra(ARG_REMOVE_BG, removeBg)
                .putExtra(ARG_ADD_LOGO, addLogo)
                .putExtra(ARG_BACKGROUND_SELECTED, false)
                .putExtra(ARG_BACKGROUND_STOCK_OPEN, false)
    }
}
