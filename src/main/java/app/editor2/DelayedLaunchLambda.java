package app.editor2;

/**
 * Hands a DelayedStateJob with delayMillis and the view model to t1 in the given scope.
 * delayMillis only travels into that job, and this body returns unit without waiting.
 */
public final class DelayedLaunchLambda extends sk.i_2 implements zk.n_2 {
    public Object scope;
    public final long delayMillis;
    public final PremiumViewModel viewModel;

    public DelayedLaunchLambda(long delayMillis, PremiumViewModel viewModel, qk.f_2 continuation) {
        super(2, continuation);
        this.delayMillis = delayMillis;
        this.viewModel = viewModel;
    }

    @Override
    public final qk.f_2 create(Object obj, qk.f_2 continuation) {
        DelayedLaunchLambda lambda = new DelayedLaunchLambda(this.delayMillis, this.viewModel, continuation);
        lambda.scope = obj;
        return lambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DelayedLaunchLambda lambda = (DelayedLaunchLambda) create((qn.d0_2) obj, (qk.f_2) obj2);
        mk.z_2 unit = mk.z_2.a;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        rk.a_2 coroutineSuspended = rk.a_2.COROUTINE_SUSPENDED;
        com.facebook.internal.x_2.D0(result);
        qn.d0_2 launchScope = (qn.d0_2) this.scope;
        PremiumViewModel viewModel = this.viewModel;
        long delayMillis = this.delayMillis;
        jj.i_2.t1(launchScope, null, 0, new app.editor2.DelayedStateJob(delayMillis, viewModel, null), 3);
        return mk.z_2.a;
    }
}
