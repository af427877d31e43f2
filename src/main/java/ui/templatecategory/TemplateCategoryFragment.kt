/*
 * Shows the templates of one category in a two-column list; the category arrives as the
 * KEY_CATEGORY argument. On creation it launches LoadCategoryTask in the view model's scope. While
 * the view lives, categoriesState is collected, and each emission passes through
 * TemplateCategoryClickHandler kind 0 into showTemplates, which gives the first category's items
 * to the Epoxy controller. The back button tracks a click and calls finishWithResult, which
 * returns the refreshed category to the activity only if it gained items. A remove-background
 * result intent instead finishes the activity with the returned uri.
 */
package ui.templatecategory

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import app.binding.CollectAlbumCoroutine

import app.weldabex.BaseTemplateFragment
import app.weldabex.TemplateViewModel

import app.editor2.PremiumViewModel

import analytics.screenViewEvent

import bt.TemplateCategoryScreen

import com.airbnb.epoxy.EpoxyRecyclerView

import delegates.argument

import extensions.orFalse

import flows.collectWithLifecycle

import kotlinx.coroutines.launch

import ixvelio.app.remove.R
import ixvelio.app.remove.screen.photoeditor.navigation.NavigationActionCallback
import ixvelio.app.remove.snapbg.data.SnapBGHomeTemplateCategory
import ixvelio.app.remove.snapbg.data.showsStaggered
import ixvelio.app.remove.snapbg.screen.home.category.TemplateCategoryItemController
import ixvelio.app.remove.snapbg.screen.removebg.RemovedImageData

import org.koin.androidx.viewmodel.ext.android.viewModel

import templates.BackgroundType

import util.dpToPx

import viewext.onClick

class TemplateCategoryFragment : BaseTemplateFragment() {

  companion object

  /** From Koin, in this fragment's own store (ViewModelLazyFactory's branch for this page). */
  private val viewModel4: TemplateCategoryViewModel by viewModel()

  /**
   * This hook and viewModel below both return viewModel4, so the base class works with a single
   * instance in both roles.
   */
  override fun createStateProvider(): PremiumViewModel {
    return viewModel4
  }

  override val viewModel: TemplateViewModel get() = viewModel4

  /**
   * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException, so
   * every use below must run after inflation.
   */
  lateinit var binding: CollectAlbumCoroutine

  val tracker = TemplateCategoryScreen

  /**
   * Optional image taken from the KEY_IMAGE argument, null by default; when present, showTemplates
   * passes the categories through BackgroundType.withRemovedImage first.
   */
  private val rmbg: RemovedImageData? by argument(null, "KEY_IMAGE")

  /**
   * Acts only on an intent that carries a "uri" extra: the activity gets result -1, the value of
   * Activity.RESULT_OK, with that uri and service "remove_background", then finishes; when
   * activity is null, both calls are skipped.
   */
  override fun handleRemoveBgIntent(intent: Intent?) {
    if (intent != null) {
      intent.getParcelableExtra<Uri?>("uri")?.let { uri ->
        with(activity) {
          this?.setResult(-1, Intent().putExtra("uri", uri).putExtra("service", "remove_background"))
          this?.finish()
        }
      }
    }
  }

  /**
   * Category taken from KEY_CATEGORY; when it is absent, no load is launched and the title stays
   * empty.
   */
  val selectedCategory: SnapBGHomeTemplateCategory? by
  argument(
      null, "KEY_CATEGORY")

  /** The selected category, under the name NavigationActionCallback's branch 14 reads. */
  val category: SnapBGHomeTemplateCategory? get() = selectedCategory

  /**
   * Built on first access through NavigationActionCallback branch 14 and then cast; the lazy
   * delegate keeps one controller for the fragment's lifetime, so it outlives each view it is
   * attached to.
   */
  private val templateController: TemplateCategoryItemController by lazy { NavigationActionCallback(this, 14)() as TemplateCategoryItemController }

  override fun showTemplates(categories: List<SnapBGHomeTemplateCategory>) {
    // With a KEY_IMAGE argument, withRemovedImage rewrites the emitted list; without one, the list
    // is used unchanged.
    val categories2 = rmbg?.let {
      BackgroundType.withRemovedImage(categories, it)
    } ?: categories

    // Only the first category's items are shown; an empty list, or a first category with null
    // items, gives the controller an empty list.
    templateController.setItems(categories2.firstOrNull()?.items.orEmpty())
  }

