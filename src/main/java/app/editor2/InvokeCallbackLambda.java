package app.editor2;

/**
 * Calls callback with the stored value once per invocation. The callback's return value is ignored
 * and unit is returned. create gives each value its own instance.
 */
public final class InvokeCallbackLambda extends sk.i_2 implements zk.n_2 {
    public Object value;
    public final zk.k_2 callback;

    public InvokeCallbackLambda(zk.k_2 callback, qk.f_2 continuation) {
        super(2, continuation);
        this.callback = callback;
    }

    @Override
    public final qk.f_2 create(Object obj, qk.f_2 continuation) {
        InvokeCallbackLambda lambda = new InvokeCallbackLambda(this.callback, continuation);
        lambda.value = obj;
        return lambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        InvokeCallbackLambda lambda = (InvokeCallbackLambda) create(obj, (qk.f_2) obj2);
        mk.z_2 unit = mk.z_2.a;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        rk.a_2 coroutineSuspended = rk.a_2.COROUTINE_SUSPENDED;
        com.facebook.internal.x_2.D0(result);
        this.callback.invoke(this.value);
        return mk.z_2.a;
    }
}
