package app.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/** Views of layout bottom_sheet_update_permission: its two rows. */
public final class UpdatePermissionBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView selectMorePhoto;
    public final TextView updatePermission;

    /** [flags] is kept for the callers' shape; the binding holds no other state. */
    public UpdatePermissionBinding(LinearLayout rootView, TextView selectMorePhoto, TextView updatePermission, int flags) {
        this.rootView = rootView;
        this.selectMorePhoto = selectMorePhoto;
        this.updatePermission = updatePermission;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
