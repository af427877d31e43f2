/*
 * Stores the state of one graphic tile: the image URL, the pro flag and a click listener, each in
 * a field set by a plain setter. The constructor inflates the tile layout and finds the pro badge
 * and image children, and fails at once if either is missing. GraphicItemModel.handlePostBind
 * reads these fields to fill the widgets.
 */
package ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.graphic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.binding.GraphicSubMenuBinding;

import kotlin.jvm.internal.Intrinsics;

import views.ViewBinder;

import ixvelio.app.remove.R;

public final class GraphicItemView extends ConstraintLayout {
    public final GraphicSubMenuBinding binding;
    public View.OnClickListener clickListener;
    public boolean requirePro;
    public String url;

    public GraphicItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(context).inflate(R.layout.editor_sub_menu_graphic_item_view, this);
        // i records which ID is being looked up, so the exception names the first child that is
        // missing.
        int i = R.id.im_pro;
        ImageView imageView = (ImageView) ViewBinder.findChildViewById(R.id.im_pro, this);
        if (imageView != null) {
            i = R.id.image;
            ImageView imageView2 = (ImageView) ViewBinder.findChildViewById(R.id.image, this);
            if (imageView2 != null) {
                this.binding = new GraphicSubMenuBinding(this, imageView, imageView2);
                return;
            }
        }
        // Reached when either child is absent; with im_pro present but no image child, the message
        // names R.id.image.
        throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(i)));
    }

    public final View.OnClickListener getClickListener() {
        return this.clickListener;
    }

    public final boolean getRequirePro() {
        return this.requirePro;
    }

    /**
     * Throws UninitializedPropertyAccessException when no URL has been set;
     * GraphicItemModel.handlePostBind calls it, so a URL must be bound first.
     */
    public final String getUrl() {
        String str = this.url;
        if (str != null) {
            return str;
        }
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
        // Rejects null, so a model bound with a null URL fails here.
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.url = str;
    }
}
