/*
 * Starts one enhance-video task when run in a coroutine scope. It launches EnhanceTaskRunner on
 * the IO dispatcher as a child of the received scope and returns without waiting for it. create
 * copies the task and the state holder into a new instance and records the scope for
 * invokeSuspend.
 */
package ui.video;

import androidx.compose.runtime.MutableState;

import ixvelio.app.remove.network.model.EnhanceVideoTask;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class EnhanceVideoStarter extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The CoroutineScope received through create, used as the parent of the launched work.
     */
    public Object scope;
    /**
     * Compose state handed unchanged to EnhanceTaskRunner.
     */
    public final MutableState $repository;
    public final EnhanceVideoTask $task;

    public EnhanceVideoStarter(EnhanceVideoTask enhanceVideoTask, MutableState state, Continuation continuation) {
        super(2, continuation);
        this.$task = enhanceVideoTask;
        this.$repository = state;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        EnhanceVideoStarter enhanceVideoStarter = new EnhanceVideoStarter(this.$task, this.$repository, continuation);
        enhanceVideoStarter.scope = obj;
        return enhanceVideoStarter;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((EnhanceVideoStarter) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Because the job is launched in the received scope, cancelling that scope also cancels
        // the runner. The IO dispatcher keeps the work off the main thread.
        BuildersKt.launch((CoroutineScope) this.scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new EnhanceTaskRunner(this.$task, this.$repository, null));
        return Unit.INSTANCE;
    }
}
