package ixvelio.app.remove.screen.removebg.editbackground;

import ixvelio.app.remove.customview.layer.SnapLayerImageView;
import transform.TransformListener;

/**
 * Holds the fragment and the layer view it was created for. It declares no listener methods of its
 * own.
 */
public final class LayerTransformCallback implements TransformListener {
    public final EditBackgroundFragment fragment;
    public final SnapLayerImageView layerView;

    public LayerTransformCallback(EditBackgroundFragment fragment, SnapLayerImageView layerView) {
        this.fragment = fragment;
        this.layerView = layerView;
    }
}
