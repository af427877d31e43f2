package app.remove.core;

import android.graphics.Bitmap;

import com.karumi.dexter.R;

import base.Unit;
import checks.IntrinsicsKt;
import com.facebook.internal.x_2;
import coroutines.Continuation;
import functions.Function2;
import intrinsics.CoroutineSingletons;
import io.AppContext;
import logging.Logger;
import scope.CoroutineScope;
import ixvelio.app.remove.IxveLioApplication;
import ixvelio.app.remove.data.SaveImageResult;
import suspension.SuspendLambda;

// Saves bitmap with the given format and returns the result
public final class SaveImageJob extends SuspendLambda implements Function2 {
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

    /**
     * Any exception is logged and turns into a null result, so callers must treat null as a failed
     * save. This includes a null repository, which makes getClass() throw.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        x_2.D0(result);
        try {
            ImageRepository imageRepository = saver;
            Bitmap bitmap = this.bitmap;
            imageRepository.getClass();
            IxveLioApplication instance = IxveLioApplication.instance;
            String string = AppContext.get().getString(R.string.app_name);
            // This throws if getString returned null, and that throw is caught below as well.
            IntrinsicsKt.checkNotNullExpressionValue(string, "getString(...)");
            // 8 is the mask of the omitted default argument
            return ImageRepository.saveImageDefault(imageRepository, bitmap, string, inputFormat, 8);
        } catch (Exception e) {
            Logger.DEFAULT.error(e);
            return null;
        }
    }
}
