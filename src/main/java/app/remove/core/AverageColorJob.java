/*
 * Reads every pixel of a private ARGB_8888 copy into an int array, sums the red, green and blue
 * channels of a strided subset, and returns the integer mean of each channel packed as an opaque
 * color and boxed as an Integer; invokeSuspend does all of this in one pass without suspending.
 */
package app.remove.core;

import android.graphics.Bitmap;
import android.graphics.Color;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

// Calculates the "average" color of a bitmap.
public final class AverageColorJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Bitmap bitmap;
    public final int step;

    public AverageColorJob(Bitmap bitmap, int step, Continuation
            completion) {
        super(2, completion);
        this.bitmap = bitmap;
        this.step = step;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new AverageColorJob(bitmap, step, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((AverageColorJob) create((CoroutineScope) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // Copying to ARGB_8888 gives getPixels a known pixel format, and only this copy is
        // recycled afterward, so the caller's bitmap stays usable.
        Bitmap copy = this.bitmap.copy(Bitmap.Config.ARGB_8888, false);
        int height = copy.getHeight();
        int width = copy.getWidth();
        int pixelCount = width * height;
        int[] array = new int[pixelCount];
        copy.getPixels(array, 0, width, 0, 0, width, height);
        int red = 0;
        int green = 0;
        int blue = 0;
        int sampled = 0;
        // Only every step-th pixel is sampled
        for (int index = 0; index < pixelCount; index += step) {
            // Alpha is not read, so fully transparent pixels still add their RGB values to the
            // sums.
            int pixel = array[index];
            red += Color.red(pixel);
            green += Color.green(pixel);
            blue += Color.blue(pixel);
            sampled++;
        }
        copy.recycle();
        // Integer division truncates each mean, so a red sum of 511 over 2 samples gives 255;
        // Color.rgb sets the result's alpha to 255.
        return Integer.valueOf(Color.rgb(red / sampled, green / sampled, blue / sampled));
    }
}
