package app.remove.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import logging.Logger;

// Draws the bitmap over a background filled with the given color and opacity (percent)
public final class ColorOverlayJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Bitmap bitmap;
    public final String color;
    public final float alpha;

    public ColorOverlayJob(Bitmap bitmap, String color, float alpha, Continuation completion) {
        super(2, completion);
        this.bitmap = bitmap;
        this.color = color;
        this.alpha = alpha;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ColorOverlayJob(bitmap, color, alpha, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((ColorOverlayJob) create((CoroutineScope) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    /**
     * The output has the bitmap's size, and the fill covers all of it before the bitmap is drawn
     * on top.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        try {
            Bitmap output = Bitmap.createBitmap(this.bitmap.getWidth(), this.bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint(1);
            // parseColor throws on an unrecognized string. That is logged and the job returns
            // null.
            paint.setColor(Color.parseColor(this.color));
            // Opacity is applied only to a non-zero color. Example: alpha 50 gives (int)(0.5 *
            // 255) = 127.
            if (paint.getColor() != 0) {
                float opacity = this.alpha;
                paint.setAlpha((int) ((opacity / 100.0f) * ((float) 255)));
            }
            canvas.drawRect(0.0f, 0.0f, output.getWidth(), output.getHeight(), paint);
            // Reset to opaque so the bitmap itself is not faded by the fill's opacity.
            paint.setAlpha(255);
            canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, paint);
            return output;
        } catch (Exception e) {
            Logger.DEFAULT.error(e);
            return null;
        }
    }
}
