/*
 * Text overlay item: inflates its layout, verifies each required child in order, stores them in a
 * binding, wires the shared controls and turns on the text view's drawing cache. getBitmap then
 * hands out that cached rendering of the text, and a style builder can be stored alongside for
 * callers to read back.
 */
package app.graphic;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.binding.GraphicBinding;

import ixvelio.app.remove.R;
import ixvelio.app.remove.snapbg.customview.SnapBoundaryView;
import ixvelio.app.remove.customview.layer.editor.TextStyleBuilder;

import views.ViewBinder;

public final class TextGraphicView extends GraphicLayout {
    /**
     * Held only for callers; nothing in this class reads it.
     */
    public TextStyleBuilder styleBuilder;
    public final GraphicBinding binding;

    public TextGraphicView(@NonNull Context context) {
        super(context, null, 0);
        // Overrides the base default of 0.
        this.initialBitmapScale = 1.0F;
        LayoutInflater.from(context).inflate(R.layout.snap_graphic_text, this);
        // Each step sets viewId before its lookup, so the thrown message names the first child
        // that is missing; a layout lacking R.id.text, say, reports that id's resource name.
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
                        viewId = R.id.imageContainer;
                        FrameLayout fl = (FrameLayout) ViewBinder.findChildViewById(R.id.imageContainer, this);
                        if (fl != null) {
                            viewId = R.id.text;
                            TextView text = (TextView) ViewBinder.findChildViewById(R.id.text, this);
                            if (text != null) {
                                viewId = R.id.view_bounding;
                                SnapBoundaryView snapBoundaryView = (SnapBoundaryView) ViewBinder.findChildViewById(R.id.view_bounding, this);
                                if (snapBoundaryView != null) {
                                    GraphicBinding bindings = new GraphicBinding((View) this, (View) frameLayout, (View) close, (View) resize, (View) rotate,
                                            (ViewGroup) fl, text, (View) snapBoundaryView, 4);
                                    this.binding = bindings;
                                    this.bindControls();
                                    // getBitmap relies on the text view's drawing cache, so it is
                                    // enabled once the binding exists and getObjectView can
                                    // resolve.
                                    this.getObjectView().setDrawingCacheEnabled(true);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached when a required child is absent; the layout must define all six children
        // checked above.
        String resourceName = this.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public Bitmap getBitmap() {
        // Returns the text view's drawing cache rather than a separately stored bitmap, unlike the
        // sticker view.
        return this.getObjectView().getDrawingCache();
    }

    @Override
    public TextView getObjectView() {
        // The binding holds the text view, cast back to TextView for the covariant return.
        TextView textView = (TextView) binding.text;
        return textView;
    }

    public final TextStyleBuilder getStyleBuilder() {
        return this.styleBuilder;
    }

    public final void setStyleBuilder(TextStyleBuilder textStyleBuilder) {
        this.styleBuilder = textStyleBuilder;
    }
}
