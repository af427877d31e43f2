package ui.video;

import com.facebook.internal.x_2;

import continuations.ContinuationHandle;

import core.UnitValue;

import functions.BinaryFunction;

import lambdas.SuspendBlock;

import launching.CoroutineLauncher;

import observables.WritableState;

import ixvelio.app.remove.network.model.EnhanceVideoTask;

import suspension.SuspendState;

import tasks.TaskDispatchers;
import tasks.TaskScope;

/**
 * Starts an EnhanceTaskRunner for one EnhanceVideoTask inside the scope it receives, passing the
 * state through unchanged.
 */
public final class EnhanceVideoStarter extends SuspendBlock implements BinaryFunction {
    public Object scope;
    public final WritableState $repository;
    public final EnhanceVideoTask $task;

    public EnhanceVideoStarter(EnhanceVideoTask enhanceVideoTask, WritableState state, ContinuationHandle continuation) {
        this.$task = enhanceVideoTask;
        this.$repository = state;
        super(2, continuation);
    }

    @Override
    public final ContinuationHandle create(Object obj, ContinuationHandle continuation) {
        EnhanceVideoStarter enhanceVideoStarter = new EnhanceVideoStarter(this.$task, this.$repository, continuation);
        // The scope given to create becomes the parent of the launched runner.
        enhanceVideoStarter.scope = obj;
        return enhanceVideoStarter;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((EnhanceVideoStarter) create((TaskScope) scope, (ContinuationHandle) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendState suspendState = SuspendState.COROUTINE_SUSPENDED;
        x_2.D0(obj);
        // Launches on the background dispatcher and returns at once. This block does not wait for
        // the runner to finish.
        CoroutineLauncher.launch((TaskScope) this.scope, TaskDispatchers.background, 0, new EnhanceTaskRunner(this.$task, this.$repository, null), 2);
        return UnitValue.INSTANCE;
    }
}
