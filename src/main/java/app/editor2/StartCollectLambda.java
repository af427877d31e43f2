package app.editor2;

/**
 * Takes a scope and hands CollectStateJob with that scope to t1. It returns unit at once without
 * waiting. create gives each scope its own instance.
 */
public final class StartCollectLambda extends sk.i_2 implements zk.n_2 {
    public Object scope;
    public final BaseActivity activity;

    public StartCollectLambda(BaseActivity activity, qk.f_2 continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final qk.f_2 create(Object obj, qk.f_2 continuation) {
        StartCollectLambda lambda = new StartCollectLambda(this.activity, continuation);
        lambda.scope = obj;
        return lambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        StartCollectLambda lambda = (StartCollectLambda) create((qn.d0_2) obj, (qk.f_2) obj2);
        mk.z_2 unit = mk.z_2.a;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        rk.a_2 coroutineSuspended = rk.a_2.COROUTINE_SUSPENDED;
        com.facebook.internal.x_2.D0(result);
        jj.i_2.t1((qn.d0_2) this.scope, null, 0, new CollectStateJob(this.activity, null), 3);
        return mk.z_2.a;
    }
}
