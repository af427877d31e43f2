/*
 * A grid cell that inflates a layout holding a small pro badge and a main image, then wraps both
 * in a GraphicSubMenuBinding. Its url, pro flag and click listener are fields: the item model
 * writes them in bind and reads them in handlePostBind to load the image, show or hide the badge
 * and attach the listener. Construction throws a NullPointerException naming the first child it
 * cannot find.
 */
package app.collection;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.binding.GraphicSubMenuBinding;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.imageview.ShapeableImageView;

import ixvelio.app.remove.R;

import views.ViewBinder;

public final class CollectionItemView extends ConstraintLayout {
    public final GraphicSubMenuBinding binding;

    public View.OnClickListener clickListener;
    public boolean requirePro;
    public String url;

    public CollectionItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(context).inflate(R.layout.editor_sub_menu_collection_item_view, this);
        // i tracks the id being looked up: the badge is checked first, then the image, so the
        // error names whichever is missing.
        int i = R.id.im_pro;
        ImageView imageViewImageView = (ImageView) ViewBinder.findChildViewById(i, this);
        if (imageViewImageView != null) {
            i = R.id.image;
            ShapeableImageView image = (ShapeableImageView) ViewBinder.findChildViewById(i, this);
            if (image != null) {
                this.binding = new GraphicSubMenuBinding(this, imageViewImageView, image);
                return;
            }
        }
        // Reached only when one of the lookups returned null.
        String resourceName = getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final View.OnClickListener getClickListener() {
        return this.clickListener;
    }

    public final boolean getRequirePro() {
        return this.requirePro;
    }

    public final String getUrl() {
        String url = this.url;
        if (url != null) {
            return url;
        }
        // Throws UninitializedPropertyAccessException if read before bind has stored a url.
        Intrinsics.throwUninitializedPropertyAccessException("url");
        throw null;
    }

    public final void setClickListener(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    public final void setRequirePro(boolean z) {
        this.requirePro = z;
    }

    public final void setUrl(String str) {
        // Rejects null, so a model with a null url fails at bind.
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.url = str;
    }
}
