/*
 * Saves a bitmap through ImageRepository.saveImage, passing the app's name from the application's
 * string resources along with the bitmap and the requested compress format. The job runs once via
 * create, invoke and invokeSuspend and does not suspend. Whatever saveImage returns becomes the
 * result, and any exception is logged and turned into null.
 */
package app.remove.core;

import kotlin.ResultKt;

import android.graphics.Bitmap;

import ixvelio.app.remove.R;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import logging.Logger;
import kotlinx.coroutines.CoroutineScope;
import ixvelio.app.remove.IxveLioApplication;
import ixvelio.app.remove.data.SaveImageResult;
import kotlin.coroutines.jvm.internal.SuspendLambda;

// Saves bitmap with the given format and returns the result
public final class SaveImageJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ImageRepository saver;
    public final Bitmap bitmap;
    public final Bitmap.CompressFormat inputFormat;

    public SaveImageJob(ImageRepository imageRepository, Bitmap bitmap, Bitmap.CompressFormat compressFormat, Continuation completion) {
        super(2, completion);
        this.saver = imageRepository;
        this.bitmap = bitmap;
        this.inputFormat = compressFormat;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new SaveImageJob(saver, bitmap, inputFormat, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((SaveImageJob) create((CoroutineScope) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        try {
            ImageRepository imageRepository = saver;
            Bitmap bitmap = this.bitmap;
            imageRepository.getClass();
            // The application object comes from a static field. If that field is still null,
            // getString throws a NullPointerException, which the catch below logs and turns into
            // null.
            IxveLioApplication instance = IxveLioApplication.instance;
            // The name is looked up on each run, so it comes from the resources of the current
            // configuration.
            String string = instance.getString(R.string.app_name);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            // The quality is left at its default.
            return imageRepository.saveImage(bitmap, string, inputFormat);
        } catch (Exception e) {
            Logger.DEFAULT.error(e);
            return null;
        }
    }
}
