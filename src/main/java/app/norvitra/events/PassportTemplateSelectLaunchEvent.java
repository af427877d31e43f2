package app.norvitra.events;

import android.os.Bundle;

import com.facebook.internal.x_2;
import com.google.firebase.analytics.FirebaseAnalytics;

import mk.z_2;
import qk.f_2;
import rk.a_2;
import sk.i_2;
import tracking.Analytics;
import zk.n_2;

/**
 * Body without any suspension point. It passes PASSPORT_MAKER_TEMPLATE_SELECT_LAUNCH with an empty
 * Bundle to FirebaseAnalytics and finishes.
 */
public final class PassportTemplateSelectLaunchEvent extends i_2 implements n_2 {

    public PassportTemplateSelectLaunchEvent(int par, f_2 completion) {
        super(par, completion);
    }

    @Override
    public final f_2 create(Object value, f_2 completion) {
        // value is ignored, and par is always 2 for the new instance.
        return (f_2)(new PassportTemplateSelectLaunchEvent(2, completion));
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Runs the new copy's body at once and returns Unit, not a suspension marker.
        PassportTemplateSelectLaunchEvent event = (PassportTemplateSelectLaunchEvent) this.create(scope, (f_2) completion);
        z_2 unit = z_2.a;
        event.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        a_2 suspended = a_2.COROUTINE_SUSPENDED;
        x_2.D0(result);
        Bundle params = new Bundle();
        FirebaseAnalytics analytics = Analytics.getFirebaseAnalytics();
        analytics.a.zzy("PASSPORT_MAKER_TEMPLATE_SELECT_LAUNCH", params);
        return z_2.a;
    }
}
