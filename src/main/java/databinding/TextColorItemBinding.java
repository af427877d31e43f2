/*
 * Holds one colour swatch item's views, stored as given: a CardView root, the swatch image and two
 * selection rings.
 */
package databinding;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

/** Views of layout editor_text_color_item_view: the swatch and the two rings marking it chosen. */
public final class TextColorItemBinding implements ViewBinding {
    public final CardView rootView;
    public final ShapeableImageView imageView;
    /**
     * The two rings are separate views. This binding never sets the visibility of either one.
     */
    public final View selectedBg1;
    public final View selectedBg2;

    public TextColorItemBinding(CardView rootView, ShapeableImageView imageView, View selectedBg1, View selectedBg2) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.selectedBg1 = selectedBg1;
        this.selectedBg2 = selectedBg2;
    }

    @Override
    public CardView getRoot() {
        return rootView;
    }
}
