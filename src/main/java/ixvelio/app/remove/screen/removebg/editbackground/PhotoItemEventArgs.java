/*
 * A list card for one background photo. The constructor inflates the item layout into the card and
 * wraps its image and two selection views in a binding. The setters only store the thumbnail url,
 * the selected flag and the click listener in fields; none of them touches the views.
 */
package ixvelio.app.remove.screen.removebg.editbackground;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.cardview.widget.CardView;

import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.google.android.material.imageview.ShapeableImageView;

import databinding.TextColorItemBinding;
import ixvelio.app.remove.R;

/** A photo of the background list: its thumbnail, ringed when chosen (PhotoItemModel binds it). */
public final class PhotoItemEventArgs extends CardView {
    public final TextColorItemBinding binding;
    public boolean itemSelected;
    public WrappedEpoxyModelClickListener clickListener;
    private String thumbnailUrl;

    public PhotoItemEventArgs(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this card as the parent attaches the layout's views to it, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.editor_text_color_item_view, this);
        binding = new TextColorItemBinding(this, (ShapeableImageView) findViewById(R.id.image_view),
                findViewById(R.id.selected_bg1), findViewById(R.id.selected_bg2));
        // 56 dp in pixels: density is pixels per dp, so at density 3 the card is at least 168 px
        // each way, and the int cast drops any fraction.
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        setMinimumWidth(size);
        setMinimumHeight(size);
    }

    public void setPhotoUrl(String photoUrl) {
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setItemSelected(boolean itemSelected) {
        this.itemSelected = itemSelected;
    }

    public void setClickListener(WrappedEpoxyModelClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setPhotoType(PhotoBackgroundType photoType) {
    }
}
