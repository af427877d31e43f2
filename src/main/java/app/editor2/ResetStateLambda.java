/*
 * Suspend lambda that takes a Boolean from the caller and writes into the view model's
 * settingsState. It runs straight through without suspending and always returns Unit.
 */
package app.editor2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import limit.LimitState;

import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * A true value replaces settingsState with LimitState() (no limits), whatever it held before. False leaves
 * the state untouched.
 */
public final class ResetStateLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public boolean enabled;
    public final PremiumViewModel viewModel;

    public ResetStateLambda(PremiumViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ResetStateLambda lambda = new ResetStateLambda(this.viewModel, continuation);
        // Unboxes the argument, so a null Boolean throws NullPointerException here.
        lambda.enabled = (Boolean) obj;
        return lambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke unboxes and then reboxes the argument, so this entry point also needs a non-null
        // Boolean.
        boolean bool = ((Boolean) obj).booleanValue();
        Continuation continuation = (Continuation) obj2;
        ResetStateLambda lambda = (ResetStateLambda) create(Boolean.valueOf(bool), continuation);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // Only the value passed in decides the branch. The old state is never inspected, so two
        // true calls in a row simply write a fresh LimitState twice.
        if (enabled) {
            MutableStateFlow settingsState = this.viewModel.settingsState;
            Object value;
            // The new value does not depend on the old one, so the loop only retries until one
            // write lands. A value set concurrently by another writer is overwritten.
            do {
                value = settingsState.getValue();
            } while (!settingsState.compareAndSet(value, new LimitState()));
        }
        return Unit.INSTANCE;
    }
}
