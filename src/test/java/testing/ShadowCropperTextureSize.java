package testing;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no EGL, which the image cropper asks for the GPU's largest texture size while it
 * loads a photo; this answers the size of a common device's GPU instead.
 */
@Implements(className = "com.canhub.cropper.BitmapUtils", isInAndroidSdk = false)
public class ShadowCropperTextureSize {
    @Implementation
    protected int getMaxTextureSize() {
        return 4096;
    }
}
