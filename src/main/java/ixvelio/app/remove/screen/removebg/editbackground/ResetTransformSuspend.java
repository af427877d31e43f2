/*
 * Coroutine body that copies the layer view's current transform into the edit-background view
 * model's uiState and then calls commitState. It reads the transform when the body runs, not when
 * the coroutine was created, and finishes in one step without suspending.
 */
package ixvelio.app.remove.screen.removebg.editbackground;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.MutableStateFlow;
import ixvelio.app.remove.customview.layer.SnapLayerImageView;
import transform.TransformInfo;

public final class ResetTransformSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EditBackgroundFragment fragment;
    public final SnapLayerImageView layerView;

    public ResetTransformSuspend(EditBackgroundFragment fragment, SnapLayerImageView layerView, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
        this.layerView = layerView;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each run gets a fresh instance tied to the same fragment and layer view.
        return new ResetTransformSuspend(this.fragment, this.layerView, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ResetTransformSuspend lambda = (ResetTransformSuspend) this.create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        EditBackgroundViewModel viewModel = this.fragment.getViewModel();
        TransformInfo info = this.layerView.getTransformInfo();

        MutableStateFlow uiState = viewModel.uiState;

        Object previous;
        EditBackgroundUiModel updated;
        // Store the layer's current transform in the UI state
        do {
            // This is a compare-and-set loop. If another writer replaces the model between
            // getValue and compareAndSet, the copy is rebuilt from the newer value, so that
            // writer's changes are kept alongside the new transform.
            previous = uiState.getValue();
            updated = EditBackgroundUiModel.copy$default((EditBackgroundUiModel) previous, null, null, 0, null, 0.0F, 0.0F,
                    null, null, false, info, null, null, 3583);
        } while (!uiState.compareAndSet(previous, updated));

        // Called only after compareAndSet has succeeded, so uiState already holds the new
        // transform at this point.
        viewModel.commitState();
        return Unit.INSTANCE;
    }
}
