// Stand-in for the app's backend (stubs/): the background endpoints of the local server.
package ixvelio.stub;

import com.sun.net.httpserver.HttpExchange;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;
import java.util.stream.Stream;

/**
 * POST /api/v1/background/remove: the subject of a photo, as the mask the app cuts it out with.
 * GET /api/v1/backgrounds and /backgrounds/...: the photo backgrounds, files under stubs/backend/backgrounds.
 */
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

    /** The background photos: one folder a category (run from the project's root). */
    static final Path BACKGROUNDS = Path.of("stubs", "backend", "backgrounds");

    /** Every PNG under {@link #BACKGROUNDS}, its folder's name as its category, served at /backgrounds/. */
    static Object list(String baseUrl) throws IOException {
        try (Stream<Path> files = Files.walk(BACKGROUNDS)) {
            List<Map<String, String>> photos = files.filter(p -> p.toString().endsWith(".png")).sorted().map(p -> {
                String url = baseUrl + "backgrounds/" + p.getParent().getFileName() + "/" + p.getFileName();
                return Map.of("url", url, "thumbnail_url", url, "category", p.getParent().getFileName().toString());
            }).toList();
            return Map.of("backgrounds", photos);
        }
    }

    /** Answers the file at /backgrounds/[category]/[name]; false when there is none. */
    static boolean file(HttpExchange ex, String path) throws IOException {
        Path file = BACKGROUNDS.resolve(path.substring("/backgrounds/".length()));
        if (!Files.isRegularFile(file)) {
            return false;
        }
        byte[] bytes = Files.readAllBytes(file);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
        return true;
    }
}
