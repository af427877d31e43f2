/*
 * Sticker overlay item: inflates its own layout, checks that each required child view exists,
 * gathers them into a binding and then wires the shared gesture and close controls. Its bitmap is
 * whatever a caller has stored in the public field, and its content view is the bound image.
 */
package app.graphic;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.binding.GraphicBinding;

import ixvelio.app.remove.R;
import ixvelio.app.remove.snapbg.customview.SnapBoundaryView;

import views.ViewBinder;

public final class StickerGraphicView extends GraphicLayout {

    public final GraphicBinding binding;
    /**
     * Returned as-is by getBitmap; null until a caller assigns it.
     */
    public Bitmap bitmap;

    public StickerGraphicView(@NonNull Context context) {
        super(context, null, 0);
        this.initialBitmapScale = 1.0F;
        // Children are attached to this view, so the lookups below search its own hierarchy.
        LayoutInflater.from(context).inflate(R.layout.snap_graphic_sticker, this);
        // viewId always holds the id being checked, so on failure the message names the first
        // missing view; for example, a layout without ic_resize stops at that check and reports
        // the ic_resize resource name.
        int viewId = R.id.boundaryContainer;
        FrameLayout frameLayout = (FrameLayout) ViewBinder.findChildViewById(R.id.boundaryContainer, this);
        if (frameLayout != null) {
            viewId = R.id.ic_close;
            ImageView close = (ImageView) ViewBinder.findChildViewById(R.id.ic_close, this);
            if (close != null) {
                viewId = R.id.ic_resize;
                ImageView resize = (ImageView) ViewBinder.findChildViewById(R.id.ic_resize, this);
                if (resize != null) {
                    viewId = R.id.ic_rotate;
                    ImageView rotate = (ImageView) ViewBinder.findChildViewById(R.id.ic_rotate, this);
                    if (rotate != null) {
                        // The image id is taken from a library's R class rather than the app's.
                        viewId = com.karumi.dexter.R.id.image;
                        ImageView image = (ImageView) ViewBinder.findChildViewById(com.karumi.dexter.R.id.image, this);
                        if (image != null) {
                            viewId = R.id.imageContainer;
                            FrameLayout frameLayout1 = (FrameLayout) ViewBinder.findChildViewById(R.id.imageContainer, this);
                            if (frameLayout1 != null) {
                                viewId = R.id.view_bounding;
                                SnapBoundaryView snapBoundaryView = (SnapBoundaryView) ViewBinder.findChildViewById(R.id.view_bounding, this);
                                if (snapBoundaryView != null) {
                                    GraphicBinding bindings = new GraphicBinding(this, frameLayout, close, resize, rotate, image, frameLayout1, snapBoundaryView, 3);
                                    this.binding = bindings;
                                    // Runs only once every handle is known to exist, since
                                    // bindControls looks them up again.
                                    this.bindControls();
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null.
        String resourceName = this.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }


    @Override
    public Bitmap getBitmap() {
        return this.bitmap;
    }


    @Override
    public ImageView getObjectView() {
        ImageView imageView = (ImageView) binding.image;
        return imageView;
    }
}
