/*
 * Click handler whose behaviour is chosen by the action number fixed at construction. Action 0
 * starts object removal: it shows a loading popup, reads the current selection and the brush and
 * restore masks from the pad view, hands them to the view model, and then resets view model state.
 * Every other action hides the lazily inflated view stub if one exists.
 */
package app.remove.ui;

import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import ixvelio.app.remove.R;
import ixvelio.app.remove.screen.editor.RemoveObjectActivity;
import ixvelio.app.remove.screen.editor.brushview.IxveLioPadView;

import app.binding.EditorBinding;
import listeners.LazyViewStub;

public final class RemoveObjectClickListener implements View.OnClickListener {
    /**
     * 0 selects removal, and any other value selects hiding the view stub.
     */
    public final int action;
    public final RemoveObjectActivity activity;

    public RemoveObjectClickListener(RemoveObjectActivity removeObjectActivity, int action) {
        this.action = action;
        this.activity = removeObjectActivity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        RemoveObjectActivity removeObjectActivity = this.activity;
        switch (action) {
            case 0:
                Intrinsics.checkNotNullParameter(removeObjectActivity, "this$0");
                // The popup is shown before onRemoveClicked is called, so it is already up while
                // that call runs.
                String string = removeObjectActivity.getString(R.string.popup_loading_remove_objects);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                removeObjectActivity.showLoading(string);
                RemoveObjectViewModel viewModel = removeObjectActivity.getViewModel();
                EditorBinding editorBinding = removeObjectActivity.binding;
                // binding is a late-initialised property. If it is still null this throws
                // UninitializedPropertyAccessException, and the throw null after it is never
                // reached. The same check guards each read below, so the six reads either all
                // succeed or the click aborts.
                if (editorBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                List<String> selectedIds = ((IxveLioPadView) editorBinding.padView).getSelectedIds();
                EditorBinding editorBinding2 = removeObjectActivity.binding;
                if (editorBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                List<String> selectedObjectTypes = ((IxveLioPadView) editorBinding2.padView).getSelectedObjectTypes();
                EditorBinding editorBinding3 = removeObjectActivity.binding;
                if (editorBinding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Bitmap brushBitmap = ((IxveLioPadView) editorBinding3.padView).getBrushBitmap();
                EditorBinding editorBinding4 = removeObjectActivity.binding;
                if (editorBinding4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Bitmap restoreMaskBitmap = ((IxveLioPadView) editorBinding4.padView).getRestoreMaskBitmap();
                EditorBinding editorBinding5 = removeObjectActivity.binding;
                if (editorBinding5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                boolean hasBrushMask = ((IxveLioPadView) editorBinding5.padView).hasBrushMask();
                EditorBinding editorBinding6 = removeObjectActivity.binding;
                if (editorBinding6 != null) {
                    // The six values go in this order: selected ids, their object types, brush
                    // bitmap, restore mask bitmap, then whether a brush mask exists and whether a
                    // restore mask exists.
                    viewModel.onRemoveClicked(selectedIds, selectedObjectTypes, brushBitmap, restoreMaskBitmap, hasBrushMask, ((IxveLioPadView) editorBinding6.padView).hasRestoreMask());
                    // resetState2 runs only after onRemoveClicked returns, so the view model
                    // already holds the inputs when its state is reset.
                    removeObjectActivity.getViewModel().resetState2();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            default:
                Intrinsics.checkNotNullParameter(removeObjectActivity, "this$0");
                // lazyViewStub is null when no stub was set up, in which case the click does
                // nothing.
                LazyViewStub lazyViewStub = removeObjectActivity.lazyViewStub;
                if (lazyViewStub != null) {
                    lazyViewStub.setVisible(false);
                    return;
                }
                return;
        }
    }
}
