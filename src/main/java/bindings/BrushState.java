package bindings;

import ixvelio.app.remove.screen.editor.brushview.SnapDrawingView;

/** Views of the remove-object pad that its callers reach: the drawing view over the photo. */
public final class BrushState {
    public final SnapDrawingView drawingView;

    public BrushState(SnapDrawingView drawingView) {
        this.drawingView = drawingView;
    }
}
