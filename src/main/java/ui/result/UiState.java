/*
 * Holds an immutable snapshot of the object-removal screen: the image, the detected objects, the
 * suggested object ids, and four flags for scanning, removing, navigating to the result and
 * showing a tooltip. Changes go through copy, which builds a new instance. Value equality over all
 * seven fields lets a state flow skip updates that change nothing. Only suggestedObjectIds must be
 * non-null, and the constructor and copy both enforce that.
 */
package ui.result;

import android.graphics.Bitmap;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class UiState {
    public final Bitmap bitmap;
    /**
     * May be null, as in the initial state built by SuperEraseResultViewModel, so readers must
     * check it.
     */
    public final List detectedObjects;
    /**
     * Always non-null, because the constructor rejects null, so hashCode hashes it without a
     * check.
     */
    public final List suggestedObjectIds;
    public final boolean isScanning;
    public final boolean isRemoving;
    public final boolean navigateToResult;
    public final boolean showTooltip;

    public UiState(Bitmap bitmap, List detectedObjects, List suggestedObjectIds, boolean isScanning, boolean isRemoving, boolean navigateToResult, boolean showTooltip) {
        Intrinsics.checkNotNullParameter(suggestedObjectIds, "suggestedObjectIds");
        this.bitmap = bitmap;
        this.detectedObjects = detectedObjects;
        this.suggestedObjectIds = suggestedObjectIds;
        this.isScanning = isScanning;
        this.isRemoving = isRemoving;
        this.navigateToResult = navigateToResult;
        this.showTooltip = showTooltip;
    }

    /**
     * Each set bit keeps the existing field and ignores the argument: 1 bitmap, 2 detectedObjects,
     * 4 suggestedObjectIds, 8 isScanning, 16 isRemoving, 32 navigateToResult, 64 showTooltip. For
     * example, mask 111 (127 minus 16) keeps everything except isRemoving, which comes from the
     * argument.
     */
    public static UiState copy(UiState uiState, Bitmap bitmap, List detectedObjects, List suggestedObjectIds, boolean isScanning, boolean isRemoving, boolean navigateToResult, boolean showTooltip, int mask) {
        Bitmap newBitmap = (mask & 1) != 0 ? uiState.bitmap : bitmap;
        List newDetectedObjects = (mask & 2) != 0 ? uiState.detectedObjects : detectedObjects;
        List newSuggestedObjectIds = (mask & 4) != 0 ? uiState.suggestedObjectIds : suggestedObjectIds;
        boolean newIsScanning = (mask & 8) != 0 ? uiState.isScanning : isScanning;
        boolean newIsRemoving = (mask & 16) != 0 ? uiState.isRemoving : isRemoving;
        boolean newNavigateToResult = (mask & 32) != 0 ? uiState.navigateToResult : navigateToResult;
        boolean newShowTooltip = (mask & 64) != 0 ? uiState.showTooltip : showTooltip;
        // Throws NullPointerException for a null source even when no bit forces a field read.
        uiState.getClass();
        // Passing null for suggestedObjectIds with bit 4 clear is rejected here, before any
        // instance is built.
        Intrinsics.checkNotNullParameter(newSuggestedObjectIds, "suggestedObjectIds");
        return new UiState(newBitmap, newDetectedObjects, newSuggestedObjectIds, newIsScanning, newIsRemoving, newNavigateToResult, newShowTooltip);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UiState)) {
            return false;
        }
        UiState uiState = (UiState) obj;
        // areEqual treats two nulls as equal and otherwise defers to equals, so the lists compare
        // by contents.
        if (!Intrinsics.areEqual(this.bitmap, uiState.bitmap)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.detectedObjects, uiState.detectedObjects)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.suggestedObjectIds, uiState.suggestedObjectIds)) {
            return false;
        }
        if (this.isScanning != uiState.isScanning) {
            return false;
        }
        if (this.isRemoving != uiState.isRemoving) {
            return false;
        }
        if (this.navigateToResult != uiState.navigateToResult) {
            return false;
        }
        return this.showTooltip == uiState.showTooltip;
    }

    @Override
    public final int hashCode() {
        Bitmap bitmap = this.bitmap;
        int hashCode = (bitmap == null ? 0 : bitmap.hashCode()) * 31;
        List list = this.detectedObjects;
        // Each field is folded in with multiplier 31, and a null bitmap or null detected list
        // contributes 0.
        hashCode = (((hashCode + (list != null ? list.hashCode() : 0)) * 31) + this.suggestedObjectIds.hashCode()) * 31;
        hashCode = (((hashCode + Boolean.hashCode(this.isScanning)) * 31 + Boolean.hashCode(this.isRemoving)) * 31 + Boolean.hashCode(this.navigateToResult)) * 31;
        return Boolean.hashCode(this.showTooltip) + hashCode;
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("UiState(bitmap=");
        builder.append(this.bitmap);
        builder.append(", detectedObjects=");
        builder.append(this.detectedObjects);
        builder.append(", suggestedObjectIds=");
        builder.append(this.suggestedObjectIds);
        builder.append(", isScanning=");
        builder.append(this.isScanning);
        builder.append(", isRemoving=");
        builder.append(this.isRemoving);
        builder.append(", navigateToResult=");
        builder.append(this.navigateToResult);
        builder.append(", showTooltip=");
        builder.append(this.showTooltip);
        builder.append(")");
        return builder.toString();
    }
}
