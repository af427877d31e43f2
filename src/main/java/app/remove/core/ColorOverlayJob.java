/*
 * Turns a color string and a 0 to 100 opacity into one ARGB fill value. It then builds a new
 * bitmap of the same size in which each pixel is LayerRenderer.INSTANCE.over applied to that fill
 * and the matching source pixel. Pixels move through int arrays via getPixels and setPixels rather
 * than through a Canvas. Any exception, such as an unreadable color string, is logged and yields
 * null.
 */
package app.remove.core;

import android.graphics.Bitmap;
import android.graphics.Color;

import ixvelio.app.remove.snapbg.screen.editor.main.LayerRenderer;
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

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        try {
            int width = this.bitmap.getWidth();
            int height = this.bitmap.getHeight();
            Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Color.parseColor throws IllegalArgumentException on a string it cannot read; the
            // catch below then logs it and returns null.
            int fill = Color.parseColor(this.color);
            // A parsed value of exactly 0 (fully transparent black) skips the opacity step and
            // stays 0.
            if (fill != 0) {
                float opacity = this.alpha;
                // The opacity replaces the parsed alpha: 50 gives 0.5 * 255 = 127.5, truncated to
                // 127, so the top byte becomes 0x7F while the RGB bits of the parsed color are
                // kept.
                fill = (fill & 0xFFFFFF) | ((int) ((opacity / 100.0f) * ((float) 255)) << 24);
            }
            // The bitmap goes over the fill at its own opacity (pixel arithmetic, as LayerRenderer).
            int[] pixels = new int[width * height];
            this.bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            for (int i = 0; i < pixels.length; i++) {
                // The fill goes in as the first argument and the source pixel as the second.
                pixels[i] = LayerRenderer.INSTANCE.over(fill, pixels[i]);
            }
            output.setPixels(pixels, 0, width, 0, 0, width, height);
            return output;
        } catch (Exception e) {
            Logger.DEFAULT.error(e);
            return null;
        }
    }
}
