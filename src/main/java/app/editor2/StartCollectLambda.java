/*
 * Suspend lambda that, given a CoroutineScope, launches a CollectStateJob for the activity in that
 * scope and returns at once without waiting for it. Every invocation starts another job, and each
 * of them is cancelled when the scope is cancelled.
 */
package app.editor2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class StartCollectLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set by create to the CoroutineScope the lambda is invoked with; invokeSuspend launches into
     * it.
     */
    public Object scope;
    public final BaseActivity activity;

    public StartCollectLambda(BaseActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        StartCollectLambda lambda = new StartCollectLambda(this.activity, continuation);
        lambda.scope = obj;
        return lambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs the body directly on a fresh copy, so invoke returns Unit and never suspends.
        StartCollectLambda lambda = (StartCollectLambda) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The empty context adds nothing, so the job uses the scope's own dispatcher and parent
        // job.
        BuildersKt.launch((CoroutineScope) this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CollectStateJob(this.activity));
        return Unit.INSTANCE;
    }
}
