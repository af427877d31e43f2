package app.editor2;

/**
 * Takes a scope and hands CollectEditorStateJob with that scope to t1. It returns unit at once
 * without waiting on any result. create gives each scope its own instance.
 */
public final class LaunchEditorLambda extends sk.i_2 implements zk.n_2 {
    public Object value;
    public final BaseActivity activity;

    public LaunchEditorLambda(BaseActivity activity, qk.f_2 completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final qk.f_2 create(Object obj, qk.f_2 completion) {
        LaunchEditorLambda lambda = new LaunchEditorLambda(this.activity, completion);
        lambda.value = obj;
        return lambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LaunchEditorLambda lambda = (LaunchEditorLambda) create((qn.d0_2) obj, (qk.f_2) obj2);
        mk.z_2 unit = mk.z_2.a;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        rk.a_2 coroutineSuspended = rk.a_2.COROUTINE_SUSPENDED;
        com.facebook.internal.x_2.D0(result);
        jj.i_2.t1((qn.d0_2) this.value, null, 0, new CollectEditorStateJob(this.activity, null), 3);
        return mk.z_2.a;
    }
}
