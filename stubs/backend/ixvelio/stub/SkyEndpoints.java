// Stand-in for the backend's sky calls (stubs/): finds the sky of a photo by a plain rule and serves
// the skies listed in stubs/backend/sky (generated gradients). The AI model is not rebuilt.
package ixvelio.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import javax.imageio.ImageIO;

/**
 * POST /api/v1/sky/detect (multipart, part "input_image": the photo) answers {"output_image"}: a
 * base64 PNG of the photo's size, transparent over the sky and opaque black elsewhere. The sky is
 * the bright, low-detail region that reaches the top edge.
 * GET /api/v1/sky/backgrounds answers {"backgrounds": [{id, name, url, thumbnail_url, category}]}
 * from sky/skies.json; GET /assets/sky/NAME serves the file sky/NAME.
 */
final class SkyEndpoints {
    /** Darker pixels are never sky. */
    static final int MIN_SKY_LUMA = 110;
    /** A larger brightness step to a neighbour is detail (an edge, a texture), not sky. */
    static final int MAX_SKY_STEP = 16;

    private static final Gson GSON = new Gson();
    private final Path folder = Path.of(System.getProperty("user.dir"), "stubs", "backend", "sky");
    private final Supplier<String> baseUrl;

    SkyEndpoints(Supplier<String> baseUrl) {
        this.baseUrl = baseUrl;
    }

    /** Answers the exchange when it is a sky call and says so; other calls are left to the caller. */
    boolean handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        if (path.startsWith("/assets/sky/") && "GET".equals(method)) {
            Path file = folder.resolve(path.substring("/assets/sky/".length())).normalize();
            if (!file.startsWith(folder) || !Files.isRegularFile(file)) {
                reply(ex, 404, Map.of("error", "no such sky: " + path));
            } else {
                send(ex, 200, "image/png", Files.readAllBytes(file));
            }
            return true;
        }
        if (path.equals("/api/v1/sky/backgrounds") && "GET".equals(method)) {
            reply(ex, 200, Map.of("backgrounds", backgrounds()));
            return true;
        }
        if (path.equals("/api/v1/sky/detect") && "POST".equals(method)) {
            byte[] photo = part(ex, "input_image");
            BufferedImage img = photo == null ? null : ImageIO.read(new ByteArrayInputStream(photo));
            if (img == null) {
                reply(ex, 400, Map.of("error", "no input_image photo"));
            } else {
                reply(ex, 200, Map.of("output_image", png(skyMask(img))));
            }
            return true;
        }
        return false;
    }

    private List<Map<String, String>> backgrounds() throws IOException {
        JsonObject list = JsonParser.parseString(Files.readString(folder.resolve("skies.json"))).getAsJsonObject();
        List<Map<String, String>> out = new ArrayList<>();
        for (JsonElement e : list.getAsJsonArray("skies")) {
            JsonObject sky = e.getAsJsonObject();
            String url = baseUrl.get() + "assets/sky/" + sky.get("file").getAsString();
            out.add(Map.of("id", sky.get("id").getAsString(), "name", sky.get("name").getAsString(), "url", url,
                    "thumbnail_url", url, "category", sky.get("category").getAsString()));
        }
        return out;
    }

    /** The sky's mask: transparent where a bright, smooth pixel connects to the top edge through others. */
    static BufferedImage skyMask(BufferedImage img) {
        int w = img.getWidth(), h = img.getHeight();
        int[] px = ImageOps.argb(img);
        int[] luma = new int[px.length];
        for (int i = 0; i < px.length; i++) {
            luma[i] = ImageOps.luma(px[i]);
        }
        boolean[] sky = new boolean[px.length];
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        for (int x = 0; x < w; x++) {
            if (skyLike(luma, x, 0, w, h)) {
                sky[x] = true;
                queue.add(x);
            }
        }
        int[][] steps = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
        while (!queue.isEmpty()) {
            int p = queue.poll();
            for (int[] s : steps) {
                int x = p % w + s[0], y = p / w + s[1];
                if (x >= 0 && y >= 0 && x < w && y < h && !sky[y * w + x] && skyLike(luma, x, y, w, h)) {
                    sky[y * w + x] = true;
                    queue.add(y * w + x);
                }
            }
        }
        int[] mask = new int[px.length];
        for (int i = 0; i < mask.length; i++) {
            mask[i] = sky[i] ? 0 : 0xFF000000;
        }
        return ImageOps.toImage(mask, w, h);
    }

    private static boolean skyLike(int[] luma, int x, int y, int w, int h) {
        int l = luma[y * w + x];
        if (l < MIN_SKY_LUMA) {
            return false;
        }
        int step = 0;
        if (x > 0) step = Math.max(step, Math.abs(l - luma[y * w + x - 1]));
        if (x < w - 1) step = Math.max(step, Math.abs(l - luma[y * w + x + 1]));
        if (y > 0) step = Math.max(step, Math.abs(l - luma[(y - 1) * w + x]));
        if (y < h - 1) step = Math.max(step, Math.abs(l - luma[(y + 1) * w + x]));
        return step <= MAX_SKY_STEP;
    }

    /** The bytes of the multipart form's part [name]; null when the request has none. */
    private static byte[] part(HttpExchange ex, String name) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        byte[] boundary = ("--" + type.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = ex.getRequestBody().readAllBytes();
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at);
            int next = indexOf(body, boundary, at + boundary.length);
            if (headersEnd < 0 || next < 0) {
                return null;
            }
            String headers = new String(body, at, headersEnd - at, StandardCharsets.ISO_8859_1);
            if (headers.contains("name=\"" + name + "\"")) {
                int end = next - 2; // the CRLF before the next boundary
                byte[] data = new byte[end - headersEnd - 4];
                System.arraycopy(body, headersEnd + 4, data, 0, data.length);
                return data;
            }
            at = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    private static void reply(HttpExchange ex, int status, Object reply) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, status, null, GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        try (ex) {
            if (type != null) {
                ex.getResponseHeaders().set("Content-Type", type);
            }
            ex.sendResponseHeaders(status, body.length);
            ex.getResponseBody().write(body);
        }
    }
}
