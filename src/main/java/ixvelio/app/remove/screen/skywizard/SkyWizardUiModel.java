/*
 * Immutable snapshot of the sky editor screen: bitmaps, background categories and selection, two
 * opacity values, average color, progress, save result and flags, remaining save count and export
 * URI. copy builds a new snapshot from an existing one, with a bitmask choosing which fields keep
 * their current value and which take the passed arguments; state flow writers call it inside
 * compareAndSet loops. equals, hashCode and toString all cover the same fourteen fields, so
 * snapshots with equal fields compare and hash alike.
 */
package ixvelio.app.remove.screen.skywizard;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import progress.ProgressLoading;
import ixvelio.app.remove.data.SaveImageResult;

public final class SkyWizardUiModel {
    /**
     * Opacity in percent for the average color overlay; the renderer divides it by 100 and also
     * shows it on a slider.
     */
    public final float averageColorAlpha;
    /**
     * Remaining saves shown on the save button; null is allowed and passed through.
     */
    public final Integer availableSaveCount;
    /**
     * Background categories; selectedTabIndex indexes into this list when it is non-null and
     * non-empty.
     */
    public final List backgrounds;
    public final Integer averageColor;
    public final Bitmap editBitmap;
    public final Bitmap maskBitmap;
    /**
     * Set after a failure; it shows the retry button and keeps the block view visible.
     */
    public final boolean hasError;
    /**
     * Non-null while an operation is in progress; its messageRes selects the loading text.
     */
    public final ProgressLoading progressLoading;
    /**
     * Handed to handleExportUri by the renderer whenever non-null.
     */
    public final Uri exportUri;
    /**
     * Id of the chosen sky, used as image request data; null or empty means no sky is selected.
     */
    public final String selectedItemId;
    /**
     * Sky opacity in percent, divided by 100 for the view.
     */
    public final float skyAlpha;
    /**
     * Position of the selected category tab, also used to pick its backgrounds.
     */
    public final int selectedTabIndex;
    public final ixvelio.app.remove.data.SaveImageResult saveImageResult;
    /**
     * One-shot request to open the save screen; the renderer clears it through copy after acting
     * on it.
     */
    public final boolean shouldShowSaveImagePopup;

    /**
     * Argument order follows the copy bit order, not the field declaration order: editBitmap is
     * bit 1 and exportUri bit 8192.
     */
    public SkyWizardUiModel(Bitmap bitmap, Bitmap bitmap2, List list, int i, String str, float f, float f2, Integer num, ProgressLoading progressLoading, ixvelio.app.remove.data.SaveImageResult saveImageResult, boolean z, boolean z2, Integer num2, Uri uri) {
        this.editBitmap = bitmap;
        this.maskBitmap = bitmap2;
        this.backgrounds = list;
        this.selectedTabIndex = i;
        this.selectedItemId = str;
        this.skyAlpha = f;
        this.averageColorAlpha = f2;
        this.averageColor = num;
        this.progressLoading = progressLoading;
        this.saveImageResult = saveImageResult;
        this.shouldShowSaveImagePopup = z;
        this.hasError = z2;
        this.availableSaveCount = num2;
        this.exportUri = uri;
    }

