package app.editor2;

import limit.LimitState;

import tn.c2_2;

/**
 * A true value replaces settingsState with LimitState(512), whatever it held before. False leaves
 * the state untouched.
 */
public final class ResetStateLambda extends sk.i_2 implements zk.n_2 {
    public boolean enabled;
    public final PremiumViewModel viewModel;

    public ResetStateLambda(PremiumViewModel viewModel, qk.f_2 continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final qk.f_2 create(Object obj, qk.f_2 continuation) {
        ResetStateLambda lambda = new ResetStateLambda(this.viewModel, continuation);
        lambda.enabled = (Boolean) obj;
        return lambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Unboxing here means a null Boolean throws a NullPointerException before any state is
        // read.
        boolean bool = ((Boolean) obj).booleanValue();
        qk.f_2 continuation = (qk.f_2) obj2;
        ResetStateLambda lambda = (ResetStateLambda) create(Boolean.valueOf(bool), continuation);
        mk.z_2 unit = mk.z_2.a;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        rk.a_2 coroutineSuspended = rk.a_2.COROUTINE_SUSPENDED;
        com.facebook.internal.x_2.D0(result);
        if (enabled) {
            c2_2 settingsState = this.viewModel.settingsState;
            Object value;
            do {
                value = settingsState.getValue();
            } while (!settingsState.i(value, new LimitState(512)));
        }
        return mk.z_2.a;
    }
}
