/*
 * Coroutine body that takes a Bitmap and shows it in the RemoveWireTextActivity's editor views.
 * invoke builds a fresh instance carrying the bitmap through create, runs invokeSuspend at once
 * and returns Unit. invokeSuspend always sets the main imageView. It fills secondaryImage only
 * with a non-null bitmap, and only while that view has no drawable. Every binding read throws if
 * the activity's binding has not been set, so this must run only after the activity assigns it.
 */
package app.editor3;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.binding.EditorScreenBinding;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import ixvelio.app.remove.screen.editor.remvovewire.RemoveWireTextActivity;


public final class RemoveWireBitmapUpdate extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the value given to create; it is typed Object and cast to Bitmap when the body runs.
     */
    public Object bitmap;
    public final RemoveWireTextActivity activity;

    public RemoveWireBitmapUpdate(RemoveWireTextActivity activity, Continuation completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        RemoveWireBitmapUpdate removeWireBitmapUpdate =
                new RemoveWireBitmapUpdate(this.activity, completion);
        removeWireBitmapUpdate.bitmap = obj;
        return removeWireBitmapUpdate;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        RemoveWireBitmapUpdate removeWireBitmapUpdate =
                (RemoveWireBitmapUpdate) create((Bitmap) obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // The body finishes without suspending, so its return value is dropped and Unit is
        // returned.
        removeWireBitmapUpdate.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Bitmap bitmap = (Bitmap) this.bitmap;
        RemoveWireTextActivity activity = this.activity;
        EditorScreenBinding binding = activity.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding.imageView.setImageBitmap(bitmap);
        // The secondary view keeps the first non-null bitmap: for updates null, B1, B2 the main
        // view shows nothing, then B1, then B2, while secondaryImage stays empty, then shows B1,
        // then still shows B1.
        if (bitmap != null) {
            EditorScreenBinding binding2 = activity.binding;
            if (binding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            if (((ImageView) binding2.secondaryImage).getDrawable() == null) {
                EditorScreenBinding binding3 = activity.binding;
                if (binding3 != null) {
                    ((ImageView) binding3.secondaryImage).setImageBitmap(bitmap);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
        }
        return Unit.INSTANCE;
    }
}
