package ui.video;

import androidx.lifecycle.Lifecycle;

import com.facebook.internal.x_2;

import continuations.ContinuationHandle;

import core.UnitValue;

import functions.BinaryFunction;

import lambdas.SuspendBlock;

import observables.ReadableState;

import player.PlayerViewModel;

import suspension.SuspendState;

import tasks.Task;
import tasks.TaskScope;

/**
 * Reads the current lifecycle event once per invocation. Resume calls PlayerViewModel.resume and
 * pause cancels the view model's job.
 */
public final class StateChangeHandler extends SuspendBlock implements BinaryFunction {
    public final ReadableState $state;
    public final PlayerViewModel viewModel;

    public StateChangeHandler(PlayerViewModel playerViewModel, ReadableState state, ContinuationHandle continuation) {
        this.viewModel = playerViewModel;
        this.$state = state;
        super(2, continuation);
    }

    @Override
    public final ContinuationHandle create(Object obj, ContinuationHandle continuation) {
        return new StateChangeHandler(this.viewModel, this.$state, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((StateChangeHandler) create((TaskScope) scope, (ContinuationHandle) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendState suspendState = SuspendState.COROUTINE_SUSPENDED;
        x_2.D0(obj);
        Lifecycle.Event event = (Lifecycle.Event) this.$state.getValue();
        // Matching on ordinal ties this to the declaration order of Lifecycle.Event. Every other
        // event is ignored.
        int ordinal = event.ordinal();
        // 2 = ON_RESUME, 3 = ON_PAUSE
        if (ordinal == 2) {
            PlayerViewModel.resume(this.viewModel);
        } else if (ordinal == 3) {
            // A null job means nothing is running, so there is nothing to cancel.
            Task job = this.viewModel.job;
            if (job != null) {
                job.cancel(null);
            }
        }
        return UnitValue.INSTANCE;
    }
}
