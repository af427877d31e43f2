/*
 * Coroutine lambda that forwards each Boolean loading flag it is invoked with to the activity's
 * backgroundSelector through setLoading. invoke wraps the flag in a fresh instance via create and
 * runs invokeSuspend on it directly, so the update happens synchronously and nothing suspends.
 */
package ixvelio.app.remove.screen.skywizard;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SkyLoadingCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public boolean loading;
    public final SkyWizardActivity activity;

    public SkyLoadingCollector(SkyWizardActivity skyWizardActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = skyWizardActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SkyLoadingCollector skyLoadingCollector = new SkyLoadingCollector(this.activity, continuation);
        // Unboxing means the incoming value must be a non-null Boolean; anything else throws here.
        skyLoadingCollector.loading = ((Boolean) obj).booleanValue();
        return skyLoadingCollector;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        boolean zBooleanValue = ((Boolean) obj).booleanValue();
        Continuation continuation = (Continuation) obj2;
        SkyLoadingCollector skyLoadingCollector = (SkyLoadingCollector) create(Boolean.valueOf(zBooleanValue), continuation);
        Unit unit = Unit.INSTANCE;
        skyLoadingCollector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value is a failure; invoke passes Unit, which never is.
        ResultKt.throwOnFailure(obj);
        this.activity.backgroundSelector.setLoading(this.loading);
        return Unit.INSTANCE;
    }
}
