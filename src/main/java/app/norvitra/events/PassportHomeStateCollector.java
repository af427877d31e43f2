/*
 * Coroutine body for NorviTraHomeComposeActivity that asks the activity's AdManager to load its
 * primary ad loader and then its secondary one. Each load happens only if isEnabled returns true
 * at that moment. invoke creates a fresh instance bound to the same activity and runs
 * invokeSuspend immediately with Unit, so the work happens synchronously and nothing suspends.
 */
package app.norvitra.events;

import ads.AdManager;
import ads.PrimaryAdLoader;
import ads.SecondaryAdLoader;

import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import ixvelio.app.remove.norvitra.screen.home.NorviTraHomeComposeActivity;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/** Loads both ad loaders when the ad manager allows it. */
public final class PassportHomeStateCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NorviTraHomeComposeActivity activity;

    public PassportHomeStateCollector(NorviTraHomeComposeActivity activity, Continuation completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The new instance keeps the activity, so a fresh run still targets the same screen.
        return (Continuation)(new PassportHomeStateCollector(activity, completion));
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        PassportHomeStateCollector collector = (PassportHomeStateCollector) this.create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        collector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        NorviTraHomeComposeActivity host = this.activity;
        AdManager adManager = (AdManager)host.viewModelDelegate.getValue();
        if (adManager.isEnabled()) {
            ((PrimaryAdLoader)adManager.primaryAdLoader.getValue()).load();
        }

        // The manager is read and isEnabled is checked again, so the two loads are decided
        // separately; if the flag changes in between, only one of them may load.
        AdManager currentAdManager = (AdManager)host.viewModelDelegate.getValue();
        if (currentAdManager.isEnabled()) {
            ((SecondaryAdLoader)currentAdManager.secondaryAdLoader.getValue()).load();
        }

        return Unit.INSTANCE;
    }
}
