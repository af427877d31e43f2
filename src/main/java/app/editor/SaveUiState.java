/*
 * Pairs the last save result with whether the save-done popup is showing, as a value type compared
 * on both fields.
 */
package app.editor;

import java.util.Objects;

import ixvelio.app.remove.data.SaveImageResult;

public final class SaveUiState {
    /**
     * Null until a save has produced a result; the view model starts with null and false.
     */
    public final SaveImageResult saveResult;
    public final boolean showSaveDonePopup;

    public SaveUiState(SaveImageResult saveImageResult, boolean showSaveDonePopup) {
        this.saveResult = saveImageResult;
        this.showSaveDonePopup = showSaveDonePopup;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SaveUiState)) {
            return false;
        }
        SaveUiState saveUiState = (SaveUiState) obj;
        return Objects.equals(this.saveResult, saveUiState.saveResult) && this.showSaveDonePopup == saveUiState.showSaveDonePopup;
    }

    public final int hashCode() {
        SaveImageResult saveImageResult = this.saveResult;
        // Takes the result's hash times 31 plus the flag's hash. A null result counts as 0, which
        // matches equals.
        return Boolean.hashCode(this.showSaveDonePopup) + ((saveImageResult == null ? 0 : saveImageResult.hashCode()) * 31);
    }

    public final String toString() {
        return "SaveUiState(saveResult=" + this.saveResult + ", showSaveDonePopup=" + this.showSaveDonePopup + ")";
    }
}
