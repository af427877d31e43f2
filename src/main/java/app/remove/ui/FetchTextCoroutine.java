/*
 * Coroutine body that turns the captured key string into a bitmap. It passes the key and the view
 * model's context to TensorUtils.decodeBase64ToBitmapWithContext, and that call's return value
 * becomes the coroutine's result.
 */
package app.remove.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import app.ops.TensorUtils;

public final class FetchTextCoroutine extends SuspendLambda implements Function2 {
    public final String $key;
    public final RemoveObjectViewModel this$0;

    public FetchTextCoroutine(String str, Continuation continuation, RemoveObjectViewModel removeObjectViewModel) {
        super(2, continuation);
        this.$key = str;
        this.this$0 = removeObjectViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // The scope argument is ignored, and the copy keeps the same key and view model, so every
        // run decodes the same input.
        return new FetchTextCoroutine(this.$key, continuation, this.this$0);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((FetchTextCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        com.facebook.internal.x_2.D0(obj);
        // There is no suspension point, so the decode runs in one step on whatever dispatcher
        // launched this body.
        return TensorUtils.decodeBase64ToBitmapWithContext(this.this$0.context, this.$key);
    }
}
