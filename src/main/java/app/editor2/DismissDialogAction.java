package app.editor2;

import kotlin.jvm.internal.Intrinsics;

import android.app.Dialog;

import dialog.DialogAction;

import listeners.EditorTarget;

/**
 * Plain close button. The label resolves from labelRes on each call. As an editor's top-bar
 * listener, labelRes is the screen's kind that TopBarClickListener reads (0 remove objects, 1
 * wire/text removal, 2 the preview).
 */
public class DismissDialogAction implements EditorTarget, DialogAction {
    public final BaseActivity activity;
    public final int labelRes;

    public DismissDialogAction(BaseActivity activity, int labelRes) {
        this.activity = activity;
        this.labelRes = labelRes;
    }

    @Override
    public String getLabel() {
        String string = this.activity.getString(this.labelRes);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        return string;
    }

    @Override
    public void onClick(Dialog dialog) {
        // A null dialog makes the click a no-op.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
