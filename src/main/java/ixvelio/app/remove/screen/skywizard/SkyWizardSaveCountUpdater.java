package ixvelio.app.remove.screen.skywizard;

import continuation.SuspendContinuation;
import core.Unit;
import coroutines.SuspendLambdaBase;
import flow.StateStore;
import function.ComposeContent;
import suspension.SuspendState;

/**
 * Writes each emitted save count into the view model's state, leaving all other fields as they
 * were.
 */
public final class SkyWizardSaveCountUpdater extends SuspendLambdaBase implements ComposeContent {
    public Object value;
    public final SkyWizardViewModel owner;

    public SkyWizardSaveCountUpdater(SkyWizardViewModel skyWizardViewModel, SuspendContinuation continuation) {
        super(2, continuation);
        this.owner = skyWizardViewModel;
    }

    @Override
    public final SuspendContinuation create(Object value, SuspendContinuation continuation) {
        SkyWizardSaveCountUpdater skyWizardSaveCountUpdater = new SkyWizardSaveCountUpdater(this.owner, continuation);
        skyWizardSaveCountUpdater.value = value;
        return skyWizardSaveCountUpdater;
    }

    @Override
    public final Object invoke(Object value, Object obj2) {
        return ((SkyWizardSaveCountUpdater) create((Integer) value, (SuspendContinuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        SuspendState suspendState = SuspendState.COROUTINE_SUSPENDED;
        com.facebook.internal.x_2.D0(value);
        Integer num = (Integer) this.value;
        StateStore stateStore = this.owner.state2;
        // replaces only availableSaveCount in the current state
        while (true) {
            Object value2 = stateStore.getValue();
            Object value3 = value2;
            // 12287 is 16383 minus 4096, so only availableSaveCount takes num, which may be null.
            value3 = SkyWizardUiModel.copy((SkyWizardUiModel) value3, null, null, null, 0, null, 0.0f, 0.0f, null, null, null, false, false, num, null, 12287);
            // On a lost compareAndSet race the loop rereads the state and retries until this
            // update is written.
            if (stateStore.compareAndSet(value2, value3)) {
                return Unit.INSTANCE;
            }
        }
    }
}
