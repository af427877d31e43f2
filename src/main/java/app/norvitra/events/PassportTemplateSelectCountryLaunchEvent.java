/*
 * Logs PASSPORT_MAKER_TEMPLATE_SELECT_COUNTRY_LAUNCH with an empty Bundle through the shared
 * FirebaseAnalytics instance. Each invoke creates a separate instance and drives its invokeSuspend
 * directly with Unit. Logging therefore happens synchronously within invoke, and nothing is kept
 * between calls.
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

public final class PassportTemplateSelectCountryLaunchEvent extends SuspendLambda implements Function2<Object, Object, Object> {

    public PassportTemplateSelectCountryLaunchEvent(int par, Continuation completion) {
        super(par, completion);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Builds a new lambda with arity 2 whatever value holds; value is not stored.
        return (Continuation) new PassportTemplateSelectCountryLaunchEvent(2, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // The return of invokeSuspend is discarded and Unit is returned, since the body has no
        // suspension point.
        PassportTemplateSelectCountryLaunchEvent event = (PassportTemplateSelectCountryLaunchEvent) this.create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        event.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Throws the wrapped exception when result represents a failure.
        ResultKt.throwOnFailure(result);
        Bundle params = new Bundle();
        FirebaseAnalytics analytics = Analytics.getFirebaseAnalytics();
        analytics.logEvent("PASSPORT_MAKER_TEMPLATE_SELECT_COUNTRY_LAUNCH", params);
        return Unit.INSTANCE;
    }
}
