/*
 * A one-argument callback whose kind decides how an observed value updates the editor screen: 0
 * shows save results, 1 applies a new EditorUiState, 2 sets the save counter, 3 handles action
 * states, 4 installs filter preview URIs, and any other kind adds a bitmap as a new sticker. Each
 * branch casts the argument to the type it expects, so a value that doesn't match the kind throws
 * ClassCastException. Branch 1 compares the incoming state with editor.editorState to decide what
 * to reload, and stores the new state only at its end.
 */
package app.editor.callbacks

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import ixvelio.app.remove.screen.photoeditor.navigation.isCropTool
import ixvelio.app.remove.screen.photoeditor.navigation.isGraphicTool
import ixvelio.app.remove.screen.photoeditor.navigation.isSameToolGroup
import androidx.lifecycle.viewModelScope
import android.animation.ValueAnimator
import androidx.core.view.children
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import actions.ActionState
import actions.ActionStateDefault
import actions.ActionStateWithData

import common.showErrorDialog
import common.showSaveResult

import prefs.PremiumStatus

import extensions.orFalse
import editor.DefaultFilters
import extensions.toolMenuHeight

import graphics.MenuHeightAnimatorListener
import graphics.MenuHeightUpdateListener

import app.graphic.StickerGraphicView

import layout.resizeWithAspectRatio

import ixvelio.app.remove.R
import ixvelio.app.remove.screen.photoeditor.EditorActivity
import ixvelio.app.remove.screen.photoeditor.navigation.EditorTool

/**
 * 编辑器状态变化回调
 */
