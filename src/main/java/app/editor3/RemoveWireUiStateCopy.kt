package app.editor3

import android.graphics.Bitmap
import android.net.Uri

/** The Kotlin form of [RemoveWireUiState.copy$default]: a copy with the named fields changed. */
fun RemoveWireUiState.copy(
    textMask: Bitmap? = this.textMask,
    wireMask: Bitmap? = this.wireMask,
    isTextRemoved: Boolean = this.isTextRemoved,
    isWireRemoved: Boolean = this.isWireRemoved,
    hasNoObjectDetected: Boolean = this.hasNoObjectDetected,
    hasError: Boolean = this.hasError,
    loadingMessage: Int? = this.loadingMessage,
    canUndo: Boolean = this.canUndo,
    canRedo: Boolean = this.canRedo,
    shouldShowSuggestionMessage: Boolean = this.shouldShowSuggestionMessage,
    exportUri: Uri? = this.exportUri,
) = RemoveWireUiState(textMask, wireMask, isTextRemoved, isWireRemoved, hasNoObjectDetected, hasError, loadingMessage, canUndo,
    canRedo, shouldShowSuggestionMessage, exportUri)