  /**
   * Does nothing without a category argument; launching in viewModelScope ties the work to the
   * view model rather than to the fragment's view.
   */
  fun loadOriginBitmap() {
    selectedCategory?.let { category ->
      viewModel4.viewModelScope.launch(block = LoadCategoryTask(viewModel4, category, null))
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Started in onCreate, before any view exists, so loading can begin before
    // onViewCreatedObserve starts collecting.
    loadOriginBitmap()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Kind 1 handler: tapping back tracks a click-back event and then calls finishWithResult.
    binding.ibBack.onClick(TemplateCategoryClickHandler(this, 1))
    binding.tvTitle.text = selectedCategory?.titleName.orEmpty()

    tracker.screenViewEvent()
      .track()
  }

  override fun onViewCreatedObserve() {
    super.onViewCreatedObserve()
    // The collection is bound to viewLifecycleOwner, so it stops with the view; each emitted list
    // reaches showTemplates through the kind 0 handler.
    viewModel4.categoriesState.collectWithLifecycle(viewLifecycleOwner, TemplateCategoryClickHandler(this, 0))
  }

  /**
   * Example: an argument category with 10 items and a loaded one with 12 sets RESULT_OK with the
   * new category under "data"; 10 or fewer, or either category missing, sets no result. The
   * activity finishes in every case.
   */
  override fun finishWithResult() {
    val newCategory = viewModel4.categoriesState.value.firstOrNull()
    val oldCategory = selectedCategory
    if (newCategory != null && oldCategory != null) {
      val newSize = newCategory.items.orEmpty().size
      val oldSize = oldCategory.items.orEmpty().size
      if (newSize > oldSize) {
        Intent().also {
          it.putExtras(bundleOf("data" to newCategory))
        }.let {
          requireActivity().setResult(Activity.RESULT_OK, it)
        }
      }
    }
    requireActivity().finish()
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    // The layout root must be a LinearLayout for the cast below, and each of the four views must
    // exist; a missing view throws NullPointerException naming its resource.
    val rootView = inflater.inflate(R.layout.fragment_template_category, container, false)
    val ibBack = rootView.findViewById<ImageButton>(R.id.ibBack)
        ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.ibBack))
    val rcvList = rootView.findViewById<EpoxyRecyclerView>(R.id.rcvList)
        ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.rcvList))
    val toolbar = rootView.findViewById<Toolbar>(R.id.toolbar)
        ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.toolbar))
    val tvTitle = rootView.findViewById<TextView>(R.id.tvTitle)
        ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.tvTitle))
    binding = CollectAlbumCoroutine(
        rootView as LinearLayout,
        ibBack,
        rcvList,
        toolbar,
        tvTitle,
        4
    )
    return rootView
  }

  override fun onDestroyView() {
    // The adapter is detached and pooled views are dropped before super, so no item views stay
    // attached to the destroyed view tree while templateController lives on with the fragment.
    binding.rcvList.adapter = null
    binding.rcvList.recycledViewPool.clear()
    binding.rcvList.setRecycledViewPool(null)
    super.onDestroyView()
  }

  /**
   * Reads binding, so it must run after onCreateView has assigned it.
   */
  override fun onCreatePickerLauncher() {
    super.onCreatePickerLauncher()
    val currentCategory = selectedCategory
    // A category whose showsStaggered is true gets a two-column staggered grid with a 12dp
    // horizontal divider and 4dp right padding; a null or other category gets a plain two-column
    // grid with 16dp on both sides.
    if (currentCategory?.let { it.showsStaggered() }.orFalse()) {
      binding.rcvList.layoutManager = StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
      binding.rcvList.setItemSpacingDp(12)
      binding.rcvList.setPadding(
          16f.dpToPx(),
          binding.rcvList.paddingTop,
          4f.dpToPx(),
          16f.dpToPx()
      )
      binding.rcvList.addItemDecoration(
          DividerItemDecoration(
              requireContext(),
              DividerItemDecoration.HORIZONTAL
          ).apply {
            // The !! throws if the divider drawable cannot be loaded.
            setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.divider_horizontal_12dp)!!)
          }
      )
    } else {
      binding.rcvList.layoutManager = GridLayoutManager(requireContext(), 2)
      binding.rcvList.setItemSpacingDp(12)
      binding.rcvList.setPadding(
          16f.dpToPx(),
          binding.rcvList.paddingTop,
          16f.dpToPx(),
          16f.dpToPx()
      )
    }

    // ItemClickCallback's kind 3: a tapped template is selected.
    templateController.setCallback { onTemplateSelected(it) }
    binding.rcvList.setController(templateController)
  }
}
