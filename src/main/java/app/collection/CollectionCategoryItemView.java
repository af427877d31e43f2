/*
 * A tile view that inflates a layout holding an icon image and a title text, looks up both
 * children and wraps them in an AvatarItemBinding. Its title, url, selection flag and click
 * listener are plain fields: the item model writes them in bind, then reads them back in
 * handlePostBind to load the icon, fill the text and attach the listener. Construction fails with
 * a NullPointerException naming the first child it cannot find.
 */
package app.collection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.binding.AvatarItemBinding;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.imageview.ShapeableImageView;

import ixvelio.app.remove.R;

import views.ViewBinder;

public final class CollectionCategoryItemView extends FrameLayout {
    public final AvatarItemBinding binding;

    public View.OnClickListener clickListener;
    public boolean itemSelected;

    public String url;

    public String title;

    public CollectionCategoryItemView(Context context) {
        super(context, null);
        Intrinsics.checkNotNullParameter(context, "context");
        LayoutInflater.from(context).inflate(R.layout.editor_sub_menu_item_collection_category, this);
        // i always holds the id being looked up, so the error below names the missing view: the
        // icon is checked first, then the title.
        int i = R.id.icon;
        ShapeableImageView shapeableImageViewImageView = (ShapeableImageView) ViewBinder.findChildViewById(i, this);
        if (shapeableImageViewImageView != null) {
            i = R.id.title;
            TextView nameText = (TextView) ViewBinder.findChildViewById(i, this);
            if (nameText != null) {
                this.binding = new AvatarItemBinding(this, shapeableImageViewImageView, nameText);
                return;
            }
        }
        // Reached only when one of the two lookups returned null.
        String resourceName = getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final View.OnClickListener getClickListener() {
        return this.clickListener;
    }

    public final String getTitle() {
        String title = this.title;
        if (title != null) {
            return title;
        }
        // Throws UninitializedPropertyAccessException when no title was ever set; the model's bind
        // sets it before handlePostBind reads it.
        Intrinsics.throwUninitializedPropertyAccessException("title");
        throw null;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setClickListener(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    public final void setItemSelected(boolean z) {
        this.itemSelected = z;
    }

    public final void setTitle(String str) {
        // Null titles are rejected here, so a model whose title is still null fails when it binds.
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.title = str;
    }

    public final void setUrl(String str) {
        this.url = str;
    }
}
