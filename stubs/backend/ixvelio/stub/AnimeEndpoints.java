// Stand-in for the app's anime endpoints (stubs/): the effects list comes from anime_effects.json
// beside this folder, and a render is a real stylisation of the photo sent (posterised, tinted
// colours with dark edges, set per effect), not the backend's AI model.
package ixvelio.stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** GET /api/v1/anime/effects and POST /api/v1/anime/render ({"image", "effect_id", "quality", "client_id"}). */
public final class AnimeEndpoints {
    record Effect(String id, String name, String category, @SerializedName("has_v2") Boolean hasV2,
            @SerializedName("is_premium") boolean isPremium, int levels, int edge, String tint, double saturation) { }
    record Reply(int status, Object body) { }

    /** Renders each client may ask for in one window; tests may lower it. */
    public static volatile int rendersPerWindow = 20;
    static volatile long windowSeconds = 600;

    private final Map<String, Deque<Long>> renders = new ConcurrentHashMap<>();

    static List<Effect> effects() throws IOException {
        Path file = Path.of(System.getProperty("stub.dir", "stubs/backend"), "anime_effects.json");
        return Arrays.asList(new Gson().fromJson(Files.readString(file, StandardCharsets.UTF_8), Effect[].class));
    }

    /** The render, or 429 with the seconds to wait once the client has used up its window. */
    Reply render(JsonObject req, BufferedImage img) throws IOException {
        String effectId = req.has("effect_id") ? req.get("effect_id").getAsString() : "";
        Effect effect = effects().stream().filter(e -> e.id().equals(effectId)).findFirst().orElse(null);
        if (effect == null) return new Reply(400, Map.of("error", "no such effect: " + effectId));
        String client = req.has("client_id") ? req.get("client_id").getAsString() : "";
        long now = System.currentTimeMillis();
        Deque<Long> times = renders.computeIfAbsent(client, k -> new ArrayDeque<>());
        synchronized (times) {
            while (!times.isEmpty() && times.peekFirst() <= now - windowSeconds * 1000) times.pollFirst();
            if (times.size() >= rendersPerWindow) {
                long wait = times.isEmpty() ? windowSeconds : (times.peekFirst() + windowSeconds * 1000 - now + 999) / 1000;
                return new Reply(429, Map.of("error", "rate limited", "retry_after", wait));
            }
            times.addLast(now);
        }
        boolean fast = req.has("quality") && "fast".equals(req.get("quality").getAsString());
        return new Reply(200, Map.of("image", BackendServer.png(stylise(img, effect, fast))));
    }

    /** Posterised colours, pulled toward the effect's tint, with the strong luma edges drawn dark. */
    static BufferedImage stylise(BufferedImage src, Effect effect, boolean fast) {
        int w = src.getWidth(), h = src.getHeight();
        int sw = fast ? Math.max(1, w / 2) : w, sh = fast ? Math.max(1, h / 2) : h;
        int[] px = new int[sw * sh];
        for (int y = 0; y < sh; y++) for (int x = 0; x < sw; x++) px[y * sw + x] = src.getRGB(x * w / sw, y * h / sh);
        int tint = Integer.parseInt(effect.tint().substring(1), 16);
        int step = 255 / Math.max(1, effect.levels() - 1);
        int[] out = new int[sw * sh];
        for (int i = 0; i < px.length; i++) {
            int c = px[i], luma = ImageOps.luma(c);
            int rgb = 0;
            for (int k = 16; k >= 0; k -= 8) {
                double v = luma + ((c >> k & 255) - luma) * effect.saturation();
                int q = (int) Math.round(Math.max(0, Math.min(255, v)) / step) * step;
                rgb = rgb << 8 | (int) Math.min(255, q * 0.75 + (tint >> k & 255) * 0.25);
            }
            out[i] = 0xFF000000 | rgb;
        }
        for (int y = 1; y < sh - 1; y++) {
            for (int x = 1; x < sw - 1; x++) {
                int p = y * sw + x;
                int gx = ImageOps.luma(px[p + 1]) - ImageOps.luma(px[p - 1]);
                int gy = ImageOps.luma(px[p + sw]) - ImageOps.luma(px[p - sw]);
                if (Math.abs(gx) + Math.abs(gy) > effect.edge()) out[p] = 0xFF101010;
            }
        }
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, out[(y * sh / h) * sw + x * sw / w]);
        return img;
    }
}
