/*
 * Holds the loading popup's spinner image and message text, found once in an inflated loading
 * layout. inflate fails on the first one that is absent.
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

/** Views of layout loading: the spinner and the message under it. */
public final class LoadingBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ImageView imgLoading;
    public final TextView vContent;

    public LoadingBinding(LinearLayout rootView, ImageView imgLoading, TextView vContent) {
        this.rootView = rootView;
        this.imgLoading = imgLoading;
        this.vContent = vContent;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LoadingBinding inflate(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.loading, null, false);
        // id always holds the id currently being looked up, so the exception below can name it.
        // vContent is searched for only after imgLoading has been found.
        int id = R.id.imgLoading;
        ImageView imgLoading = ViewBindings.findChildViewById(view, id);
        if (imgLoading != null) {
            id = R.id.vContent;
            TextView vContent = ViewBindings.findChildViewById(view, id);
            if (vContent != null) {
                return new LoadingBinding((LinearLayout) view, imgLoading, vContent);
            }
        }
        // Reached when either lookup returns null. For example, if imgLoading is present but
        // vContent is not, the message names vContent.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
