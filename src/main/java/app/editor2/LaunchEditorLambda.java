/*
 * Suspend lambda that, given a CoroutineScope, launches a CollectEditorStateJob for the activity
 * in that scope and returns without waiting for it. Each invocation starts another job, so
 * invoking it twice on one scope leaves two such jobs running side by side.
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

public final class LaunchEditorLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the CoroutineScope despite its name. invoke casts its first argument to CoroutineScope
     * before it is stored here.
     */
    public Object value;
    public final BaseActivity activity;

    public LaunchEditorLambda(BaseActivity activity, Continuation completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        LaunchEditorLambda lambda = new LaunchEditorLambda(this.activity, completion);
        lambda.value = obj;
        return lambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LaunchEditorLambda lambda = (LaunchEditorLambda) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The empty context adds nothing, so the job inherits the scope's dispatcher and is
        // cancelled with the scope.
        BuildersKt.launch((CoroutineScope) this.value, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CollectEditorStateJob(this.activity));
        return Unit.INSTANCE;
    }
}
