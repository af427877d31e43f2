/*
 * Receives Dexter's multi-permission result for either a PermissionHelper (kind 0) or a
 * MediaPermissionHelper (any other kind) and turns it into a single Boolean callback. A full grant
 * or partial media access gives true. Otherwise the callback gets false. When a permission is also
 * permanently denied and the activity is started, a ChoiceDialog is logged and shown as well. The
 * kind must match the target's type, because target is cast according to kind.
 */
package ixvelio.app.remove.screen.picker;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import analytics.Analytics;

import extensions.BooleanExtKt;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import app.popup.ChoiceDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

import ixvelio.app.remove.screen.photoeditor.navigation.NavigationActionCallback;
import ixvelio.app.remove.screen.video.picker.MediaPermissionHelper;

public final class PermissionListener implements MultiplePermissionsListener {
    /**
     * 0 means target is a PermissionHelper; any other value means a MediaPermissionHelper.
     */
    public final int kind;
    public final Object target;
    public final Function1<? super Boolean, Unit> callback;

    public PermissionListener(int kind, Object target, Function1<? super Boolean, Unit> callback) {
        this.kind = kind;
        this.target = target;
        this.callback = callback;
    }

    @Override
    public final void onPermissionRationaleShouldBeShown(List list, PermissionToken permissionToken) {
        // Both kinds continue the request without a custom rationale, so the system prompt appears
        // again; a null token is ignored.
        switch (this.kind) {
            case 0:
                if (permissionToken != null) {
                    permissionToken.continuePermissionRequest();
                }
                return;
            default:
                if (permissionToken != null) {
                    permissionToken.continuePermissionRequest();
                    return;
                }
                return;
        }
    }

    @Override
    public final void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
        // Dialogs are shown only when the activity is at least at this state.
        Lifecycle.State lifecycleState = Lifecycle.State.STARTED;
        int i = this.kind;
        Object obj = this.target;
        Function1<? super Boolean, Unit> content = this.callback;
        switch (i) {
            case 0:
                Boolean bool = null;
                // A null report counts as not granted, so only the helper's partial-access check
                // can still give true.
                if (BooleanExtKt.isTrue(multiplePermissionsReport != null ? Boolean.valueOf(multiplePermissionsReport.areAllPermissionsGranted()) : null) || ((PermissionHelper) obj).hasPartialMediaAccess()) {
                    content.invoke(Boolean.TRUE);
                }
                else {
                    // After a permanent denial the system prompt won't appear again, hence the
                    // dialog; a null report skips it.
                    if (BooleanExtKt.isTrue(multiplePermissionsReport != null ? Boolean.valueOf(multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) : bool)) {
                        PermissionHelper permissionHelper = (PermissionHelper) obj;
                        FragmentActivity fragmentActivity = permissionHelper.activity;
                        // Below STARTED the dialog is skipped, so no fragment transaction runs on
                        // an activity that is stopping or stopped; the callback still gets false.
                        if (fragmentActivity.getLifecycle().getCurrentState().compareTo(lifecycleState) >= 0) {
                            Bundle bundle = new Bundle();
                            Analytics.getInstance().logEvent("POPUP_PERMISSION_LAUNCH", bundle);
                            ChoiceDialog choiceDialog = new ChoiceDialog();
                            choiceDialog.show(fragmentActivity.getSupportFragmentManager(), "");
                            // The dialog's callback is attached right after show, with the helper
                            // as its target.
                            choiceDialog.callback = new NavigationActionCallback(permissionHelper, 4);
                        }
                    }
                    // False is sent whether or not the dialog was shown.
                    content.invoke(Boolean.FALSE);
                }
                return;
            default:
                // Same rules as kind 0 for a MediaPermissionHelper target; only the code passed to
                // the dialog's callback differs.
                if (BooleanExtKt.isTrue(multiplePermissionsReport != null ? Boolean.valueOf(multiplePermissionsReport.areAllPermissionsGranted()) : null) || ((MediaPermissionHelper) obj).hasPartialMediaAccess()) {
                    content.invoke(Boolean.TRUE);
                }
                else {
                    if (BooleanExtKt.isTrue(multiplePermissionsReport != null ? Boolean.valueOf(multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) : null)) {
                        MediaPermissionHelper mediaPermissionHelper = (MediaPermissionHelper) obj;
                        FragmentActivity fragmentActivity2 = mediaPermissionHelper.activity;
                        if (fragmentActivity2.getLifecycle().getCurrentState().compareTo(lifecycleState) >= 0) {
                            Bundle bundle2 = new Bundle();
                            Analytics.getInstance().logEvent("POPUP_PERMISSION_LAUNCH", bundle2);
                            ChoiceDialog choiceDialog2 = new ChoiceDialog();
                            choiceDialog2.show(fragmentActivity2.getSupportFragmentManager(), "");
                            choiceDialog2.callback = new NavigationActionCallback(mediaPermissionHelper, 10);
                        }
                    }
                    content.invoke(Boolean.FALSE);
                }
                return;
        }
    }
}
