/*
 * Dialog button for an error, labelled from a string resource, whose click depends on the kind of
 * error. API and network errors run the retry callback, a server outage closes the whole activity,
 * and every other kind just dismisses the dialog.
 */
package app.editor2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.app.Dialog;

import dialog.DialogAction;

import state.ErrorType;

public final class ErrorDialogAction implements DialogAction {
    public final BaseActivity activity;
    public final int labelRes;
    public final ErrorType errorType;
    public final Function1 onRetry;

    public ErrorDialogAction(BaseActivity activity, int labelRes, ErrorType errorType, Function1 onRetry) {
        this.activity = activity;
        this.labelRes = labelRes;
        this.errorType = errorType;
        this.onRetry = onRetry;
    }

    @Override
    public final String getLabel() {
        String string = this.activity.getString(this.labelRes);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        return string;
    }

    @Override
    public final void onClick(Dialog dialog) {
        ErrorType errorType = this.errorType;
        if (errorType == ErrorType.API || errorType == ErrorType.NETWORK) {
            Function1 retryCallback = this.onRetry;
            // The dialog is handed to the callback and is not dismissed here. With no callback,
            // the click does nothing.
            if (retryCallback != null) {
                retryCallback.invoke(dialog);
            }
        } else if (errorType == ErrorType.SERVER_OUTAGE) {
            // Finishes the activity without dismissing the dialog first.
            this.activity.finish();
        } else if (dialog != null) {
            dialog.dismiss();
        }
    }
}
