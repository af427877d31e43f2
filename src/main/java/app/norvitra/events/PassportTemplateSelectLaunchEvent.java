/*
 * Records PASSPORT_MAKER_TEMPLATE_SELECT_LAUNCH in Firebase Analytics with no parameters. invoke
 * goes through create to get a fresh instance, runs invokeSuspend on it immediately with Unit, and
 * returns Unit. One call thus produces one logged event, with no suspension.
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

public final class PassportTemplateSelectLaunchEvent extends SuspendLambda implements Function2<Object, Object, Object> {

    public PassportTemplateSelectLaunchEvent(int par, Continuation completion) {
        super(par, completion);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Arity is fixed at 2, matching Function2; the incoming value is not used by this lambda.
        return (Continuation)(new PassportTemplateSelectLaunchEvent(2, completion));
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        PassportTemplateSelectLaunchEvent event = (PassportTemplateSelectLaunchEvent) this.create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        event.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown before the Bundle is created, so nothing is logged in that
        // case.
        ResultKt.throwOnFailure(result);
        Bundle params = new Bundle();
        FirebaseAnalytics analytics = Analytics.getFirebaseAnalytics();
        analytics.logEvent("PASSPORT_MAKER_TEMPLATE_SELECT_LAUNCH", params);
        return Unit.INSTANCE;
    }
}
