package ixvelio.app.remove.screen.skywizard;

import continuation.SuspendContinuation;
import core.Unit;
import coroutines.SuspendLambdaBase;
import function.ComposeContent;
import suspension.SuspendState;

/**
 * Passes each emitted Boolean on to the background selector's loading state.
 */
public final class SkyLoadingCollector extends SuspendLambdaBase implements ComposeContent {
    public boolean loading;
    public final SkyWizardActivity activity;

    public SkyLoadingCollector(SkyWizardActivity skyWizardActivity, SuspendContinuation continuation) {
        super(2, continuation);
        this.activity = skyWizardActivity;
    }

    @Override
    public final SuspendContinuation create(Object obj, SuspendContinuation continuation) {
        SkyLoadingCollector skyLoadingCollector = new SkyLoadingCollector(this.activity, continuation);
        skyLoadingCollector.loading = ((Boolean) obj).booleanValue();
        return skyLoadingCollector;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        boolean zBooleanValue = ((Boolean) obj).booleanValue();
        SuspendContinuation continuation = (SuspendContinuation) obj2;
        // obj must be a non-null Boolean, because unboxing null throws. The result of
        // invokeSuspend is dropped, and Unit is always returned.
        SkyLoadingCollector skyLoadingCollector = (SkyLoadingCollector) create(Boolean.valueOf(zBooleanValue), continuation);
        Unit unit = Unit.INSTANCE;
        skyLoadingCollector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendState suspendState = SuspendState.COROUTINE_SUSPENDED;
        com.facebook.internal.x_2.D0(obj);
        this.activity.backgroundSelector.setLoading(this.loading);
        return Unit.INSTANCE;
    }
}
