/*
 * Shows a list of template categories above a two-column staggered grid of all their templates,
 * and returns the template the user picks to the hosting activity. showTemplates flattens the
 * categories into one ordered list, so each category's templates sit in one contiguous block.
 * Tapping a category scrolls the grid to its block, while scrolling the grid reselects the
 * category under the visible items after a 50 ms debounce. Both directions share
 * categoryController's selection and the pendingJob and scrollPending fields, and binding must be
 * set in onCreateView before the views are used.
 */
package ixvelio.app.remove.snapbg.screen.home.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import analytics.screenViewEvent
import bt.TemplateListScreen
import delegates.argument
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.binding.FragmentTemplateListBinding
import ixvelio.app.remove.R
import ixvelio.app.remove.snapbg.data.SnapBGHomeTemplateCategory
import ixvelio.app.remove.snapbg.data.template.Template
import viewext.onClick
import app.weldabex.BaseTemplateFragment
import app.weldabex.TemplateViewModel
import util.dpToPx
import kotlin.math.abs

class TemplateListFragment : BaseTemplateFragment() {
    override val viewModel: TemplateViewModel get() = listViewModel

    private val listViewModel: TemplateViewModel by viewModel()

    override fun createStateProvider(): TemplateViewModel = listViewModel

    override fun finishWithResult() {
        requireActivity().finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the caller passed categories as an argument, they are placed in the view model's
        // state before load runs.
        categories?.let { value ->
            listViewModel.categoriesState.update { value }
        }
        listViewModel.load()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return FragmentTemplateListBinding.inflate(inflater, container, false).let {
            binding = it
            it.root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.ibBack.onClick {
            finishWithResult()
        }
        // Records a screen-view analytics event each time the view is created.
        glideManager.screenViewEvent().track()
    }

    private lateinit var binding: FragmentTemplateListBinding

    private val glideManager = TemplateListScreen

    /**
     * Read once in showTemplates and then cleared, so only the first delivery of categories
     * honours it.
     */
    private var selectedCategoryId: String? by argument(null, "selectedCategory")
    private var categories: List<SnapBGHomeTemplateCategory>? by argument(null, "categories")

    private val categoryController by lazy {
        TemplateCategoryController()
    }

    override fun onViewCreatedObserve() {
        super.onViewCreatedObserve()

        categoryController.setCallback { category, position ->
            scrollToCategory(category, position)
            // Scrolls first, then updates the selection; setSelectedItem's result gates the
            // rebuild, so an unchanged selection triggers no model build.
            if (categoryController.setSelectedItem(category)) categoryController.requestModelBuild()
        }

        binding.rcvCategory.setItemSpacingDp(8)
        binding.rcvCategory.setController(categoryController)

        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // GAP_HANDLING_NONE leaves items where they were placed instead of moving them to fill
        // gaps when columns end at different heights.
        layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        binding.rcvList.layoutManager = layoutManager
        binding.rcvList.setItemSpacingDp(12)
        // 16dp left, 4dp right and 16dp bottom padding, keeping the existing top padding.
        binding.rcvList.setPadding(
            16f.dpToPx(),
            binding.rcvList.paddingTop,
            4f.dpToPx(),
            16f.dpToPx(),
        )

        val divider = DividerItemDecoration(requireContext(), DividerItemDecoration.HORIZONTAL)
        divider.setDrawable(
            ContextCompat.getDrawable(requireContext(), R.drawable.divider_horizontal_12dp)!!
        )
        binding.rcvList.addItemDecoration(divider)

        // Taps forward only the Template, dropping the category data held in TemplateItem.
        templateController.setCallback { item, _ -> onTemplateSelected(item.template) }
        binding.rcvList.setController(templateController)
        binding.rcvList.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                // Both scroll movement and state changes re-check which category is on screen;
                // updateCurrentCategory debounces the resulting selection.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    updateCurrentCategory()
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    updateCurrentCategory()
                }
            }
        )

        templateController.setLoadMoreCallback {
            listViewModel.loadMore()
        }
    }

    /**
     * openPicker and transaction are ignored: the template is returned as the "selectedTemplate"
     * extra with RESULT_OK and the activity finishes.
     */
    override fun openLayerEditor(template: Template, openPicker: Boolean, transaction: Boolean) {
        requireActivity().setResult(
            Activity.RESULT_OK,
            Intent().putExtras(
                bundleOf(
                    "selectedTemplate" to template,
                )
            )
        )
        finishWithResult()
    }

    private val templateController by lazy {
        TemplateController()
    }

    override fun showTemplates(categories: List<SnapBGHomeTemplateCategory>) {
        categoryController.setItems(categories)
        // Categories with null items add no rows; rows follow the category order, so each
        // category's templates stay together, as scrollToCategory and updateCurrentCategory
        // expect.
        templateController.setItems(categories.flatMap { category ->
            category.items.orEmpty().map {
                TemplateItem(
                    category.id, category.section.orEmpty(), it
                )
            }
        })
        // Falls back to the first category; with an empty list nothing is selected or scrolled.
        val defaultCategory =
            selectedCategoryId ?: categories.firstOrNull()?.id ?: return

        // Cleared so later calls select the first category instead of the argument.
        selectedCategoryId = null
        lifecycleScope.launch {
            // An id with no matching category leaves both selection and scroll untouched.
            val category = categories.find {
                it.id == defaultCategory
            } ?: return@launch
            if (categoryController.setSelectedItem(category)) categoryController.requestModelBuild()
            scrollToCategory(category, categories.indexOf(category))
        }
    }

    private var scrollPending = false
    private var pendingJob: Job? = null

    private fun scrollToCategory(
        category: SnapBGHomeTemplateCategory,
        position: Int,
    ) {
        scrollPending = false
        // Index of the current selection in the category list, or 0 when nothing is selected or it
        // is no longer listed; compared with position below to choose the scroll style.
        val oldPosition = categoryController.selectedItem
            ?.let(categoryController.items::indexOf)
            ?.takeIf { it >= 0 } ?: 0

        val layoutManager = (binding.rcvList.layoutManager as StaggeredGridLayoutManager)

        val spanCount = layoutManager.spanCount

        val items = templateController.items
        // start holds the category's last row index and end its first; a category with no
        // templates aborts the scroll.
        val start =
            items.indexOfLast {
                it.category == category.id
            }.takeIf { it >= 0 } ?: return

        // For example, templates at rows 10 to 19 with 2 spans give (19 + 10) / 2 = 14, minus 2 =
        // 12; small categories near the top clamp to 0.
        val end = items.indexOfFirst {
            it.category == category.id
        }.takeIf { it >= 0 } ?: return

        // Aim at the middle of the category's templates, one row earlier
        val scrollPosition = ((end + start) / 2 - spanCount).coerceAtLeast(0)

        // Neighbouring categories get an animated scroll, distant ones jump
        if (abs(position - oldPosition) <= 1) {
            binding.rcvList.smoothScrollToPosition(scrollPosition)
        } else {
            binding.rcvList.scrollToPosition(scrollPosition)
        }
    }

    private fun updateCurrentCategory() {
        if (scrollPending) return
        val layoutManager =
            binding.rcvList.layoutManager as StaggeredGridLayoutManager
        // Each column reports its own first and last visible row, so the smallest first and
        // largest last bound the visible range; a column reporting no position (-1) fails the
        // range check below and aborts.
        val left = layoutManager.findFirstVisibleItemPositions(null).minOrNull() ?: return
        val right = layoutManager.findLastVisibleItemPositions(null).maxOrNull() ?: return
        if (left !in templateController.items.indices || right !in templateController.items.indices) return

        // The templates at the top and bottom of the visible range decide which category is
        // current.
        val category1 = templateController.items[left].category
        val category2 = templateController.items[right].category
        val items = categoryController.items

        if (category1 == category2) {
            val existing = items.find {
                it.id == category2
            } ?: return
            // Cancelling the previous job means a burst of scroll events applies only the last
            // selection, 50 ms after it.
            pendingJob?.cancel()
            pendingJob = lifecycleScope.launch {
                delay(50)
                if (categoryController.setSelectedItem(existing)) categoryController.requestModelBuild()
            }
        } else {
            // Without a current selection found in the list there is nothing to compare against,
            // so nothing changes.
            val index = categoryController.selectedItem?.let(items::indexOf)?.takeIf { it >= 0 }
                ?: return

            val category = items.findLast {
                it.id == category1
            }

            if (category != null) {
                val nextIndex = items.indexOf(category)
                if (nextIndex < 0) return
                // A top category after the current selection is always taken; at or before it, the
                // selection changes only when the category list holds neither category2's id nor
                // the entry at nextIndex.
                val next = if (nextIndex <= index) {
                    !categoryController.items.any {
                        it.id == category2 || it === items[nextIndex]
                    }
                } else true

                if (next) {
                    pendingJob?.cancel()
                    pendingJob = lifecycleScope.launch {
                        delay(50)
                        if (categoryController.setSelectedItem(category)) categoryController.requestModelBuild()
                    }
                }
            }
        }
    }
}
