/*
 * Suspend lambda that hands each value it is invoked with to a plain one-argument callback. This
 * lets a Function1 be used where a two-argument suspend function is expected.
 */
package app.editor2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class InvokeCallbackLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Accepts any type; the value is passed through without a cast.
     */
    public Object value;
    public final Function1 callback;

    public InvokeCallbackLambda(Function1 callback, Continuation continuation) {
        super(2, continuation);
        this.callback = callback;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        InvokeCallbackLambda lambda = new InvokeCallbackLambda(this.callback, continuation);
        lambda.value = obj;
        return lambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs the body directly on a fresh copy, so invoke returns Unit and never suspends.
        InvokeCallbackLambda lambda = (InvokeCallbackLambda) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // Runs on the caller's thread and context. An exception thrown by the callback propagates
        // out of invoke.
        this.callback.invoke(this.value);
        return Unit.INSTANCE;
    }
}
