/*
 * Holds the error popup's icon and three texts as public final fields, filled once from one
 * inflated api_error layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ixvelio.app.remove.R;

/** Views of layout api_error: the error popup's icon, texts and button. */
public final class ApiErrorBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ImageView imgIcon;
    public final TextView tvTitle;
    public final TextView tvDesc;
    public final TextView tvDefault;

    public ApiErrorBinding(LinearLayout rootView, ImageView imgIcon, TextView tvTitle, TextView tvDesc, TextView tvDefault) {
        this.rootView = rootView;
        this.imgIcon = imgIcon;
        this.tvTitle = tvTitle;
        this.tvDesc = tvDesc;
        this.tvDefault = tvDefault;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ApiErrorBinding inflate(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.api_error, null, false);
        // findChildViewById searches the views under the root, not the root itself. The result
        // goes to the constructor as found, with no null check.
        ImageView imgIcon = ViewBindings.findChildViewById(view, R.id.imgIcon);
        TextView tvTitle = ViewBindings.findChildViewById(view, R.id.tvTitle);
        TextView tvDesc = ViewBindings.findChildViewById(view, R.id.tvDesc);
        TextView tvDefault = ViewBindings.findChildViewById(view, R.id.tvDefault);
        // The layout's root must be a LinearLayout; any other root type makes this cast throw
        // ClassCastException.
        return new ApiErrorBinding((LinearLayout) view, imgIcon, tvTitle, tvDesc, tvDefault);
    }
}
