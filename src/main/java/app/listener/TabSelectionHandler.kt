/*
 * Routes tab selection events to one of several editor screens, with the constructor's type
 * choosing the branch and target being cast to that branch's screen class. Most branches read the
 * event position and turn it into screen state: a filter item, a pager page, a tab index or brush
 * mode in a view model, a list controller, a scroll target or an editor tool. Several branches
 * also log an analytics event named after the clicked category or tool. Only type 4 reacts to
 * unselection, calling the same update with 0 where selection used 1.
 */
package app.listener

import analytics.Analytics
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.billing.ui.AppHelpers
import extras.BundleFactory
import kotlinx.coroutines.flow.update
import widgets.BottomTool as EditorTool
import removebg.editor.BrushMode
import removeobject.RemoveObjectToolListener
import ixvelio.app.remove.customview.BottomToolsView
import ixvelio.app.remove.customview.EditorTabLayout
import ixvelio.app.remove.norvitra.screen.editor.NorviTraEditorActivity
import ixvelio.app.remove.screen.photoeditor.filter.FilterMenuView
import ixvelio.app.remove.screen.preview.customview.TemplateMenuView
import ixvelio.app.remove.screen.removebg.editbackground.EditBackgroundFragment
import ixvelio.app.remove.screen.removebg.editor.RemoveBackgroundMainEditorFragment
import ixvelio.app.remove.screen.skywizard.SkyWizardActivity
import ixvelio.app.remove.screen.skywizard.copy
import ixvelio.app.remove.snapbg.screen.cutout.editor.SnapBgRemoveBackgroundMainEditorActivity
import tabs.TabEventUtils

/**
 * Tab selection listener shared by several screens: [type] picks the behaviour and [target] is the
 * view, fragment or activity that owns the tabs.
 */
