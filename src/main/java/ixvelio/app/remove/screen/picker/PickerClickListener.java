/*
 * One click handler serves several controls of SimpleImagePickerActivity, choosing its action by
 * kind: it toggles the album panel, closes it, goes back, or opens a sheet through SheetLauncher.
 */
package ixvelio.app.remove.screen.picker;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.binding.ImagePickerBinding;

import kotlin.jvm.internal.Intrinsics;

import sheet.SheetLauncher;

public final class PickerClickListener implements View.OnClickListener {
    /**
     * 0 toggles the album panel, 1 hides it, 2 acts as back, and any other value opens the sheet.
     */
    public final int kind;
    public final SimpleImagePickerActivity activity;

    public PickerClickListener(SimpleImagePickerActivity simpleImagePickerActivity, int i) {
        this.kind = i;
        this.activity = simpleImagePickerActivity;
    }

    @Override
    public final void onClick(View view) {
        boolean z = false;
        int i = this.kind;
        SimpleImagePickerActivity simpleImagePickerActivity = this.activity;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(simpleImagePickerActivity, "this$0");
                ImagePickerBinding imagePickerBinding = simpleImagePickerActivity.getBinding();
                // Throws if getBinding returns null, so clicks must not arrive before the binding
                // exists.
                Intrinsics.checkNotNull(imagePickerBinding);
                View view2 = imagePickerBinding.layoutAlbum;
                Intrinsics.checkNotNullExpressionValue(view2, "layoutAlbum");
                // 0 is View.VISIBLE: a visible panel gets hidden, while an invisible or gone one
                // gets shown.
                if (view2.getVisibility() == 0) {
                    z = true;
                }
                simpleImagePickerActivity.setAlbumVisible(!z);
                break;
            case 1:
                Intrinsics.checkNotNullParameter(simpleImagePickerActivity, "this$0");
                simpleImagePickerActivity.setAlbumVisible(false);
                break;
            case 2:
                Intrinsics.checkNotNullParameter(simpleImagePickerActivity, "this$0");
                simpleImagePickerActivity.onBackPressed();
                break;
            default:
                Intrinsics.checkNotNullParameter(simpleImagePickerActivity, "$this_runCatching");
                int i6 = UpdatePermissionSheetFragment.DEFAULT_STATE;
                FragmentManager supportFragmentManager = simpleImagePickerActivity.getSupportFragmentManager();
                Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "getSupportFragmentManager(...)");
                // The sheet reports back through a SimpleImagePickerCallback of kind 3 on the same
                // activity.
                SheetLauncher.show(simpleImagePickerActivity, supportFragmentManager, new SimpleImagePickerCallback(simpleImagePickerActivity, 3));
                break;
        }
    }
}
