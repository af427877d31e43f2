/*
 * Shows template categories as tabs above one horizontal list that holds every category's
 * templates back to back. setTemplateCategories rebuilds both and records in categoryPositions
 * where each category starts. A scroll listener uses that map to mark the tab of the category in
 * view. Tab selection, the revert and more buttons, and the retry panel go to helper listeners
 * that are given this view. Template taps reach callbacks with the item and its flat index.
 */
package ixvelio.app.remove.screen.preview.customview

import app.listener.TabSelectionHandler
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import listeners.SpacingItemDecoration
import ixvelio.app.remove.databinding.EditorPreviewTemplateMenuViewBinding
import ixvelio.app.remove.snapbg.data.SnapBGHomeTemplateCategory
import ixvelio.app.remove.snapbg.data.template.Template
import ixvelio.app.remove.snapbg.screen.home.list.TemplateItem
import templates.LoadingRetryCallback

class TemplateMenuView : ConstraintLayout {

  @JvmField var callbacks: TemplateMenuCallbacks? = null

  val binding: EditorPreviewTemplateMenuViewBinding
  private val templateController = TemplateEpoxyController()
  val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
  private val spacingDecoration = SpacingItemDecoration(context, 1)

  // Start position of each category in the flattened template list
  val categoryPositions = HashMap<Int, Int>()
  private var pendingScrollPosition = 0
  var isLoadingMore = false
  private var lastVisibleItemCount = 0
  var selectedTabPosition = 0

  /** Brings a category's first template to the list's start, smoothly. */
  val scroller = object : LinearSmoothScroller(context) {
    override fun getHorizontalSnapPreference() = SNAP_TO_START
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    binding = EditorPreviewTemplateMenuViewBinding.inflate(LayoutInflater.from(context), this)

    binding.let { b ->
      b.revertButton.setOnClickListener(TemplateMenuClickListener(this, 1))
      b.moreButton.setOnClickListener(TemplateMenuClickListener(this, 2))
      b.loading.setCallbacks(LoadingRetryCallback(this))

      templateController.callback = { item, position ->
        callbacks?.onTemplateClick(item, position)
      }
      b.rvTemplate.layoutManager = layoutManager
      b.rvTemplate.setItemSpacingDp(6)
      b.rvTemplate.setController(templateController)
    }
  }

  fun setRevertButtonEnabled(enabled: Boolean) {
    binding.revertButton.isEnabled = enabled
  }

  fun setSelectedTemplate(template: Template?) {
    // Only the template is filled in, since the controller compares template ids alone. Passing
    // null clears the selection.
    val item = template?.let { TemplateItem(template = it) }

    templateController.selectedItem = item
  }

  fun setTemplateCategories(categories: List<SnapBGHomeTemplateCategory>) {
    binding.categoryTab.removeCallbacks { }
    // Listeners and tabs from an earlier call are cleared first, so repeated calls do not stack
    // scroll or tab listeners.
    binding.rvTemplate.clearOnScrollListeners()
    binding.categoryTab.clearOnTabSelectedListeners()
    binding.categoryTab.removeAllTabs()

    val tabTitles = mutableListOf<String>().apply {
      categories.forEach {
        add(it.titleName.orEmpty())
      }
    }

    // Create tabs
    tabTitles.forEach { title ->
      val tab = binding.categoryTab.newTab().apply {
        text = title
        view.setOnClickListener(TemplateMenuClickListener(this@TemplateMenuView, 0))
      }
      binding.categoryTab.addTab(tab)
    }

    val allItems = mutableListOf<TemplateItem>()

    categoryPositions.clear()
    // For example, categories with 3, 0 and 2 templates give positions {0: 0, 1: 3, 2: 3} and five
    // items in total. An empty category shares its start with the next one.
    categories.forEachIndexed { index, category ->
      categoryPositions[index] = allItems.size
      category.items.orEmpty().forEachIndexed { _, template ->
        allItems.add(
          TemplateItem(
            category.id,
            category.section.orEmpty(),
            template,
          ),
        )
      }
    }
    templateController.items = allItems
    // The tab of the category the list has scrolled to is marked, without scrolling the list.
    binding.rvTemplate.addOnScrollListener(object : RecyclerView.OnScrollListener() {
      override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val first = layoutManager.findFirstVisibleItemPosition()
        // Takes the highest category whose start is at or before the first visible item. In the
        // example above, first = 3 picks category 2, not the empty category 1. When nothing is
        // visible the position is -1, no start qualifies, and the tab is left unchanged.
        val category = categoryPositions.filterValues { it <= first }.keys.maxOrNull() ?: return
        binding.categoryTab.setScrollPosition(category, 0f, true)
      }
    })
    // This listener is added after the tabs, so the first-tab selection that addTab makes is not
    // dispatched to this handler.
    binding.categoryTab.addOnTabSelectedListener(TabSelectionHandler(this@TemplateMenuView, 5))
  }
}
