// Stand-in for the app's backend (stubs/): the passport maker's endpoints of the local server.
package ixvelio.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

/**
 * GET /api/v1/passport/templates: the templates of stubs/backend/passport/templates.json;
 * GET /passport/cloths/NAME.png: a garment image; POST /api/v1/passport/retouch: {"image"} smoothed. The portrait's cut-out is
 * {@link BackgroundEndpoints#remove}.
 */
final class PassportEndpoints {
    static final Path TEMPLATES = Path.of("stubs", "backend", "passport", "templates.json");

    private PassportEndpoints() {
    }

    /** The garment image {@code name} of stubs/backend/passport/cloths; a 400 for any other name. */
    static byte[] cloth(String name) throws BackendServer.BadRequest, IOException {
        Path file = TEMPLATES.resolveSibling("cloths").resolve(name);
        if (!name.matches("[a-z_]+\\.png") || !Files.isRegularFile(file)) {
            throw new BackendServer.BadRequest("no such cloth: " + name);
        }
        return Files.readAllBytes(file);
    }

    static JsonArray templates() throws IOException {
        return JsonParser.parseString(Files.readString(TEMPLATES, StandardCharsets.UTF_8)).getAsJsonArray();
    }

    /** Retouch: each pixel becomes the mean of its 5×5 neighbourhood, so the skin is smoothed. */
    static Object retouch(BufferedImage img) throws IOException {
        int w = img.getWidth(), h = img.getHeight();
        int[] px = ImageOps.argb(img), out = new int[px.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int[] sum = new int[4];
                int n = 0;
                for (int dy = -2; dy <= 2; dy++) {
                    for (int dx = -2; dx <= 2; dx++) {
                        int yy = y + dy, xx = x + dx;
                        if (yy < 0 || yy >= h || xx < 0 || xx >= w) {
                            continue;
                        }
                        int c = px[yy * w + xx];
                        for (int k = 0; k < 4; k++) {
                            sum[k] += (c >>> (24 - 8 * k)) & 0xff;
                        }
                        n++;
                    }
                }
                out[y * w + x] = (sum[0] / n) << 24 | (sum[1] / n) << 16 | (sum[2] / n) << 8 | sum[3] / n;
            }
        }
        return Map.of("image", BackendServer.png(ImageOps.toImage(out, w, h)));
    }
}
