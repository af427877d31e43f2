/*
 * Cuts a sub-bitmap out of the given bitmap at the rect's position and size; create and invoke
 * rebuild the job for a new completion and run invokeSuspend once, which does the work directly
 * without suspending.
 */
package app.remove.core;

import android.graphics.Bitmap;
import android.graphics.Rect;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;

// Crops the bitmap to the given rect, or returns null on failure
public final class BitmapCropJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Bitmap bitmap;
    public final Rect crop;

    public BitmapCropJob(Bitmap bitmap, Rect rect, Continuation completion) {
        super(2, completion);
        this.bitmap = bitmap;
        this.crop = rect;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new BitmapCropJob(bitmap, crop, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((BitmapCropJob) create((CoroutineScope) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure passed in as result before any work starts.
        ResultKt.throwOnFailure(result);
        try {
            // Bitmap.createBitmap rejects rects that reach past the bitmap or have no size; for a
            // 100x100 bitmap, a rect from (50,50) to (150,150) needs x + width = 150 > 100, so it
            // throws and the catch returns null.
            return Bitmap.createBitmap(this.bitmap, this.crop.left, this.crop.top, this.crop.width(), this.crop.height());
        } catch (Exception e) {
            return null;
        }
    }
}
