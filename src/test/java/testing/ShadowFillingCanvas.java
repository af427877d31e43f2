package testing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyCanvas;

/**
 * Robolectric's legacy graphics record a drawn path without painting it (and its native graphics have no
 * Linux Arm build); this Canvas also paints a filled path (a FILL or FILL_AND_STROKE paint) into its bitmap,
 * in the paint's colour, so a test can read what a fill marks. Strokes stay unpainted.
 */
@Implements(value = Canvas.class, isInAndroidSdk = false)
public class ShadowFillingCanvas extends ShadowLegacyCanvas {
    private Bitmap bitmap;

    @Implementation
    @Override
    protected void __constructor__(Bitmap bitmap) {
        super.__constructor__(bitmap);
        this.bitmap = bitmap;
    }

    @Implementation
    @Override
    protected void drawPath(Path path, Paint paint) {
        super.drawPath(path, paint);
        if (bitmap == null || paint.getStyle() == Paint.Style.STROKE) return;
        Region area = new Region();
        area.setPath(path, new Region(0, 0, bitmap.getWidth(), bitmap.getHeight()));
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (area.contains(x, y)) bitmap.setPixel(x, y, paint.getColor());
            }
        }
    }
}
