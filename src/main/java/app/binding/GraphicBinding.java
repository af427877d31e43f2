package app.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * Views of a graphic item (layouts snap_graphic_sticker, variant 3, and snap_graphic_text, variant 4):
 * the sticker's fifth view is its image and sixth its container; the text's are its container and
 * its text.
 */
public final class GraphicBinding implements ViewBinding {
    public final View rootView;
    public final View boundaryContainer;
    public final View icClose;
    public final View icResize;
    public final View icRotate;
    public final View image;
    public final View text;
    public final View viewBounding;
    public final int variant;

    public GraphicBinding(View rootView, View boundaryContainer, View icClose, View icResize, View icRotate, View fifth, View sixth, View viewBounding, int variant) {
        this.rootView = rootView;
        this.boundaryContainer = boundaryContainer;
        this.icClose = icClose;
        this.icResize = icResize;
        this.icRotate = icRotate;
        this.image = fifth;
        this.text = sixth;
        this.viewBounding = viewBounding;
        this.variant = variant;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