class TabSelectionHandler(
    val target: Any,
    val type: Int
) : TabSelectionListener {

    /**
     * Each branch casts target to a concrete class, so a type paired with the wrong target throws
     * ClassCastException. Branches differ on a null event: type 4 falls back to a default, type 0
     * requires an event, and the rest return without doing anything.
     */
    override fun onTabSelected(event: TabEvent?) {
        when (type) {
            4 -> {
                val filterMenu = target as FilterMenuView
                // With no event, the menu's defaultIndex is both stored and used to pick the item,
                // so a null event with defaultIndex 0 selects items[0].
                val position = event?.position ?: filterMenu.defaultIndex
                filterMenu.selectedIndex = position

                val filter = filterMenu.items[position]
                // A filter that AppHelpers classifies as the none item is selected through the
                // menu's shared noneItem rather than its own thumbnail.
                val selectedItem = if (AppHelpers.isNoneFilterItem(filter)) {
                    filterMenu.noneItem
                } else {
                    filter.thumbnail
                }
                filterMenu.selectItem(selectedItem)

                // The tab event update runs only for a real event; selection from the default
                // index skips it.
                if (event != null) {
                    TabEventUtils.update(event, 1)
                }
            }

            2 -> {
                val tabLayout = target as EditorTabLayout
                // A null or negative position stops here, so the callback only ever receives
                // indexes of 0 or more.
                val index = event?.position?.takeIf { it >= 0 } ?: return
                tabLayout.onTabSelectedCallback?.onTabSelected(index)
            }

            0 -> {
                val viewPager = target as ViewPager
                // This branch assumes a non-null event; the non-null assertion throws on null.
                val index = event!!.position
                viewPager.setCurrentItem(index)
            }

            6 -> {
                val index = event?.position?.takeIf { it >= 0 } ?: return
                val fragment = target as EditBackgroundFragment
                // The update call replaces the state atomically through a copy, so only
                // selectedTabIndex changes and other fields written concurrently are kept.
                fragment.viewModel().state.update { it.copy(selectedTabIndex = index) }

                // A tab without text is logged with an empty category name.
                val categoryName = event.text?.toString().orEmpty()
                Analytics.getInstance().logEvent(
                    "REMOVEBG_EDITBG_CLICK_CATEGORY",
                    AppHelpers.createBundle("category_name" to categoryName)
                )
            }

            3 -> {
                val editorActivity = target as NorviTraEditorActivity
                val position = event?.position ?: return

                // Only positions 0 and 1 swap the list controller and log an event; any other
                // position is ignored.
                when (position) {
                    0 -> {
                        editorActivity.binding().recyclerView.setController(
                            editorActivity.backdropController.value
                        )
                        Analytics.getInstance().logEvent(
                            "PASSPORT_MAKER_EDITOR_CLICK_BACKDROP",
                            Bundle()
                        )
                    }

                    1 -> {
                        editorActivity.binding().recyclerView.setController(
                            editorActivity.clothController.value
                        )
                        Analytics.getInstance().logEvent(
                            "PASSPORT_MAKER_EDITOR_CLICK_CLOTHS",
                            Bundle()
                        )
                    }
                }
            }

            8 -> {
                val index = event?.position?.takeIf { it >= 0 } ?: return
                val activity = target as SkyWizardActivity
                activity.viewModel().state.update { it.copy(selectedTabIndex = index) }

                val categoryName = event.text.toString()
                Analytics.getInstance().logEvent(
                    "SKY_EDITOR_CLICK_EFFECT_CATEGORY",
                    AppHelpers.createBundle("effect_category_name" to categoryName)
                )
            }

            5 -> {
                val templateMenuView = target as TemplateMenuView
                // While isLoadingMore is false, selections here change nothing and are not logged.
                if (!templateMenuView.isLoadingMore) return

                val index = event?.position?.takeIf { it != -1 } ?: return
                // Without a stored scroll position for this index, the smooth scroll is skipped,
                // but the tab position is still stored and the click is logged.
                templateMenuView.categoryPositions[index]?.let { scrollX ->
                    templateMenuView.scroller.apply {
                        targetPosition = scrollX
                    }.also {
                        templateMenuView.layoutManager.startSmoothScroll(it)
                    }
                }

                templateMenuView.selectedTabPosition = index
                val categoryName = event.text?.toString().orEmpty()
                Analytics.getInstance().logEvent(
                    "PREVIEW_TEMPLATE_CLICK_CATEGORY",
                    AppHelpers.createBundle("category_name" to categoryName)
                )
            }

            7 -> {
                val index = event?.position ?: return
                val fragment = target as RemoveBackgroundMainEditorFragment
                val viewModel = fragment.viewModel()
                // The position is used as a BrushMode ordinal, so position 1 selects the second
                // declared mode.
                val brushMode = BrushMode.values()[index]
                viewModel.state.update { it.copy(brushMode = brushMode) }
            }

            // A null event leaves the tool view unchanged.
            1 -> if (event != null) {
                val index = event.position.takeIf { it >= 0 } ?: return
                val view = target as BottomToolsView
                // Tool order follows the declaration order of the tool entries, so position 0
                // picks the first entry.
                val newTool = EditorTool.entries.toTypedArray()[index]
                view.currentTool = newTool
                // currentTool is set even without a listener; the screen changes below only run
                // when a listener exists, and that listener must be a RemoveObjectToolListener.
                view.toolSelectedListener?.let { listener ->
                    val activity = (listener as RemoveObjectToolListener).activity
                    when (newTool) {
                        // AUTO shows the auto AI panel and hides the manual editor, and the
                        // loading flag is computed before onAutoToolSelected runs.
                        EditorTool.AUTO -> {
                            // The loading indicator stays while no objects are available yet
                            activity.binding.autoAiToolView.setLoadingVisibility(
                                activity.viewModel().screenState.value.suggestions.isNullOrEmpty()
                            )
                            activity.viewModel().onAutoToolSelected()
                            Analytics.getInstance().logEvent(
                                "REMOVE_OBJECT_CLICK_AUTO_AI",
                                BundleFactory.create("session_id", activity.sessionId())
                            )
                            activity.binding.autoAiToolView.visibility = View.VISIBLE
                            activity.binding.vEditor.visibility = View.GONE
                            activity.binding.ixveLioPadView.setTool(EditorTool.AUTO)
                        }

                        // MANUAL is the mirror of AUTO: it hides the auto panel, shows the editor,
                        // and notifies the view model last.
                        EditorTool.MANUAL -> {
                            Analytics.getInstance().logEvent(
                                "REMOVE_OBJECT_CLICK_MANUAL",
                                BundleFactory.create("session_id", activity.sessionId())
                            )
                            activity.binding.ixveLioPadView.setTool(EditorTool.MANUAL)
                            activity.binding.autoAiToolView.visibility = View.GONE
                            activity.binding.vEditor.visibility = View.VISIBLE
                            activity.viewModel().onManualToolSelected()
                        }
                    }
                    // Both refreshes run after either tool branch, so the toolbar and action
                    // buttons follow the tool that was just applied.
                    activity.refreshToolbar()
                    activity.refreshActions()
                }
            }

            else -> {
                // Every type not matched above lands here, casting target to the SnapBg activity
                // and mapping the position to a BrushMode ordinal the same way as type 7.
                val index = event?.position ?: return
                val activity = target as SnapBgRemoveBackgroundMainEditorActivity
                val viewModel = activity.viewModel()
                val brushMode = BrushMode.values()[index]
                viewModel.state.update { it.copy(brushMode = brushMode) }
            }
        }
    }

    /**
     * Only type 4 handles unselection; a null event is passed through to the update unchanged.
     */
    override fun onTabUnselected(event: TabEvent?) {
        when (type) {
            4 -> {
                TabEventUtils.update(event, 0)
            }

            else -> {
                // Not use
            }
        }
    }

    /**
     * Reselecting a tab is deliberately a no-op for every type.
     */
    override fun onTabReselected() {
        // Not use
    }
}
