/*
 * A no-argument callback whose kind picks one editor action: 0 closes the editor, 1 starts the
 * editor flow, 2 throws away every edit and restarts history from the original image, and any
 * other value logs a save click and then routes the save by premium status. Every branch except 1
 * logs a Firebase Analytics event with an empty Bundle.
 */
package app.editor.callbacks

import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import android.os.Bundle

import androidx.fragment.app.FragmentManager

import common.shouldOfferPremium

import prefs.PremiumStatus

import ixvelio.app.remove.screen.photoeditor.EditorActivity
import ixvelio.app.remove.screen.photoeditor.EditorState
import ixvelio.app.remove.screen.photoeditor.navigation.EditorTool

/**
 * 编辑器操作回调
 */
class EditorActionCallback(val editor: EditorActivity, val kind: Int) : () -> Unit {

    /**
     * Nothing checks kind, so any value outside 0 to 2, including negatives, lands in the save
     * branch.
     */
    override fun invoke() {
        when (kind) {
            0 -> {
                // finish() only asks the activity to close, so the analytics event below is still
                // logged in this same call.
                editor.finish()
                val bundle = Bundle()
                Firebase.analytics.logEvent(
                    "LOCAL_EDITOR_CLICK_CONFIRM_BACK_WITH_LOST", bundle
                )
            }

            1 -> {
                editor.launchEditorFlow()
            }

            2 -> {
                editor.resetFilterMenu()
                editor.photoEditorView.clearAll()
                // Graphics are dropped from the graphicViews list as well as the screen, because
                // the state sync in EditorStateCallback re-adds views found in that list by id.
                editor.photoEditorView.graphicView.graphicViews.clear()
                // 清空历史记录，回到原图
                val viewModel = editor.viewModel
                val history = viewModel.history
                // Both stacks are emptied, so neither undo nor redo can reach a state from before
                // the reset.
                history.undoStack.clear()
                history.redoStack.clear()
                val savedStates = viewModel.pendingStates
                savedStates.clear()
                val tool = EditorViewModel.defaultTool
                val originImageUri = viewModel.originImageUri
                // The reset state carries the default tool and the original URI with no tool
                // state.
                val state = EditorState(tool, originImageUri)
                if (state.tool != EditorTool.CROP) {
                    viewModel.pushState(state, true)
                } else {
                    viewModel.viewModelScope.launch(block = ResetCropJob(state, viewModel, true))
                }
                // After the clear above, pendingStates holds at most this one entry.
                val current = viewModel.history.current()
                if (current != null) {
                    savedStates.add(current)
                }
                val bundle = Bundle()
                Firebase.analytics.logEvent(
                    "LOCAL_EDITOR_CLICK_CONFIRM_RESET_WITH_LOST", bundle
                )
            }

            else -> {
                val bundle = Bundle()
                Firebase.analytics.logEvent(
                    "LOCAL_EDITOR_CLICK_SAVE", bundle
                )
                // Premium users save directly. Everyone else gets either the upgrade dialog or the
                // watch-ad popup, whose watched ad saves.
                if (PremiumStatus.isPremium()) {
                    editor.launchEditorFlow()
                } else if (shouldOfferPremium(editor.viewModel, "editor")) {
                    val fragmentManager: FragmentManager =
                        editor.supportFragmentManager
                    app.popup.DailyLimitDialog.show(fragmentManager, "editor")
                } else {
                    app.popup.WatchAdDialog.show(editor.supportFragmentManager, "editor") { editor.launchEditorFlow() }
                }
            }
        }
    }
}
