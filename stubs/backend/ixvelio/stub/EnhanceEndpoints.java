// Stand-in for the app's backend (stubs/): the enhance, restore and restyle endpoints. They do real
// pixel work on what they are sent; the AI models themselves are not rebuilt.
package ixvelio.stub;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * POST /api/v1/faces/enhance (multipart input_image, zoom_factor, face_model_ids): the face-like
 * regions found by a skin-tone rule, each sharpened (more for a higher model id) and upscaled by
 * zoom_factor. POST /api/v1/photos/restore and /api/v1/photos/restyle ({"image"}): a denoised,
 * contrast-stretched copy and a recoloured (sepia) copy.
 */
final class EnhanceEndpoints {
    record Face(int faceId, int[] box, List<String> faces) { }
    /** outputImages: the whole photo upscaled with its faces sharpened; faces: each face, per model. */
    record EnhanceReply(List<String> outputImages, List<Face> faces) { }
    record ImageReply(String image) { }

    private EnhanceEndpoints() {
    }

    static EnhanceReply enhanceFaces(byte[] body, String contentType) throws IOException {
        Map<String, byte[]> parts = multipart(body, contentType);
        byte[] input = parts.get("input_image");
        BufferedImage img = input == null ? null : ImageIO.read(new ByteArrayInputStream(input));
        if (img == null) {
            throw new IllegalArgumentException("input_image is not an image");
        }
        int zoom = Math.max(1, Integer.parseInt(text(parts, "zoom_factor", "1").trim()));
        String[] models = text(parts, "face_model_ids", "0").split(",");
        int w = img.getWidth(), h = img.getHeight();
        int[] px = ImageOps.argb(img);
        boolean[] skin = new boolean[w * h];
        for (int i = 0; i < px.length; i++) {
            skin[i] = isSkin(px[i]);
        }
        List<Face> faces = new ArrayList<>();
        int[] whole = px.clone();
        for (ImageOps.Component c : ImageOps.components(skin, w, h, false)) {
            if (c.pixels().length < Math.max(16, w * h / 400)) {
                continue;
            }
            List<String> results = new ArrayList<>();
            for (String model : models) {
                int[] sharp = sharpen(px, w, h, 1 + Integer.parseInt(model.trim()));
                results.add(BackendServer.png(upscale(crop(sharp, w, c), c.width(), c.height(), zoom)));
            }
            int[] sharp = sharpen(px, w, h, 1);
            for (int p : c.pixels()) {
                whole[p] = sharp[p];
            }
            faces.add(new Face(faces.size(), new int[] {c.x(), c.y(), c.width(), c.height()}, results));
        }
        return new EnhanceReply(List.of(BackendServer.png(upscale(whole, w, h, zoom))), faces);
    }

