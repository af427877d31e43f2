/*
 * Holds an immutable before/after pair of bitmaps plus a flag that asks the screen to announce a
 * saved image. Updates go through copy, which builds a new instance instead of changing fields.
 * That lets the state flow holding it detect changes through equals. Equality and hashing cover
 * all three fields.
 */
package ui.result;

import android.graphics.Bitmap;

import kotlin.jvm.internal.Intrinsics;

public final class ComparisonState {
    public final Bitmap afterImage;
    public final Bitmap beforeImage;
    public final boolean showSavedMessage;

    public ComparisonState(Bitmap beforeImage, Bitmap afterImage, boolean showSavedMessage) {
        this.beforeImage = beforeImage;
        this.afterImage = afterImage;
        this.showSavedMessage = showSavedMessage;
    }

    /**
     * Each set bit in mask keeps the existing field and ignores the matching argument: bit 1 keeps
     * beforeImage, bit 2 keeps afterImage, bit 4 keeps showSavedMessage. For example, mask 3 keeps
     * both images and takes showSavedMessage from the argument, and mask 7 returns an equal copy.
     */
    public static ComparisonState copy(ComparisonState comparisonState, Bitmap beforeImage, Bitmap afterImage, boolean showSavedMessage, int mask) {
        if ((mask & 1) != 0) {
            beforeImage = comparisonState.beforeImage;
        }
        if ((mask & 2) != 0) {
            afterImage = comparisonState.afterImage;
        }
        if ((mask & 4) != 0) {
            showSavedMessage = comparisonState.showSavedMessage;
        }
        // With mask 0 no field is read, so this call is what throws NullPointerException for a
        // null source state.
        comparisonState.getClass();
        return new ComparisonState(beforeImage, afterImage, showSavedMessage);
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ComparisonState)) {
            return false;
        }
        ComparisonState comparisonState = (ComparisonState) obj;
        if (!Intrinsics.areEqual(this.beforeImage, comparisonState.beforeImage)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.afterImage, comparisonState.afterImage)) {
            return false;
        }
        return this.showSavedMessage == comparisonState.showSavedMessage;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        Bitmap beforeImage = this.beforeImage;
        // Folds the fields with multiplier 31, and a null image contributes 0, so two states with
        // null images and the same flag hash alike.
        int hashCode = (beforeImage == null ? 0 : beforeImage.hashCode()) * 31;
        Bitmap afterImage = this.afterImage;
        return Boolean.hashCode(this.showSavedMessage) + ((hashCode + (afterImage != null ? afterImage.hashCode() : 0)) * 31);
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("UiState(beforeImage=");
        builder.append(this.beforeImage);
        builder.append(", afterImage=");
        builder.append(this.afterImage);
        builder.append(", showSavedMessage=");
        builder.append(this.showSavedMessage);
        builder.append(")");
        return builder.toString();
    }
}
