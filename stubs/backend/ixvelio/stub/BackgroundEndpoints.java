// Stand-in for the app's backend (stubs/): the background endpoints of the local server.
package ixvelio.stub;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Map;
import java.util.stream.IntStream;

/** POST /api/v1/background/remove: the subject of a photo, as the mask the app cuts it out with. */
final class BackgroundEndpoints {
    private BackgroundEndpoints() {
    }

    /**
     * The subject is every area that differs from the photo's border colour (see
     * {@link ImageOps#detect}); answers {"mask"}, a PNG of the photo's size, opaque white on the
     * subject and transparent on the background. A photo with nothing but background is a 400.
     */
    static Object remove(BufferedImage img) throws BackendServer.BadRequest, IOException {
        int w = img.getWidth(), h = img.getHeight();
        int[] subject = ImageOps.detect(img).stream()
                .flatMapToInt(c -> IntStream.of(c.pixels())).toArray();
        if (subject.length == 0) {
            throw new BackendServer.BadRequest("no subject found");
        }
        return Map.of("mask", BackendServer.png(ImageOps.maskImage(subject, w, h)));
    }
}