    /** A 3x3 median of each channel, then each channel stretched from its darkest to its brightest value. */
    static ImageReply restore(BufferedImage img) throws IOException {
        int w = img.getWidth(), h = img.getHeight();
        int[] px = ImageOps.argb(img), out = new int[px.length];
        int[] lo = {255, 255, 255}, hi = {0, 0, 0};
        int[] window = new int[9];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = 0xFF000000;
                for (int k = 0; k < 3; k++) {
                    int n = 0;
                    for (int dy = -1; dy <= 1; dy++) {
                        for (int dx = -1; dx <= 1; dx++) {
                            int q = px[clamp(y + dy, h) * w + clamp(x + dx, w)];
                            window[n++] = (q >> (16 - 8 * k)) & 0xFF;
                        }
                    }
                    Arrays.sort(window);
                    lo[k] = Math.min(lo[k], window[4]);
                    hi[k] = Math.max(hi[k], window[4]);
                    c |= window[4] << (16 - 8 * k);
                }
                out[y * w + x] = c;
            }
        }
        for (int i = 0; i < out.length; i++) {
            int c = 0xFF000000;
            for (int k = 0; k < 3; k++) {
                int v = (out[i] >> (16 - 8 * k)) & 0xFF;
                c |= (hi[k] > lo[k] ? (v - lo[k]) * 255 / (hi[k] - lo[k]) : v) << (16 - 8 * k);
            }
            out[i] = c;
        }
        return new ImageReply(BackendServer.png(ImageOps.toImage(out, w, h)));
    }

    /** Each pixel recoloured in sepia tones. */
    static ImageReply restyle(BufferedImage img) throws IOException {
        int[] px = ImageOps.argb(img);
        for (int i = 0; i < px.length; i++) {
            int r = (px[i] >> 16) & 0xFF, g = (px[i] >> 8) & 0xFF, b = px[i] & 0xFF;
            int nr = Math.min(255, (393 * r + 769 * g + 189 * b) / 1000);
            int ng = Math.min(255, (349 * r + 686 * g + 168 * b) / 1000);
            int nb = Math.min(255, (272 * r + 534 * g + 131 * b) / 1000);
            px[i] = (px[i] & 0xFF000000) | nr << 16 | ng << 8 | nb;
        }
        return new ImageReply(BackendServer.png(ImageOps.toImage(px, img.getWidth(), img.getHeight())));
    }

    /** A common RGB skin-tone rule. */
    static boolean isSkin(int c) {
        int r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;
        int max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
        return (c >>> 24) > 127 && r > 95 && g > 40 && b > 20 && max - min > 15 && Math.abs(r - g) > 15 && r > g && r > b;
    }

    /** Unsharp mask: each channel pushed away from its 3x3 mean by {@code amount}. */
    private static int[] sharpen(int[] px, int w, int h, int amount) {
        int[] out = new int[px.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = px[y * w + x], c = p & 0xFF000000;
                for (int k = 0; k < 3; k++) {
                    int sum = 0;
                    for (int dy = -1; dy <= 1; dy++) {
                        for (int dx = -1; dx <= 1; dx++) {
                            sum += (px[clamp(y + dy, h) * w + clamp(x + dx, w)] >> (16 - 8 * k)) & 0xFF;
                        }
                    }
                    int v = (p >> (16 - 8 * k)) & 0xFF;
                    c |= Math.max(0, Math.min(255, v + amount * (v - sum / 9))) << (16 - 8 * k);
                }
                out[y * w + x] = c;
            }
        }
        return out;
    }

    private static int[] crop(int[] px, int w, ImageOps.Component c) {
        int[] out = new int[c.width() * c.height()];
        for (int y = 0; y < c.height(); y++) {
            System.arraycopy(px, (c.y() + y) * w + c.x(), out, y * c.width(), c.width());
        }
        return out;
    }

    private static BufferedImage upscale(int[] px, int w, int h, int zoom) {
        int[] out = new int[w * zoom * h * zoom];
        for (int i = 0; i < out.length; i++) {
            out[i] = px[(i / (w * zoom)) / zoom * w + (i % (w * zoom)) / zoom];
        }
        return ImageOps.toImage(out, w * zoom, h * zoom);
    }

    private static int clamp(int v, int size) {
        return Math.max(0, Math.min(size - 1, v));
    }

    private static String text(Map<String, byte[]> parts, String name, String fallback) {
        byte[] value = parts.get(name);
        return value == null ? fallback : new String(value, StandardCharsets.UTF_8);
    }

    /** The parts of a multipart/form-data body, by name. */
    static Map<String, byte[]> multipart(byte[] body, String contentType) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            throw new IllegalArgumentException("not a multipart body");
        }
        byte[] delimiter = ("--" + contentType.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new HashMap<>();
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.ISO_8859_1);
            int name = headers.indexOf("name=\"");
            if (name >= 0) {
                parts.put(headers.substring(name + 6, headers.indexOf('"', name + 6)),
                        Arrays.copyOfRange(body, headersEnd + 4, next - 2));
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
