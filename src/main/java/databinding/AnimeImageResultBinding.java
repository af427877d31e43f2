package databinding;

import android.widget.ImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.otaliastudios.zoom.ZoomImageView;

/** Views of layout fragment_anime_image_result: the zoomable result with compare, undo and redo. */
public final class AnimeImageResultBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageButton btnCompare;
    public final ImageButton btnRedo;
    public final ImageButton btnUndo;
    public final ZoomImageView vSnapPad;

    /** The last argument is the layout's variant, which this binding does not keep. */
    public AnimeImageResultBinding(ConstraintLayout rootView, ImageButton btnCompare, ImageButton btnRedo, ImageButton btnUndo,
            ZoomImageView vSnapPad, int variant) {
        this.rootView = rootView;
        this.btnCompare = btnCompare;
        this.btnRedo = btnRedo;
        this.btnUndo = btnUndo;
        this.vSnapPad = vSnapPad;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
