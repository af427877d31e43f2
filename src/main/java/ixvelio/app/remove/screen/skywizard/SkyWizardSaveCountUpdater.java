/*
 * Coroutine lambda that writes each Integer it receives into the owner view model's state flow as
 * availableSaveCount. invoke builds a fresh instance through create and runs invokeSuspend at
 * once, which loops with compareAndSet until its update lands.
 */
package ixvelio.app.remove.screen.skywizard;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class SkyWizardSaveCountUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;
    public final SkyWizardViewModel owner;

    public SkyWizardSaveCountUpdater(SkyWizardViewModel skyWizardViewModel, Continuation continuation) {
        super(2, continuation);
        this.owner = skyWizardViewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        SkyWizardSaveCountUpdater skyWizardSaveCountUpdater = new SkyWizardSaveCountUpdater(this.owner, continuation);
        skyWizardSaveCountUpdater.value = value;
        return skyWizardSaveCountUpdater;
    }

    @Override
    public final Object invoke(Object value, Object obj2) {
        // The value is cast to Integer, so a null count is accepted but any other type throws
        // ClassCastException.
        return ((SkyWizardSaveCountUpdater) create((Integer) value, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(value);
        Integer num = (Integer) this.value;
        MutableStateFlow<SkyWizardUiModel> stateStore = this.owner.state;
        // replaces only availableSaveCount in the current state
        while (true) {
            SkyWizardUiModel value2 = stateStore.getValue();
            SkyWizardUiModel value3 = value2;
            // Mask 12287 sets every field bit except 4096, the availableSaveCount bit, so copy
            // keeps all other fields and takes num.
            value3 = SkyWizardUiModel.copy(value3, null, null, null, 0, null, 0.0f, 0.0f, null, null, null, false, false, num, null, 12287);
            // If another writer replaced the state since getValue, compareAndSet fails and the
            // loop re-reads and reapplies the count to the newer state.
            if (stateStore.compareAndSet(value2, value3)) {
                return Unit.INSTANCE;
            }
        }
    }
}
