package app.editor2;

import android.content.Context;

import app.remove.core.ImageRepository;

import qn.z1_2;

import remote.BackgroundDataSource;

import ixvelio.app.remove.repository.SubscriptionRepository;

import tn.c2_2;
import tn.p1_2;
import tn.s1_2;
import tn.u1_2;

public abstract class BaseEditorViewModel extends PremiumViewModel {
    public final tn.k1_2 remainingState;

    public BaseEditorViewModel(ImageRepository bitmapHandler, SubscriptionRepository subscriptionRepository, Context context, BackgroundDataSource call) {
        super(bitmapHandler, subscriptionRepository, context, call);
        cj.h0_2.j(bitmapHandler, "bitmapHandler");
        cj.h0_2.j(subscriptionRepository, "subscriptionRepository");
        cj.h0_2.j(context, "context");
        cj.h0_2.j(call, "call");
        // remainingState comes from settingsState through FilteredFlow mode 0. It runs in the view
        // model's scope and starts at 0.
        c2_2 settingsState = this.settingsState;
        FilteredFlow filtered = new FilteredFlow(settingsState, this, 0);
        qn.d0_2 scope = com.bumptech.glide.c_2.g0(this);
        u1_2 sharingStarted = s1_2.b;
        // The initial 0 already meets the <= 0 test in isOutOfCredits before any upstream value
        // arrives.
        Integer initialValue = 0;
        r4.r_2 result = sk.f_2.f(filtered);
        c2_2 state = p1_2.c(initialValue);
        qk.k_2 flowContext = (qk.k_2) result.d;
        tn.h_2 upstream = (tn.h_2) result.b;
        int mode;
        if (cj.h0_2.c(sharingStarted, s1_2.a)) {
            mode = 1;
        } else {
            mode = 4;
        }
        tn.b1_2 collectBlock = new tn.b1_2(sharingStarted, upstream, state, initialValue, null);
        qk.k_2 launchContext = com.facebook.internal.x_2.s0(scope, flowContext);
        qn.a_2 launched;
        if (mode == 2) {
            launched = new qn.s1_2(launchContext, collectBlock);
        } else {
            launched = new z1_2(launchContext, true);
        }
        launched.j0(mode, launched, collectBlock);
        this.remainingState = new tn.k1_2(state);
    }

    public abstract String getToolName();

    /**
     * A null value gives null instead of a Boolean. Zero and negatives count as out of credits;
     * for example 3 remaining gives false and -2 gives true.
     */
    public final boolean isOutOfCredits() {
        Number value = (Integer) this.remainingState.a.getValue();
        return qa.d_2.D(value != null ? Boolean.valueOf(value.intValue() <= 0) : null);
    }
}
