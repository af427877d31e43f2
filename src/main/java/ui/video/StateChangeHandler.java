/*
 * Reacts to the current lifecycle event held in a Compose State on behalf of a player view model.
 * On resume it calls PlayerViewModel.resume. On pause it cancels the view model's job. Every other
 * event is ignored. The scope passed to create is not stored, because the body does not use it.
 */
package ui.video;

import androidx.lifecycle.Lifecycle;

import androidx.compose.runtime.State;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

import player.PlayerViewModel;

public final class StateChangeHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final State $state;
    public final PlayerViewModel viewModel;

    public StateChangeHandler(PlayerViewModel playerViewModel, State state, Continuation continuation) {
        super(2, continuation);
        this.viewModel = playerViewModel;
        this.$state = state;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new StateChangeHandler(this.viewModel, this.$state, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((StateChangeHandler) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Reads the event when the coroutine runs rather than when it was created, so it acts on
        // the latest value. A null value would throw on ordinal.
        Lifecycle.Event event = (Lifecycle.Event) this.$state.getValue();
        int ordinal = event.ordinal();
        // 2 = ON_RESUME, 3 = ON_PAUSE
        if (ordinal == 2) {
            PlayerViewModel.resume(this.viewModel);
        } else if (ordinal == 3) {
            // A null job means nothing is running, so pause does nothing then.
            Job job = this.viewModel.job;
            if (job != null) {
                job.cancel(null);
            }
        }
        return Unit.INSTANCE;
    }
}
