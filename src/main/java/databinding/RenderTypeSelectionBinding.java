/*
 * Holds the render type bottom sheet's views, stored as passed with no lookup or null check. The
 * two choices use parallel fields, an icon, a title and an ad label each for fast render and best
 * look. Alongside them sit the photo, the close icon and two ConstraintLayout containers.
 */
package databinding;

import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.imageview.ShapeableImageView;

/** Views of layout bottom_sheet_render_type_selection: the photo, the fast render and best look choices, close. */
public final class RenderTypeSelectionBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final TextView bestLookAd;
    public final ImageView close;
    /**
     * createAnime and unlockPro are containers typed as ConstraintLayout. Their children are not
     * bound here.
     */
    public final ConstraintLayout createAnime;
    public final TextView fastRenderAd;
    public final ImageView iconBestLook;
    public final ImageView iconFastRender;
    /**
     * A ShapeableImageView, so the photo's corner shape comes from its shape appearance rather
     * than from the image.
     */
    public final ShapeableImageView image;
    public final TextView titleBestLook;
    public final TextView titleFastRender;
    public final ConstraintLayout unlockPro;

    public RenderTypeSelectionBinding(ConstraintLayout rootView, TextView bestLookAd, ImageView close, ConstraintLayout createAnime,
            TextView fastRenderAd, ImageView iconBestLook, ImageView iconFastRender, ShapeableImageView image, TextView titleBestLook,
            TextView titleFastRender, ConstraintLayout unlockPro) {
        this.rootView = rootView;
        this.bestLookAd = bestLookAd;
        this.close = close;
        this.createAnime = createAnime;
        this.fastRenderAd = fastRenderAd;
        this.iconBestLook = iconBestLook;
        this.iconFastRender = iconFastRender;
        this.image = image;
        this.titleBestLook = titleBestLook;
        this.titleFastRender = titleFastRender;
        this.unlockPro = unlockPro;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
