/*
 * Coroutine body that logs PASSPORT_MAKER_HOME_COUNTRY_LAUNCH to Firebase Analytics with an empty
 * Bundle. invoke builds a fresh instance through create and runs invokeSuspend on it straight away
 * with Unit. Each call therefore logs once and returns Unit without suspending.
 */
package app.norvitra.events;

import android.os.Bundle;

import kotlin.ResultKt;
import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import analytics.Analytics;
import kotlin.jvm.functions.Function2;

public final class PassportHomeCountryLaunchEvent extends SuspendLambda implements Function2<Object, Object, Object> {

    public PassportHomeCountryLaunchEvent(int par, Continuation completion) {
        super(par, completion);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The value is ignored and the arity is fixed at 2 to match Function2, so the constructor
        // argument of this instance does not carry over.
        return (Continuation)(new PassportHomeCountryLaunchEvent(2, completion));
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        PassportHomeCountryLaunchEvent event = (PassportHomeCountryLaunchEvent) this.create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        event.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value is a failure result, before anything is logged.
        ResultKt.throwOnFailure(result);
        Bundle params = new Bundle();
        FirebaseAnalytics analytics = Analytics.getFirebaseAnalytics();
        analytics.logEvent("PASSPORT_MAKER_HOME_COUNTRY_LAUNCH", params);
        return Unit.INSTANCE;
    }
}
