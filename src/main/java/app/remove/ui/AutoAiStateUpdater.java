/*
 * Coroutine body that writes one Boolean auto AI flag into the view model's screen state flow.
 * Each call to invoke makes a fresh instance through create, which unboxes the flag into
 * autoAiEnabled. It then runs invokeSuspend, which swaps a copy of the current UiState carrying
 * that flag into the flow and finishes without suspending.
 */
package app.remove.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class AutoAiStateUpdater extends SuspendLambda implements Function2 {
    /**
     * Set only by create from the incoming value, so each run reads the flag from its own fresh
     * instance and runs never share it.
     */
    public boolean autoAiEnabled;
    public final RemoveObjectViewModel viewModel;

    public AutoAiStateUpdater(RemoveObjectViewModel removeObjectViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = removeObjectViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        AutoAiStateUpdater autoAiStateUpdater = new AutoAiStateUpdater(this.viewModel, continuation);
        // A null or non-Boolean argument fails here, before any state is touched.
        autoAiStateUpdater.autoAiEnabled = ((Boolean) obj).booleanValue();
        return autoAiStateUpdater;
    }

    @Override
    public final Object invoke(Object bool, Object continuation) {
        return ((AutoAiStateUpdater) create(Boolean.valueOf(((Boolean) bool).booleanValue()), (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        com.facebook.internal.x_2.D0(obj);
        boolean enabled = this.autoAiEnabled;
        RemoveObjectViewModel removeObjectViewModel = this.viewModel;
        MutableStateFlow mutableStateFlow = removeObjectViewModel.screenStateFlow;
        // Atomically store the auto AI flag in the current UI state
        while (true) {
            Object value = mutableStateFlow.getValue();
            // compareAndSet fails when another writer changed the value after getValue. The loop
            // then retries on the fresh value, so a concurrent update is not overwritten with
            // stale fields.
            if (mutableStateFlow.compareAndSet(value, UiState.copy$default((UiState) value, null, null, false, false, false, false, false, enabled, 511))) {
                return Unit.INSTANCE;
            }
        }
    }
}
