/*
 * Extension functions that apply view model state emissions to the editor's views; each one is
 * called by a matching collector coroutine. updateUi reloads the canvas, fills the menu with tools
 * and templates, and switches between the template shimmer and the retry row. It also treats
 * initialService as a one-shot value and clears it in uiState. updateTopAppBar sets the undo, redo
 * and save controls. showSaveDonePopupIfNeeded opens the save screen and then resets its own flag.
 */
package app.editor

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import app.popup.DailyLimitDialog
import coil.load
import com.facebook.shimmer.ShimmerFrameLayout
import kotlinx.coroutines.flow.update
import screens.SaveScreenLauncher
import services.ServiceInfo
import services.ServiceUtils
import ixvelio.app.remove.customview.EditorTopAppBar
import ixvelio.app.remove.screen.preview.EditorPreviewActivity
import ixvelio.app.remove.screen.preview.customview.EditorMenuView
import ixvelio.app.remove.screen.preview.customview.TemplateMenuLoadingView
import ixvelio.app.remove.screen.preview.customview.TemplateMenuView

// Updates the editor canvas and the EditorMenuView views based on UiState.
fun EditorPreviewActivity.updateUi(state: EditorUiState) {
    val editorCanvas = binding.editorCanvas as ImageView
    // This is called on every emission, even when only unrelated fields changed.
    editorCanvas.load(state.editingUri)

    val editorMenu = binding.editorMenu as EditorMenuView
    editorMenu.setAllTools(state.allTools as List<ServiceInfo>)
    editorMenu.setPortraitTools(state.portraitTools as List<ServiceInfo>)
    editorMenu.setReachLimit(state.reachLimit)
    editorMenu.setTemplateCategories(state.templates as List<ixvelio.app.remove.snapbg.data.SnapBGHomeTemplateCategory>)
    val currentAppliedTemplate = state.currentAppliedTemplate
    // Revert is enabled only while a template is applied, and the same value drives the selected
    // template.
    editorMenu.setRevertButtonEnabled(currentAppliedTemplate != null)
    editorMenu.setSelectedTemplate(currentAppliedTemplate)

    val loadingView = editorMenu.binding.menuTemplate as TemplateMenuView
    val templateMenuBinding = loadingView.binding.loading as TemplateMenuLoadingView
    val menuBinding = templateMenuBinding.binding

    val isTemplateLoading = state.isTemplateLoading
    if (isTemplateLoading) {
        val loading = menuBinding.loading as ShimmerFrameLayout
        loading.visibility = View.VISIBLE
        // startShimmer does nothing while the shimmer already runs, so repeated loading emissions
        // do not restart it.
        loading.startShimmer()
    } else {
        val loading = menuBinding.loading as ShimmerFrameLayout
        loading.stopShimmer()
        loading.visibility = View.GONE
    }

    when {
        // On failure the shimmer layout is made visible again but left stopped behind the retry
        // row, overriding the GONE set just above.
        !isTemplateLoading && state.isTemplateLoadFailed -> {
            val retryLayout = menuBinding.retryLayout as LinearLayout
            retryLayout.visibility = View.VISIBLE
            val loading = menuBinding.loading as ShimmerFrameLayout
            loading.visibility = View.VISIBLE
            loading.stopShimmer()
        }
        else -> {
            val retryLayout = menuBinding.retryLayout as LinearLayout
            retryLayout.visibility = View.GONE
        }
    }

    // The branch below either selects the service or shows the limit dialog, and then clears
    // initialService so later emissions skip this block.
    val initialService = state.initialService
    if (initialService != null) {
        val requiresPremium = ServiceUtils.requiresPremium(initialService.tier)
        // A premium-tier service after the daily limit is reached opens the limit dialog instead
        // of being selected.
        if (requiresPremium && state.reachLimit) {
            DailyLimitDialog.show(supportFragmentManager, "editor_preview")
        } else {
            val serviceId = initialService.id
            viewModel.selectService(serviceId)
        }
        // This emits a new state, so updateUi runs again with initialService null and passes
        // through this block untouched.
        viewModel.uiState.update { currentState -> currentState.copy(initialService = null) }
    }
}

// Updates EditorTopAppBar and preview button visibility based on TopAppBarUiState.
fun EditorPreviewActivity.updateTopAppBar(state: TopAppBarUiState) {
    val topAppBar = binding.topAppBar as EditorTopAppBar
    topAppBar.setUndoButtonEnabled(state.isUndoAvailable)
    topAppBar.setRedoButtonEnabled(state.isRedoAvailable)
    topAppBar.setSaveButtonState(state.saveButtonState)
    topAppBar.setSaveCount(state.saveCount)

    // Preview button is visible when undo is available.
    val previewButton = binding.btnPreview as ImageButton
    previewButton.visibility = if (state.isUndoAvailable) View.VISIBLE else View.GONE
}

// Shows the "Save Done" popup when SaveUiState.showSaveDonePopup is true.
fun EditorPreviewActivity.showSaveDonePopupIfNeeded(state: SaveUiState) {
    // The flag is cleared right after the screen opens, so a later emission that changes other
    // save fields does not open it a second time.
    if (state.showSaveDonePopup) {
        val saveResult = state.saveResult
        SaveScreenLauncher.openSaveScreen(this, saveResult, "", "")

        // Clear the popup flag in saveState atomically.
        viewModel.saveState.update { currentSaveState ->
            currentSaveState.copy(showSaveDonePopup = false)
        }
    }
}