    // each set bit of the mask keeps the current value of the matching field
    public static SkyWizardUiModel copy(SkyWizardUiModel skyWizardUiModel, Bitmap bitmap, Bitmap bitmap2, List list, int i, String str, float f, float f2, Integer num, ProgressLoading progressLoading, ixvelio.app.remove.data.SaveImageResult saveImageResult, boolean z, boolean z2, Integer num2, Uri uri, int i2) {
        // Bit values in argument order are 1 editBitmap, 2 maskBitmap, 4 backgrounds, 8
        // selectedTabIndex, 16 selectedItemId, 32 skyAlpha, 64 averageColorAlpha, 128
        // averageColor, 256 progressLoading, 512 saveImageResult, 1024 shouldShowSaveImagePopup,
        // 2048 hasError, 4096 availableSaveCount and 8192 exportUri. For example, 12287 keeps all
        // but availableSaveCount.
        Bitmap bitmap4 = (i2 & 1) != 0 ? skyWizardUiModel.editBitmap : bitmap;
        Bitmap bitmap5 = (i2 & 2) != 0 ? skyWizardUiModel.maskBitmap : bitmap2;
        List list3 = (i2 & 4) != 0 ? skyWizardUiModel.backgrounds : list;
        int i4 = (i2 & 8) != 0 ? skyWizardUiModel.selectedTabIndex : i;
        String str3 = (i2 & 16) != 0 ? skyWizardUiModel.selectedItemId : str;
        float f5 = (i2 & 32) != 0 ? skyWizardUiModel.skyAlpha : f;
        float f6 = (i2 & 64) != 0 ? skyWizardUiModel.averageColorAlpha : f2;
        Integer num5 = (i2 & 128) != 0 ? skyWizardUiModel.averageColor : num;
        ProgressLoading progressLoading2 = (i2 & 256) != 0 ? skyWizardUiModel.progressLoading : progressLoading;
        ixvelio.app.remove.data.SaveImageResult saveImageResult3 = (i2 & 512) != 0 ? skyWizardUiModel.saveImageResult : saveImageResult;
        boolean z5 = (i2 & 1024) != 0 ? skyWizardUiModel.shouldShowSaveImagePopup : z;
        boolean z6 = (i2 & 2048) != 0 ? skyWizardUiModel.hasError : z2;
        Integer num6 = (i2 & 4096) != 0 ? skyWizardUiModel.availableSaveCount : num2;
        Uri uri3 = (i2 & 8192) != 0 ? skyWizardUiModel.exportUri : uri;
        skyWizardUiModel.getClass();
        // Always returns a new instance, even when the mask keeps every field, as 16383 would.
        return new SkyWizardUiModel(bitmap4, bitmap5, list3, i4, str3, f5, f6, num5, progressLoading2, saveImageResult3, z5, z6, num6, uri3);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Fields are compared in constructor order and the first difference returns false; object
        // fields go through areEqual, which treats two nulls as equal.
        if (!(obj instanceof SkyWizardUiModel)) {
            return false;
        }
        SkyWizardUiModel skyWizardUiModel = (SkyWizardUiModel) obj;
        if (!Intrinsics.areEqual(this.editBitmap, skyWizardUiModel.editBitmap)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.maskBitmap, skyWizardUiModel.maskBitmap)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.backgrounds, skyWizardUiModel.backgrounds)) {
            return false;
        }
        if (this.selectedTabIndex != skyWizardUiModel.selectedTabIndex) {
            return false;
        }
        if (!Intrinsics.areEqual(this.selectedItemId, skyWizardUiModel.selectedItemId)) {
            return false;
        }
        // Float.compare, unlike ==, treats NaN as equal to itself and 0.0 as different from -0.0,
        // matching Float.hashCode.
        if (Float.compare(this.skyAlpha, skyWizardUiModel.skyAlpha) != 0) {
            return false;
        }
        if (Float.compare(this.averageColorAlpha, skyWizardUiModel.averageColorAlpha) != 0) {
            return false;
        }
        if (!Intrinsics.areEqual(this.averageColor, skyWizardUiModel.averageColor)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.progressLoading, skyWizardUiModel.progressLoading)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.saveImageResult, skyWizardUiModel.saveImageResult)) {
            return false;
        }
        if (this.shouldShowSaveImagePopup != skyWizardUiModel.shouldShowSaveImagePopup) {
            return false;
        }
        if (this.hasError != skyWizardUiModel.hasError) {
            return false;
        }
        if (!Intrinsics.areEqual(this.availableSaveCount, skyWizardUiModel.availableSaveCount)) {
            return false;
        }
        return Intrinsics.areEqual(this.exportUri, skyWizardUiModel.exportUri);
    }

    @Override
    public final int hashCode() {
        Bitmap bitmap = this.editBitmap;
        // Standard 31-multiplier combination in constructor order, with 0 for each null field,
        // over the same fields equals checks, so equal snapshots hash alike.
        int i1 = (bitmap == null ? 0 : bitmap.hashCode()) * 31;
        Bitmap bitmap2 = this.maskBitmap;
        int i = (i1 + (bitmap2 == null ? 0 : bitmap2.hashCode())) * 31;
        List list = this.backgrounds;
        int iG = ((i + (list == null ? 0 : list.hashCode())) * 31 + Integer.hashCode(this.selectedTabIndex)) * 31;
        String str = this.selectedItemId;
        int iG2 = ((((iG + (str == null ? 0 : str.hashCode())) * 31 + Float.hashCode(this.skyAlpha)) * 31) + Float.hashCode(this.averageColorAlpha)) * 31;
        Integer num = this.averageColor;
        int iHashCode = (iG2 + (num == null ? 0 : num.hashCode())) * 31;
        ProgressLoading progressLoading = this.progressLoading;
        int iHashCode2 = (iHashCode + (progressLoading == null ? 0 : progressLoading.hashCode())) * 31;
        ixvelio.app.remove.data.SaveImageResult saveImageResult = this.saveImageResult;
        int iJ = ((((iHashCode2 + (saveImageResult == null ? 0 : saveImageResult.hashCode())) * 31 + Boolean.hashCode(this.shouldShowSaveImagePopup)) * 31) + Boolean.hashCode(this.hasError)) * 31;
        Integer num2 = this.availableSaveCount;
        int iHashCode3 = num2 == null ? 0 : num2.hashCode();
        Uri uri = this.exportUri;
        return ((iJ + iHashCode3) * 31) + (uri != null ? uri.hashCode() : 0);
    }

    @Override
    public final String toString() {
        Bitmap bitmap = this.editBitmap;
        Bitmap bitmap2 = this.maskBitmap;
        List list = this.backgrounds;
        int i = this.selectedTabIndex;
        String str = this.selectedItemId;
        float f = this.skyAlpha;
        float f2 = this.averageColorAlpha;
        Integer num = this.averageColor;
        ProgressLoading progressLoading = this.progressLoading;
        ixvelio.app.remove.data.SaveImageResult saveImageResult = this.saveImageResult;
        boolean z = this.shouldShowSaveImagePopup;
        boolean z2 = this.hasError;
        Integer num2 = this.availableSaveCount;
        Uri uri = this.exportUri;
        // Lists every field by name in constructor order, e.g. SkyWizardUiModel(editBitmap=null,
        // maskBitmap=null, ...).
        StringBuilder sb = new StringBuilder("SkyWizardUiModel(editBitmap=");
        sb.append(bitmap);
        sb.append(", maskBitmap=");
        sb.append(bitmap2);
        sb.append(", backgrounds=");
        sb.append(list);
        sb.append(", selectedTabIndex=");
        sb.append(i);
        sb.append(", selectedItemId=");
        sb.append(str);
        sb.append(", skyAlpha=");
        sb.append(f);
        sb.append(", averageColorAlpha=");
        sb.append(f2);
        sb.append(", averageColor=");
        sb.append(num);
        sb.append(", progressLoading=");
        sb.append(progressLoading);
        sb.append(", saveImageResult=");
        sb.append(saveImageResult);
        sb.append(", shouldShowSaveImagePopup=");
        sb.append(z);
        sb.append(", hasError=");
        sb.append(z2);
        sb.append(", availableSaveCount=");
        sb.append(num2);
        sb.append(", exportUri=");
        sb.append(uri);
        sb.append(")");
        return sb.toString();
    }
}
