/*
 * Sends PASSPORT_MAKER_HOMEPAGE_LAUNCH to Firebase Analytics with no parameters. Calling invoke
 * makes a new instance through create and runs its invokeSuspend at once with Unit. The event is
 * therefore logged during the call, and Unit comes back without the body ever suspending.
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

public final class PassportHomepageLaunchEvent extends SuspendLambda implements Function2<Object, Object, Object> {

    public PassportHomepageLaunchEvent(int par, Continuation completion) {
        super(par, completion);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // create discards value and always builds with arity 2, the parameter count of Function2.
        return (Continuation)(new PassportHomepageLaunchEvent(2, completion));
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        PassportHomepageLaunchEvent event = (PassportHomepageLaunchEvent) this.create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        event.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in as result is thrown here, so no event is logged for it.
        ResultKt.throwOnFailure(result);
        Bundle params = new Bundle();
        FirebaseAnalytics analytics = Analytics.getFirebaseAnalytics();
        analytics.logEvent("PASSPORT_MAKER_HOMEPAGE_LAUNCH", params);
        return Unit.INSTANCE;
    }
}
