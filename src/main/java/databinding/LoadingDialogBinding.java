/*
 * Inflates the loading dialog and checks that its one required child exists before building the
 * binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ixvelio.app.remove.R;

/** Views of layout loading_dialog: a spinner and its title. */
public final class LoadingDialogBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView title;

    public LoadingDialogBinding(LinearLayout rootView, TextView title) {
        this.rootView = rootView;
        this.title = title;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LoadingDialogBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the root is returned unattached and its layout attributes produce
        // no LayoutParams until a dialog adds it.
        View view = inflater.inflate(R.layout.loading_dialog, null, false);
        TextView title = ViewBindings.findChildViewById(view, R.id.title);
        // The exception message names the missing id by its full resource name, which
        // getResourceName reads from the view's resources.
        if (title == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.title)));
        }
        // Throws ClassCastException if loading_dialog's root is not a LinearLayout.
        return new LoadingDialogBinding((LinearLayout) view, title);
    }
}
