/*
 * Base for draggable overlay items: a subclass inflates a layout holding close, rotate and resize
 * handles, then calls bindControls so touches on the item go to one gesture listener and taps on
 * the close icon go to a click dispatcher. Subclasses supply the bitmap and the content view, and
 * callers attach an item listener and an initial scale.
 */
package app.graphic;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import gesture.LayoutCallback;
import gesture.TouchGestureListener;

import app.ui.listeners.DispatchClickListener;

import ixvelio.app.remove.R;

public abstract class GraphicLayout extends ConstraintLayout {
    public static final int NO_FLAGS;
    public GraphicItemListener listener;
    /**
     * Stays 0 until set; both subclasses set it to 1 in their constructors.
     */
    public float initialBitmapScale;

    public GraphicLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract Bitmap getBitmap();

    public abstract View getObjectView();

    /**
     * Must run after the layout is inflated, because the handle lookups and getCloseIconView use
     * findViewById; called earlier, the handles are null and setting the click listener on the
     * close icon throws.
     */
    public final void bindControls() {
        Context context = getContext();
        View imageView = this.findViewById(R.id.ic_rotate);
        View imageView2 = this.findViewById(R.id.ic_resize);
        LayoutCallback layoutCallback = new LayoutCallback(this, 1);
        Object touchGestureListener = TouchGestureListener.defaults;
        setOnTouchListener(new TouchGestureListener(context, layoutCallback, imageView, imageView2, null, null, 4080));
        this.getCloseIconView().setOnClickListener(new DispatchClickListener(this, 14));
    }

    public final float getInitialBitmapScale() {
        return this.initialBitmapScale;
    }

    public final void setInitialBitmapScale(float f) {
        this.initialBitmapScale = f;
    }

    public final GraphicItemListener getListener() {
        return this.listener;
    }

    public final void setListener(GraphicItemListener graphicItemListener) {
        this.listener = graphicItemListener;
    }

    public View getCloseIconView() {
        View findViewById = this.findViewById(R.id.ic_close);
        return findViewById;
    }

    public View getBoundaryContainer() {
        View findViewById = this.findViewById(R.id.boundaryContainer);
        return findViewById;
    }

    static {
        NO_FLAGS = 0;
    }
}
