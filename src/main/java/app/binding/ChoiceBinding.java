/*
 * Holds the choice dialog's cancel and try-now texts, found once in an inflated dialog_choice
 * layout. inflate fails as soon as either one is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ixvelio.app.remove.R;

/** Views of layout dialog_choice: cancel and try-now. */
public final class ChoiceBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView tvCancel;
    public final TextView tvTryNow;

    public ChoiceBinding(LinearLayout rootView, TextView tvCancel, TextView tvTryNow) {
        this.rootView = rootView;
        this.tvCancel = tvCancel;
        this.tvTryNow = tvTryNow;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ChoiceBinding inflate(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.dialog_choice, null, false);
        // id always holds the id currently being looked up, so a failed lookup is named in the
        // exception below. tvTryNow is searched for only after tvCancel has been found.
        int id = R.id.tvCancel;
        TextView tvCancel = ViewBindings.findChildViewById(view, id);
        if (tvCancel != null) {
            id = R.id.tvTryNow;
            TextView tvTryNow = ViewBindings.findChildViewById(view, id);
            if (tvTryNow != null) {
                return new ChoiceBinding((LinearLayout) view, tvCancel, tvTryNow);
            }
        }
        // Reached when either lookup returns null. getResourceName gives the full
        // package:type/entry form, so a missing tvTryNow is named by its entry tvTryNow.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
