package testing;

import android.graphics.ImageDecoder;
import java.io.FileDescriptor;
import java.io.IOException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

/**
 * Robolectric 4.18's legacy ImageDecoder shadow lacks SDK 35's nCreate(fd, length, ...), which
 * ImageView.setImageURI reaches for a file uri; this reads the file through the shadow's stream decoder.
 */
@Implements(value = ImageDecoder.class, isInAndroidSdk = false)
public class ShadowFileImageDecoder extends ShadowImageDecoder {
    @Implementation
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src)
            throws IOException {
        return ShadowImageDecoder.nCreate(new java.io.FileInputStream(fd), new byte[16384], preferAnimation, src);
    }
}
