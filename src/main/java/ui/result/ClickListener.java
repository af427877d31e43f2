/*
 * Wires one click handler to three actions on the super-erase result fragment. The action is
 * chosen by an index fixed at construction. Index 0 closes the host activity. Index 1 opens the
 * image picker for the remove_object feature and then closes the host activity. Any other index
 * asks the fragment's permission helper for access and saves the result once access is granted.
 */
package ui.result;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import ixvelio.app.remove.screen.editor.onboarding.SuperEraseResultFragment;
import ixvelio.app.remove.screen.picker.ImagePickerActivity;
import ixvelio.app.remove.screen.picker.PermissionHelper;

public final class ClickListener implements View.OnClickListener {
    /**
     * Selects the branch of onClick. 0 and 1 have fixed actions, and every other value, negative
     * ones included, falls into the permission-and-save branch.
     */
    public final int index;
    public final SuperEraseResultFragment fragment;

    public ClickListener(SuperEraseResultFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int index = this.index;
        SuperEraseResultFragment superEraseResultFragment = this.fragment;
        switch (index) {
            case 0:
                int closeIndex = SuperEraseResultFragment.initialIndex;
                Intrinsics.checkNotNullParameter(superEraseResultFragment, "this$0");
                superEraseResultFragment.requireActivity().finish();
                return;
            case 1:
                int pickIndex = SuperEraseResultFragment.initialIndex;
                Intrinsics.checkNotNullParameter(superEraseResultFragment, "this$0");
                int pickerFlag = ImagePickerActivity.DEFAULT_VALUE;
                Context requireContext = superEraseResultFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                // The extras name the remove_object feature and set SHOULD_SEND_RESULT to false,
                // which the picker reads under those exact keys.
                Intent intent = new Intent(requireContext, (Class<?>) ImagePickerActivity.class);
                intent.putExtra("FEATURE", "remove_object");
                intent.putExtra("SHOULD_SEND_RESULT", false);
                // Because the picker is started before this activity finishes, the picker stays on
                // the back stack in place of the result screen.
                superEraseResultFragment.startActivity(intent);
                superEraseResultFragment.requireActivity().finish();
                return;
            default:
                int permissionIndex = SuperEraseResultFragment.initialIndex;
                Intrinsics.checkNotNullParameter(superEraseResultFragment, "this$0");
                PermissionHelper permissionHelper = superEraseResultFragment.permissionHelper;
                // With no permission helper the click does nothing, and no save is attempted.
                if (permissionHelper != null) {
                    // Once access is granted the after image is saved (the merged ActionLambda's kind 12).
                    permissionHelper.requestPermissions(granted -> {
                        // A denied request ends here: nothing is saved, and the callback still
                        // returns Unit.
                        if (granted) {
                            superEraseResultFragment.saveResult();
                        }
                        return Unit.INSTANCE;
                    }, true);
                    return;
                }
                return;
        }
    }
}
