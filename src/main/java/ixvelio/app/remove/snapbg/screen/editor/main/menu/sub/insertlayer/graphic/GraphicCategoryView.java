/*
 * Stores the display state for one category row: a title, an icon URL, a selected flag and a click
 * listener, each held in a field by a plain setter. The constructor inflates the row layout and
 * binds the icon and title widgets. The widgets are updated only by
 * GraphicCategoryItemModel.handlePostBind, which reads these fields.
 */
package ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.graphic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.binding.CategoryItemBinding;

import kotlin.jvm.internal.Intrinsics;

import views.ViewBinder;

import ixvelio.app.remove.R;

public final class GraphicCategoryView extends FrameLayout {
    public final CategoryItemBinding binding;
    public View.OnClickListener clickListener;
    public boolean itemSelected;
    public String title;
    public String url;

    public GraphicCategoryView(Context context) {
        super(context, null);
        Intrinsics.checkNotNullParameter(context, "context");
        LayoutInflater.from(context).inflate(R.layout.editor_sub_menu_item_category, this);
        // i records which ID is being looked up, so the exception below names the first child that
        // is missing.
        int i = R.id.icon;
        ImageView imageView = (ImageView) ViewBinder.findChildViewById(R.id.icon, this);
        if (imageView != null) {
            i = R.id.title;
            TextView textView = (TextView) ViewBinder.findChildViewById(R.id.title, this);
            if (textView != null) {
                this.binding = new CategoryItemBinding(this, imageView, textView, 2);
                return;
            }
        }
        // Reached when either child is absent from the inflated layout; for example, a missing
        // title with the icon present reports R.id.title.
        throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(i)));
    }

    public final View.OnClickListener getClickListener() {
        return this.clickListener;
    }

    /**
     * Throws UninitializedPropertyAccessException when no title has been set, rather than
     * returning null.
     */
    public final String getTitle() {
        String str = this.title;
        if (str != null) {
            return str;
        }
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
        // Rejects null, so a model with a null title fails when it is bound.
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.title = str;
    }

    public final void setUrl(String str) {
        this.url = str;
    }
}
