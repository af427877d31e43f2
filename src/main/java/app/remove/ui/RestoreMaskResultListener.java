/*
 * Result callback for a launched activity. When the result is OK it asks the view model to save at
 * BEST quality, passing the pad view's restore mask bitmap, and it ignores any other result.
 */
package app.remove.ui;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import kotlin.jvm.internal.Intrinsics;

import ixvelio.app.remove.screen.editor.RemoveObjectActivity;
import ixvelio.app.remove.screen.editor.brushview.IxveLioPadView;

import app.binding.EditorBinding;
import editorui.ResultListener;

public final class RestoreMaskResultListener implements ResultListener, ActivityResultCallback {
    public final RemoveObjectActivity activity;

    public RestoreMaskResultListener(RemoveObjectActivity removeObjectActivity) {
        this.activity = removeObjectActivity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        ActivityResult activityResult = (ActivityResult) obj;
        RemoveObjectActivity removeObjectActivity = this.activity;
        Intrinsics.checkNotNullParameter(removeObjectActivity, "this$0");
        // -1 is Activity.RESULT_OK, so a cancelled result (0) skips saving entirely.
        if (activityResult.getResultCode() == -1) {
            RemoveObjectViewModel viewModel = removeObjectActivity.getViewModel();
            AlbumPickerListener albumPickerListener = AlbumPickerListener.BEST;
            // binding is late-initialised. If it is still null this throws
            // UninitializedPropertyAccessException, and the throw null is never reached.
            EditorBinding editorBinding = removeObjectActivity.binding;
            if (editorBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            viewModel.onSaveClicked(albumPickerListener, ((IxveLioPadView) editorBinding.padView).getRestoreMaskBitmap());
        }
    }
}
