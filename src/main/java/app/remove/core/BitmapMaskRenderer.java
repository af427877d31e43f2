/*
 * Builds a new ARGB_8888 bitmap the size of the source, copies the source into it, and then paints
 * the mask bitmap into the bounds rect so that the mask's pixels replace what lies beneath. The
 * job runs once through create, invoke and invokeSuspend, and any exception on the way turns into
 * a null result.
 */
package app.remove.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;

// Draw mask bitmap over the original bitmap in the correct position
public final class BitmapMaskRenderer extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Bitmap source;
    public final Bitmap mask;
    public final Rect bounds;

    public BitmapMaskRenderer(Bitmap bitmap, Bitmap maskBitmap, Rect rect, Continuation completion) {
        super(2, completion);
        this.source = bitmap;
        this.mask = maskBitmap;
        this.bounds = rect;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new BitmapMaskRenderer(source, mask, bounds, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((BitmapMaskRenderer) create((CoroutineScope) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        try {
            Bitmap output = Bitmap.createBitmap(this.source.getWidth(), this.source.getHeight(), Bitmap.Config.ARGB_8888);
            Bitmap overlay = this.mask;
            Rect rect = this.bounds;
            Canvas canvas = new Canvas(output);
            // Flag 1 is Paint.ANTI_ALIAS_FLAG.
            Paint paint = new Paint(1);
            canvas.drawBitmap(this.source, 0.0f, 0.0f, paint);
            // SRC mode writes the mask's pixels as they are, alpha included, so transparent parts
            // of the mask clear the source inside the rect instead of letting it show through.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            // With a null source rect the whole mask is scaled to fill bounds; a 50x50 mask drawn
            // into a rect from (10,10) to (110,110) is stretched to 100x100.
            canvas.drawBitmap(overlay, (Rect) null, rect, paint);
            return output;
        } catch (Exception e) {
            return null;
        }
    }
}
