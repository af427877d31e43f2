package app.norvitra.events;

import ads.AdManager;
import ads.PrimaryAdLoader;
import ads.SecondaryAdLoader;

import com.facebook.internal.x_2;

import mk.z_2;
import rk.a_2;
import ixvelio.app.remove.norvitra.screen.home.NorviTraHomeComposeActivity;
import sk.i_2;
import zk.n_2;

/** Loads both ad loaders when the ad manager allows it. */
public final class PassportHomeStateCollector extends i_2 implements n_2 {
    public final NorviTraHomeComposeActivity activity;

    /**
     * Always passes 2 as par. create reuses the same activity for every copy.
     */
    public PassportHomeStateCollector(NorviTraHomeComposeActivity activity, qk.f_2 completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final qk.f_2 create(Object value, qk.f_2 completion) {
        return (qk.f_2)(new PassportHomeStateCollector(activity, completion));
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        PassportHomeStateCollector collector = (PassportHomeStateCollector) this.create(scope, (qk.f_2) completion);
        z_2 unit = z_2.a;
        collector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        a_2 suspended = a_2.COROUTINE_SUSPENDED;
        x_2.D0(result);
        NorviTraHomeComposeActivity host = this.activity;
        // Each loader is gated by its own isEnabled check, so either one can load without the
        // other.
        AdManager adManager = (AdManager)host.viewModelDelegate.getValue();
        if (adManager.isEnabled()) {
            ((PrimaryAdLoader)adManager.primaryAdLoader.getValue()).load();
        }

        // Reads the delegate again instead of reusing adManager, so the second check uses whatever
        // the delegate returns at that moment.
        AdManager currentAdManager = (AdManager)host.viewModelDelegate.getValue();
        if (currentAdManager.isEnabled()) {
            ((SecondaryAdLoader)currentAdManager.secondaryAdLoader.getValue()).load();
        }

        return z_2.a;
    }
}
