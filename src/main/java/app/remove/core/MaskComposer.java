/*
 * Produces a mask bitmap with the original image's aspect ratio, its longer side capped by the
 * quality's maximum. composeMask reads the original's dimensions from its file and scales the raw
 * mask to that size. It then cuts the mask to the union of the decoded overlay bitmaps, fills
 * whatever is left transparent with the downscaled original, and finally paints an optional
 * background on top. The context is used only to decode overlays, and ImageRepository supplies the
 * original's path; a missing original or raw mask yields null.
 */
package app.remove.core;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import data.BackgroundDataSource;
import logging.Logger;
import app.ops.TensorUtils;
import quality.ImageQuality;

// Composes the mask image for removal
public final class MaskComposer {
    public final Context context;
    public final BackgroundDataSource store;
    public final ImageRepository cache;

    public MaskComposer(Application context, BackgroundDataSource store, ImageRepository imageRepository) {
        this.context = context;
        this.store = store;
        this.cache = imageRepository;
    }

    public static final Bitmap composeMask(MaskComposer maskComposer, Bitmap
            rawMask, List overlays, ImageQuality quality, Bitmap background) {
        Bitmap scaledBackground;
        Bitmap holes;
        // Every quality caps the size at its own maximum.
        int maxSize = quality.maxSize;
        maskComposer.cache.getClass();
        // Decoding with inJustDecodeBounds fills only outWidth and outHeight, so the original's
        // size is known without loading its pixels.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(ImageRepository.originalPath(), opts);
        int origWidth = opts.outWidth;
        int origHeight = opts.outHeight;
        float aspect = ((float) origWidth) / ((float) origHeight);
        int outWidth = 0;
        int outHeight = 0;
        // The longer side is capped at maxSize and the other follows the aspect ratio: 4000x3000
        // with maxSize 1024 gives 1024x768, and 3000x4000 gives 768x1024. A square image takes the
        // else branch, and an image already smaller than maxSize keeps its size.
        if (aspect > 1.0f) {
            outWidth = Math.min(origWidth, maxSize);
            outHeight = (int) (((float) outWidth) / aspect);
        } else {
            outHeight = Math.min(origHeight, maxSize);
            outWidth = (int) ((float) outHeight * aspect);
        }
        // Load the stored image from disk, limited to the quality's size
        Bitmap removalMask = ImageRepository.downscale(ImageRepository.decodeFile(ImageRepository.originalPath()), maxSize);
        if (removalMask != null && rawMask != null) {
            // The mask is copied to a mutable ARGB_8888 bitmap, and only the copy is scaled and
            // drawn.
            Bitmap bmp = rawMask.copy(Bitmap.Config.ARGB_8888, true);
            if (bmp != null) {
                // Scale the input to the output size
                Bitmap resized = Bitmap.createScaledBitmap(bmp, outWidth, outHeight, true);
                if (resized != null) {
                    Bitmap resultBuilder = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
                    Intrinsics.checkNotNullExpressionValue(resultBuilder, "createBitmap(...)");
                    Canvas canvas = new Canvas(resultBuilder);
                    Paint paint = new Paint();
                    canvas.drawBitmap(resized, 0.0f, 0.0f, paint);
                    // From here on, DST_IN keeps the drawn mask only where the next bitmap drawn
                    // has alpha, scaled by that alpha.
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                    try {
                        // The overlays are combined onto a fresh transparent bitmap. With an empty
                        // list it stays fully transparent, so the DST_IN draw below clears the
                        // whole mask.
                        Bitmap canvasForMask = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
                        Canvas holeCanvas = new Canvas(canvasForMask);
                        Paint holePaint = new Paint(1);
                        for (String maskPath : (List<String>) overlays) {
                            // Create a scaled bitmap of the mask
                            holeCanvas.drawBitmap(Bitmap.createScaledBitmap(TensorUtils.decodeBase64ToBitmapWithContext(maskComposer.context, maskPath), outWidth, outHeight, true), 0.0f, 0.0f,
                                    holePaint);
                        }
                        holes = canvasForMask;
                    } catch (Exception e) {
                        Logger.DEFAULT.error(e);
                        holes = null;
                    }
                    if (holes != null) {
                        canvas.drawBitmap(holes, 0.0f, 0.0f, paint);
                    }
                    // DST_OVER paints the downscaled original only behind the existing pixels, so
                    // it shows wherever the mask is transparent.
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
                    canvas.drawBitmap(removalMask, 0.0f, 0.0f, paint);
                    if (background != null) {
                        try {
                            // The background is scaled to the downscaled original's size, not to
                            // outWidth x outHeight, and is drawn at (0,0).
                            scaledBackground = Bitmap.createScaledBitmap(background, removalMask.getWidth(), removalMask.getHeight(), true);
                        } catch (Exception e) {
                            Logger.DEFAULT.error(e);
                            scaledBackground = null;
                        }
                        if (scaledBackground != null) {
                            // SRC_OVER puts the background on top of everything drawn so far,
                            // blended by its own alpha.
                            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                            canvas.drawBitmap(scaledBackground, 0.0f, 0.0f, paint);
                        }
                    }
                    return resultBuilder;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }
}