class EditorStateCallback(val editor: EditorActivity, val kind: Int) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val event = p1 as EditorOverlayState
                if (event.showResult) {
                    showSaveResult(editor, event.result)
                    // trackSaveCount is nullable; orFalse treats null as false, so the stored
                    // count goes up only when it is true.
                    if (editor.trackSaveCount.orFalse()) {
                        PremiumStatus.setCount(PremiumStatus.getCount() + 1)
                    }
                    // 结果已展示，重置标记
                    val mutableState = editor.viewModel.overlayState
                    // The compare-and-set retries until it succeeds against the value it just
                    // read, so a concurrent update is not overwritten; it keeps the result and
                    // clears only the showResult flag, so the same result is not shown again.
                    while (true) {
                        val current = mutableState.value
                        if (mutableState.compareAndSet(current, EditorOverlayState(current.result, false))) {
                            break
                        }
                    }
                }
            }
            1 -> {
                val event = p1 as EditorUiState?

                if (event == null || !event.isUpdated) {
                    // The argument is cast as nullable, so a null state or one not marked as
                    // updated leaves the screen untouched.
                    return
                }
                val editorState = event.editorState
                val tool = editorState.tool

                // Crop tools swap the normal chrome for the tool action bar; INVISIBLE keeps the
                // hidden views' space in the layout, while the divider and action bar use GONE.
                val showCropNavigation = isCropTool(tool)
                editor.binding.layoutTopBar.btnRevert.visibility =
                    if (showCropNavigation) View.INVISIBLE else View.VISIBLE
                editor.binding.layoutTopBar.btnBack.visibility =
                    if (showCropNavigation) View.INVISIBLE else View.VISIBLE
                if (tool != EditorTool.FILTER) {
                    // The slider is hidden here for every non-filter tool; for filters, the branch
                    // below shows it only if the filter supports intensity.
                    editor.setFilterSliderVisible(false)
                }
                editor.binding.viewAction.visibility =
                    if (showCropNavigation) View.INVISIBLE else View.VISIBLE
                editor.binding.toolActionBar.visibility =
                    if (showCropNavigation) View.VISIBLE else View.GONE
                editor.binding.bottomNavigation.visibility =
                    if (showCropNavigation) View.INVISIBLE else View.VISIBLE
                editor.binding.bottomNavigationDivider.visibility =
                    if (!showCropNavigation) View.VISIBLE else View.GONE
                editor.binding.bottomNavigation.tool = tool
                editor.photoEditorView.setTool(tool)

                val toolCallback = EditorToolCallback(0, editor, tool)
                // A menu with no height yet gets no animation, and the tool callback runs at once.
                if (editor.editorToolMenu.height <= 0) {
                    toolCallback.invoke()
                } else if (!isCropTool(tool) &&
                    !(editor.editorToolMenu.currentTool?.let { isCropTool(it) }).orFalse()
                ) {
                    // 菜单高度动画
                    val view = editor.editorToolMenu
                    // The animation only runs when neither the new tool nor the menu's current
                    // tool is a crop tool; a null currentTool counts as not crop.
                    val space = editor.binding.space
                    // 获取目标底部菜单栏高度
                    val targetHeight = toolMenuHeight(tool, editor)
                    val spaceHeight = space.height
                    // Example: a 300 px menu and a 40 px spacer give endSpaceHeight 340, and the
                    // animator runs ints from 300 to the target height over 199 ms.
                    val endSpaceHeight = view.height + spaceHeight
                    val startHeight = view.height
                    val animator = ValueAnimator.ofInt(startHeight, targetHeight)
                    animator.addUpdateListener(MenuHeightUpdateListener(view, space, startHeight, endSpaceHeight))
                    animator.duration = 199L
                    // The tool callback is not called here but handed to the animator listener,
                    // along with the spacer's starting height.
                    animator.addListener(MenuHeightAnimatorListener({ toolCallback.invoke() }, space, spaceHeight))
                    animator.start()
                } else {
                    // When a crop tool is involved, the callback runs first and the menu height
                    // then jumps to its target with no animation.
                    toolCallback.invoke()
                    val view = editor.editorToolMenu
                    val layoutParams = view.layoutParams as ViewGroup.LayoutParams
                    layoutParams.height = toolMenuHeight(tool, editor)
                    view.layoutParams = layoutParams
                }

                val state = editorState.state
                // The branches match on ordinal numbers, not enum constants, so reordering
                // EditorTool changes which branch runs for each tool.
                when (editorState.tool.ordinal) {
                    0 -> {
                        // The safe cast turns a state of another type into null, which is what
                        // selectFilter then receives.
                        val filterState = state as? FilterToolState
                        editor.editorToolMenu.menuFilter.selectFilter(filterState?.filter)
                        val filter = editor.binding.editorToolMenu.menuFilter.filter ?: DefaultFilters.ORIGINAL
                        val effect = filter.filter
                        // The previous filter job is cancelled before the new one starts, so only
                        // the latest effect keeps rendering; pendingJob keeps the handle for the
                        // next call.
                        editor.pendingJob?.cancel(null)
                        editor.pendingJob = editor.lifecycleScope.launch(block = EditorFilterJob(editor, effect))
                        editor.setFilterSliderVisible(filter.supportsIntensity)
                        if (filter.supportsIntensity) {
                            editor.binding.sliderFilter.value = filter.intensity
                        }
                    }

                    2 -> {
                        val adjustState = state as? AdjustToolState
                        editor.editorToolMenu.menuAdjust.setAdjustment(adjustState?.adjustment)
                    }

                    3, 4 -> {
                        val graphicState = state as? GraphicToolState
                        val photoEditorView = editor.photoEditorView
                        val graphics = graphicState?.graphics
                        val graphicView = photoEditorView.graphicView
                        graphicView.hideBoundaries()
                        // A state with no graphics gives an empty id list, so every child is
                        // removed from the container.
                        val viewIds: List<Int> = graphics?.viewIds ?: emptyList()
                        // 移除状态中没有的图形
                        val removedViews = graphicView.graphicContainer.children.toList()
                            .filter { !viewIds.contains(it.id) }
                        // The views to remove were first copied into a list, so the container is
                        // not changed while its children are being walked.
                        for (view in removedViews) {
                            graphicView.graphicContainer.removeView(view)
                        }
                        // 重新添加容器中缺少的图形
                        val missingIds = viewIds.filter { id ->
                            !graphicView.graphicContainer.children.toList().map { it.id }.contains(id)
                        }
                        // Ids not found in graphicViews are skipped without error; found views are
                        // added in viewIds order.
                        for (id in missingIds) {
                            val view = graphicView.graphicViews.firstOrNull { it.id == id }
                            if (view != null) {
                                graphicView.graphicContainer.addView(view)
                            }
                        }
                    }

                    else -> {}
                }

                // 设置图片底图
                val uri = editorState.uri
                // A null URI keeps the current base image.
                if (uri != null && uri != editor.editorState?.uri) {
                    editor.photoEditorView.setImageUri(uri)
                }
                // This block also runs when the new URI is null. If cachedBitmap is null, the !!
                // throws, the error is logged, and a null bitmap is set.
                if (editorState.uri != editor.editorState?.uri) {
                    val viewModel = editor.viewModel
                    val heightPixels = editor.resources.displayMetrics.heightPixels
                    val bitmap = try {
                        viewModel.storage.resizeBitmap(viewModel.cachedBitmap!!, heightPixels)
                    } catch (e: Exception) {
                        timber.log.Timber.e(e)
                        null
                    }
                    editor.photoEditorView.setImageBitmap(bitmap)
                }
                if (editorState.tool == EditorTool.FILTER) {
                    // Filter thumbnails are rebuilt only when the image URI changed, at the width
                    // of one filter option; a failed resize starts no job.
                    if (editor.editorState?.uri != editorState.uri) {
                        val thumbnailSize =
                            editor.resources.getDimensionPixelSize(R.dimen.editor_filter_option_width)
                        val viewModel = editor.viewModel
                        val bitmap = try {
                            viewModel.storage.resizeBitmap(viewModel.cachedBitmap!!, thumbnailSize)
                        } catch (e: Exception) {
                            timber.log.Timber.e(e)
                            null
                        }
                        if (bitmap != null) {
                            editor.lifecycleScope.launch(block = ThumbnailJob(editor, bitmap))
                        }
                    }
                }
                editor.updateToolEnabledStates()
                // The state is stored last, so the URI comparisons above see the previous state;
                // storing it earlier would stop the image from ever reloading.
                editor.editorState = editorState
            }

            2 -> {
                val counter = p1 as Int?
                editor.binding.layoutTopBar.btnSave.setCounter(counter)
                editor.updateSaveButtonState()
            }

            3 -> {
                val event = p1 as ActionState
                // Any ActionStateWithData opens the error dialog, ActionStateDefault is matched by
                // equality, and all other states are ignored.
                if (event is ActionStateWithData) {
                    showErrorDialog(editor)
                } else if (event == ActionStateDefault) {
                    editor.onActionStateDefault()
                }
            }

            4 -> {
                @Suppress("UNCHECKED_CAST")
                val filterUris = p1 as Map<String, Uri>?
                if (filterUris != null && !filterUris.isEmpty()) {
                    editor.binding.editorToolMenu.menuFilter.setFilterUris(filterUris)
                    if (editor.binding.imgOriginal.visibility == View.VISIBLE) {
                        editor.setOriginalImageVisible(false)
                    }
                }
            }

            else -> {
                val bitmap = p1 as Bitmap
                val graphicView = editor.photoEditorView.graphicView
                val context = graphicView.context

                val graphicItemView = StickerGraphicView(context)
                // 设置容器大小
                val dimen = graphicView.resources.getDimensionPixelSize(R.dimen.editor_graphic_size)
                val layoutParams = FrameLayout.LayoutParams(dimen, dimen)
                layoutParams.gravity = 17
                graphicItemView.layoutParams = layoutParams

                // The generated id lets the graphic sync in the tool branch above find this view
                // in graphicViews.
                graphicItemView.id = View.generateViewId()
                graphicView.addGraphic(graphicItemView)

                // 显示图片
                graphicItemView.bitmap = bitmap
                graphicItemView.objectView.setImageBitmap(bitmap)
                // The initial scale fits the bitmap width to the container, e.g. a 200 px
                // container and an 800 px wide bitmap give 0.25.
                graphicItemView.setInitialBitmapScale(dimen.toFloat() / bitmap.width)

                // 获取objectView的边距
                var margin = 0
                val objectViewParams = graphicItemView.objectView.layoutParams
                if (objectViewParams is ViewGroup.MarginLayoutParams) {
                    margin = objectViewParams.marginStart
                }

                // Example: an 800x400 bitmap gives ratio 2.0, and with a 12 px margin and a 200 px
                // container, outerSize is 224. The outer view is fitted in 224 with the margin,
                // and objectView in 200 with none.
                val ratio = bitmap.width.toFloat() / bitmap.height
                val outerSize = margin * 2 + dimen
                graphicItemView.resizeWithAspectRatio( // 设置graphicItemView
                    ratio,
                    outerSize,
                    outerSize,
                    margin.toFloat(),
                )
                graphicItemView.objectView.resizeWithAspectRatio( // 设置objectView
                    bitmap.width.toFloat() / bitmap.height,
                    dimen,
                    dimen,
                    0.0f,
                )

                // Tool enabled states are refreshed now that a graphic has been added.
                editor.updateToolEnabledStates()
            }
        }
    }
}
