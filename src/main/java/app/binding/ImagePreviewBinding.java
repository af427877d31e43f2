/*
 * Holds the photo preview's image and its select, edit and retry texts, found once in one inflated
 * image_preview layout. inflate looks up all four views before checking any of them.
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

/** Views of layout image_preview: the picked photo and its select, edit and retry buttons. */
public final class ImagePreviewBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ImageView ivSelectedImage;
    public final TextView tvSelect;
    public final TextView tvEdit;
    public final TextView tvRetry;

    public ImagePreviewBinding(LinearLayout rootView, ImageView ivSelectedImage, TextView tvSelect, TextView tvEdit, TextView tvRetry) {
        this.rootView = rootView;
        this.ivSelectedImage = ivSelectedImage;
        this.tvSelect = tvSelect;
        this.tvEdit = tvEdit;
        this.tvRetry = tvRetry;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ImagePreviewBinding inflate(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.image_preview, null, false);
        // The short local names map one to one onto the fields, in the same order as the
        // constructor's parameters.
        ImageView image = ViewBindings.findChildViewById(view, R.id.ivSelectedImage);
        TextView select = ViewBindings.findChildViewById(view, R.id.tvSelect);
        TextView edit = ViewBindings.findChildViewById(view, R.id.tvEdit);
        TextView retry = ViewBindings.findChildViewById(view, R.id.tvRetry);
        // All four views are checked together, so the exception names only the layout, not which
        // view was absent.
        if (image == null || select == null || edit == null || retry == null) {
            throw new NullPointerException("Missing required view in layout image_preview");
        }
        // The layout's root must be a LinearLayout; any other root type makes this cast throw
        // ClassCastException.
        return new ImagePreviewBinding((LinearLayout) view, image, select, edit, retry);
    }
}
