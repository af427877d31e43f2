/*
 * Immutable snapshot of the removal screen's UI state, held in a MutableStateFlow by the view
 * model. Updates never change an existing snapshot: copy$default builds a new instance in which a
 * bitmask picks which fields come from the old state and which from the arguments. equals and
 * hashCode cover all eleven fields, so two snapshots with the same contents compare equal and hash
 * alike.
 */
package app.editor3;

import android.graphics.Bitmap;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;


public final class RemoveWireUiState {
    
    /**
     * Both masks start null; the view model launches detection only while the matching mask is
     * still null.
     */
    public final Bitmap textMask;
    public final Bitmap wireMask;

    /**
     * Declared wire first, but the constructor and copy$default take isTextRemoved before
     * isWireRemoved, so pass arguments in that order.
     */
    public final boolean isWireRemoved;
    public final boolean isTextRemoved;
    
    public final boolean hasNoObjectDetected;
    
    public final boolean hasError;
    
    /**
     * Boxed Integer so it can be null; it is compared with areEqual.
     */
    public final Integer loadingMessage;
    
    public final boolean canUndo;
    public final boolean canRedo;

    public final boolean shouldShowSuggestionMessage;
    public final Uri exportUri;

    public RemoveWireUiState(Bitmap textMask, Bitmap wireMask, boolean isTextRemoved, boolean isWireRemoved, boolean hasNoObjectDetected, boolean hasError, Integer loadingMessage, boolean canUndo, boolean canRedo, boolean shouldShowSuggestionMessage, Uri exportUri) {
        this.textMask = textMask;
        this.wireMask = wireMask;
        this.isTextRemoved = isTextRemoved;
        this.isWireRemoved = isWireRemoved;
        this.hasNoObjectDetected = hasNoObjectDetected;
        this.hasError = hasError;
        this.loadingMessage = loadingMessage;
        this.canUndo = canUndo;
        this.canRedo = canRedo;
        this.shouldShowSuggestionMessage = shouldShowSuggestionMessage;
        this.exportUri = exportUri;
    }

    /**
     * Bit n set means field n keeps its old value and its argument is ignored, counting in
     * constructor order from textMask as bit 0 to exportUri as bit 10. Example: 2015 is 2047 minus
     * 32, so every field is kept except hasError (bit 5), which takes z4. A mask of 0 uses every
     * argument, and 2047 copies the state unchanged.
     */
    public static RemoveWireUiState copy$default(RemoveWireUiState uiState, Bitmap bitmap, Bitmap bitmap2, boolean z, boolean z2, boolean z3, boolean z4, Integer num, boolean z5, boolean z6, boolean z7, Uri uri, int i) {
        if ((i & 1) != 0) {
            bitmap = uiState.textMask;
        }
        if ((i & 2) != 0) {
            bitmap2 = uiState.wireMask;
        }
        if ((i & 4) != 0) {
            z = uiState.isTextRemoved;
        }
        if ((i & 8) != 0) {
            z2 = uiState.isWireRemoved;
        }
        if ((i & 16) != 0) {
            z3 = uiState.hasNoObjectDetected;
        }
        if ((i & 32) != 0) {
            z4 = uiState.hasError;
        }
        if ((i & 64) != 0) {
            num = uiState.loadingMessage;
        }
        if ((i & 128) != 0) {
            z5 = uiState.canUndo;
        }
        if ((i & 256) != 0) {
            z6 = uiState.canRedo;
        }
        if ((i & 512) != 0) {
            z7 = uiState.shouldShowSuggestionMessage;
        }
        if ((i & 1024) != 0) {
            uri = uiState.exportUri;
        }
        // Renaming only; z and z2 still go to isTextRemoved and isWireRemoved, in the
        // constructor's order.
        Uri uri2 = uri;
        boolean z8 = z7;
        boolean z9 = z6;
        boolean z10 = z5;
        Integer num2 = num;
        boolean z11 = z4;
        boolean z12 = z3;
        boolean z13 = z;
        boolean z14 = z2;
        return new RemoveWireUiState(bitmap, bitmap2, z13, z14, z12, z11, num2, z10, z9, z8, uri2);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RemoveWireUiState)) {
            return false;
        }
        RemoveWireUiState uiState = (RemoveWireUiState) obj;
        // Nullable fields use the null-safe Intrinsics.areEqual; booleans are compared directly.
        if (!Intrinsics.areEqual(this.textMask, uiState.textMask) || !Intrinsics.areEqual(this.wireMask, uiState.wireMask) || this.isTextRemoved != uiState.isTextRemoved || this.isWireRemoved != uiState.isWireRemoved || this.hasNoObjectDetected != uiState.hasNoObjectDetected || this.hasError != uiState.hasError || !Intrinsics.areEqual(this.loadingMessage, uiState.loadingMessage) || this.canUndo != uiState.canUndo || this.canRedo != uiState.canRedo || this.shouldShowSuggestionMessage != uiState.shouldShowSuggestionMessage || !Intrinsics.areEqual(this.exportUri, uiState.exportUri)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int i = 0;
        // Standard 31-multiplier hash over the same fields equals uses, with 0 for null, so equal
        // states hash the same.
        int hashCode = (this.textMask == null ? 0 : this.textMask.hashCode()) * 31;
        if (this.wireMask != null) {
            i = this.wireMask.hashCode();
        }
        
        // Boolean.hashCode gives 1231 for true and 1237 for false, so each flag changes the hash.
        int j = ((hashCode + i) * 31 + Boolean.hashCode(this.isTextRemoved)) * 31;

        int j2 = (j + Boolean.hashCode(this.isWireRemoved)) * 31;
        
        int j3 = (j2 + Boolean.hashCode(this.hasNoObjectDetected)) * 31;

        int j4 = (j3 + Boolean.hashCode(this.hasError)) * 31;
        
        int i2 = 0;
        if (this.loadingMessage != null) {
            i2 = this.loadingMessage.hashCode();

        }

        int j5 = ((j4 + i2) * 31 + Boolean.hashCode(this.canUndo)) * 31;

        int j6 = (j5 + Boolean.hashCode(this.canRedo)) * 31;

        int j7 = (j6 + Boolean.hashCode(this.shouldShowSuggestionMessage)) * 31;

        Uri uri = this.exportUri;
        
        // The last field is added without a further multiply by 31.
        return j7 + (uri != null ? uri.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Printed under the name UiState, not the class name.
        return "UiState(textMask=" + this.textMask + ", wireMask=" + this.wireMask + ", isTextRemoved=" + this.isTextRemoved + ", isWireRemoved=" + this.isWireRemoved + ", hasNoObjectDetected=" + this.hasNoObjectDetected + ", hasError=" + this.hasError + ", loadingMessage=" + this.loadingMessage + ", canUndo=" + this.canUndo + ", canRedo=" + this.canRedo + ", shouldShowSuggestionMessage=" + this.shouldShowSuggestionMessage + ", exportUri=" + this.exportUri + ")";
    }
}
