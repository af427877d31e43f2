/*
 * Describes the editor's top bar: whether undo and redo are available, an optional save count and
 * the save button state, compared as a value.
 */
package app.editor;


import java.util.Objects;

import widgets.SaveButtonState;

public final class TopAppBarUiState {
    public final boolean isRedoAvailable;
    public final boolean isUndoAvailable;
    public final SaveButtonState saveButtonState;
    /**
     * Null when no count is shown; updateTopBarState always passes null.
     */
    public final Integer saveCount;

    /**
     * Arguments come in the order undo, redo, saveCount, button state, which differs from the
     * field order, so swapping the two booleans compiles but shows the wrong buttons. The button
     * state must not be null.
     */
    public TopAppBarUiState(boolean isUndoAvailable, boolean isRedoAvailable, Integer saveCount, SaveButtonState saveButtonState) {
        Objects.requireNonNull(saveButtonState, "saveButtonState");
        this.isUndoAvailable = isUndoAvailable;
        this.isRedoAvailable = isRedoAvailable;
        this.saveCount = saveCount;
        this.saveButtonState = saveButtonState;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TopAppBarUiState)) {
            return false;
        }
        TopAppBarUiState topAppBarUiState = (TopAppBarUiState) obj;
        return this.isUndoAvailable == topAppBarUiState.isUndoAvailable && this.isRedoAvailable == topAppBarUiState.isRedoAvailable && Objects.equals(this.saveCount, topAppBarUiState.saveCount) && this.saveButtonState == topAppBarUiState.saveButtonState;
    }

    public final int hashCode() {
        int j = ((Boolean.hashCode(this.isUndoAvailable) * 31) + Boolean.hashCode(this.isRedoAvailable)) * 31;
        Integer num = this.saveCount;
        // Folds undo, redo, saveCount (0 when null) and the enum's hash with multiplier 31.
        return this.saveButtonState.hashCode() + ((j + (num == null ? 0 : num.hashCode())) * 31);
    }

    public final String toString() {
        return "TopAppBarUiState(isUndoAvailable=" + this.isUndoAvailable + ", isRedoAvailable=" + this.isRedoAvailable + ", saveCount=" + this.saveCount + ", saveButtonState=" + this.saveButtonState + ")";
    }
}
