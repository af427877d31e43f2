/*
 * Suspend lambda that, given a CoroutineScope, starts a DelayedStateJob with the stored delay and
 * view model in that scope and returns at once. The launched job runs on its own as a child of
 * that scope, so this lambda never waits out the delay itself.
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

public final class DelayedLaunchLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set by create to the CoroutineScope the lambda is invoked with; the launch in invokeSuspend
     * uses it.
     */
    public Object scope;
    public final long delayMillis;
    public final PremiumViewModel viewModel;

    public DelayedLaunchLambda(long delayMillis, PremiumViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.delayMillis = delayMillis;
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Every copy keeps the same delay and view model; only the scope differs.
        DelayedLaunchLambda lambda = new DelayedLaunchLambda(this.delayMillis, this.viewModel, continuation);
        lambda.scope = obj;
        return lambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DelayedLaunchLambda lambda = (DelayedLaunchLambda) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        CoroutineScope launchScope = (CoroutineScope) this.scope;
        PremiumViewModel viewModel = this.viewModel;
        long delayMillis = this.delayMillis;
        // With the default start and an empty context, the job takes the scope's dispatcher and is
        // cancelled along with the scope.
        BuildersKt.launch(launchScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new app.editor2.DelayedStateJob(delayMillis, viewModel, null));
        return Unit.INSTANCE;
    }
}
