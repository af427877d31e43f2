/*
 * Coroutine body that the view model launches on the IO dispatcher when text detection is enabled.
 * It builds an OnDeviceRemover from the saved context and stores it in the view model's remover
 * field, which stays null until this runs.
 */
package app.editor3;

import android.content.Context;

import app.remover.OnDeviceRemover;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class RemoveWireViewModelInit extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RemoveWireTextViewModel viewModel;
    public final Context $context;

    public RemoveWireViewModelInit(RemoveWireTextViewModel viewModel, Context context, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.$context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        // The scope argument is not kept; a fresh instance needs only the view model and context.
        return new RemoveWireViewModelInit(this.viewModel, this.$context, completion);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        RemoveWireViewModelInit init = (RemoveWireViewModelInit) create((CoroutineScope) obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // Runs the body at once; it never suspends, so Unit is returned.
        init.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure before the body starts.
        ResultKt.throwOnFailure(obj);
        OnDeviceRemover remover = new OnDeviceRemover(this.$context);
        RemoveWireTextViewModel viewModel = this.viewModel;
        viewModel.remover = remover;

        return Unit.INSTANCE;
    }
}
