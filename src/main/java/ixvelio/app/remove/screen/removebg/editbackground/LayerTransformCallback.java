package ixvelio.app.remove.screen.removebg.editbackground;

import androidx.lifecycle.LifecycleOwnerKt;

import ixvelio.app.remove.customview.layer.SnapLayerImageView;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import transform.TransformListener;

/**
 * Holds the fragment and the layer view it was created for. When the user lets go of the layer,
 * its transform goes into the state and the history (ResetTransformSuspend).
 */
public final class LayerTransformCallback implements TransformListener {
    public final EditBackgroundFragment fragment;
    public final SnapLayerImageView layerView;

    public LayerTransformCallback(EditBackgroundFragment fragment, SnapLayerImageView layerView) {
        this.fragment = fragment;
        this.layerView = layerView;
    }

    @Override
    public void onTransformEnd() {
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, new ResetTransformSuspend(fragment, layerView, null));
    }
}
