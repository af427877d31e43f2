/*
 * A constraint layout row that inflates the stock photo item layout into itself and wraps its
 * image and title children in an AvatarItemBinding. It also holds a photo item and a click
 * listener. Other code supplies both values, and this view does not apply either of them itself.
 * Whatever binds the row must call setItem before getItem is read.
 */
package ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.stock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.imageview.ShapeableImageView;

import views.ViewBinder;

import app.binding.AvatarItemBinding;

import ixvelio.app.remove.R;
import ixvelio.app.remove.snapbg.data.editor.stock.StockPhotoItem;

public final class StockPhotoItemView extends ConstraintLayout {

    public final AvatarItemBinding binding;
    public StockPhotoItem item;

    public OnClickListener clickListener;

    public StockPhotoItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(context).inflate(R.layout.stock_photo_item_view, this);
        // id reported when a required child view is missing
        int missingId = R.id.image;
        ShapeableImageView imageView = (ShapeableImageView) ViewBinder.findChildViewById(R.id.image, this);
        if (imageView != null) {
            // missingId is switched before the title lookup. If the image exists but the title
            // does not, the exception then names tv_title rather than image.
            missingId = R.id.tv_title;
            TextView titleView = (TextView) ViewBinder.findChildViewById(R.id.tv_title, this);
            if (titleView != null) {
                binding = new AvatarItemBinding(this, imageView, titleView);
                return;
            }
        }
        String resourceName = getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final OnClickListener getClickListener() {
        return this.clickListener;
    }

    /**
     * Throws an uninitialized-property exception instead of returning null when setItem has not
     * run yet.
     */
    public final StockPhotoItem getItem() {
        StockPhotoItem stockPhotoItem = this.item;
        if (stockPhotoItem != null) {
            return stockPhotoItem;
        }
        Intrinsics.throwUninitializedPropertyAccessException("item");
        throw null;
    }

    public final void setClickListener(OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    /**
     * Rejects a null item with a Kotlin null-check exception.
     */
    public final void setItem(StockPhotoItem stockPhotoItem) {
        Intrinsics.checkNotNullParameter(stockPhotoItem, "<set-?>");
        this.item = stockPhotoItem;
    }
}
