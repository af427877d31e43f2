/*
 * Adds copy functions that rebuild EditorUiState and SaveUiState with chosen fields replaced, and
 * a job that keeps EditorUiState.reachLimit in step with the daily limit. EditorUiState.copy
 * always passes this state's allTools and portraitTools through unchanged. watchLimit recomputes
 * reachLimit on every emission of settingsState.
 */
package app.editor

import android.net.Uri
import ixvelio.app.remove.snapbg.data.SnapBGHomeTemplateCategory
import ixvelio.app.remove.snapbg.data.template.Template
import ixvelio.app.remove.snapbg.screen.removebg.RemovedImageData
import services.ServiceInfo
import androidx.lifecycle.viewModelScope
import app.editor2.PremiumViewModel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** [EditorUiState] with the named fields replaced; reachLimit is kept unless given. */
fun EditorUiState.copy(
    editingUri: Uri = this.editingUri,
    initialService: ServiceInfo? = this.initialService,
    removedImageData: RemovedImageData? = this.removedImageData,
    templates: List<SnapBGHomeTemplateCategory> = this.templates as List<SnapBGHomeTemplateCategory>,
    currentAppliedTemplate: Template? = this.currentAppliedTemplate,
    selectedTemplate: Template? = this.selectedTemplate,
    isTemplateLoading: Boolean = this.isTemplateLoading,
    isTemplateLoadFailed: Boolean = this.isTemplateLoadFailed,
    reachLimit: Boolean = this.reachLimit,
) = EditorUiState(editingUri, initialService, removedImageData, allTools, portraitTools, templates, currentAppliedTemplate,
    selectedTemplate, isTemplateLoading, isTemplateLoadFailed, reachLimit)

/**
 * Only showSaveDonePopup changes; saveResult is carried over as it is.
 */
fun SaveUiState.copy(showSaveDonePopup: Boolean) = SaveUiState(saveResult, showSaveDonePopup)

/** Keeps reachLimit on whether a free user has used today's saves of the preview (editor_preview). */
fun EditorViewModel.watchLimit() = viewModelScope.launch {
    // settingsState is a StateFlow, so its current value arrives at once and reachLimit is set
    // immediately. The collection never completes and ends only when viewModelScope is cancelled.
    // For example, a remaining count of 0 gives true, 2 gives false, and null (premium) gives
    // false.
    settingsState.collect { uiState.update { it.copy(reachLimit = PremiumViewModel.isDailyLimitReached(this@watchLimit, "editor_preview")) } }
}
