// Stand-in for the app's backend (stubs/): the photo editor's sticker endpoints of the local server.
package ixvelio.stub;

import com.sun.net.httpserver.HttpExchange;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * GET /api/v1/stickers: the sticker tabs, each with its icon and stickers.
 * GET /stickers/[tab]/[n].png: a sticker, a plain generated image: a shape of the tab's kind in a colour of its own.
 */
final class StickerEndpoints {
    private StickerEndpoints() {
    }

    /** The tabs: their names are the shapes drawn. */
    static final List<String> TABS = List.of("circle", "square", "diamond");
    static final int PER_TAB = 4;
    static final int SIZE = 96;

    static Object list(String baseUrl) {
        List<Map<String, Object>> tabs = new ArrayList<>();
        for (String tab : TABS) {
            List<String> stickers = new ArrayList<>();
            for (int i = 0; i < PER_TAB; i++) {
                stickers.add(baseUrl + "stickers/" + tab + "/" + i + ".png");
            }
            tabs.add(Map.of("icon_url", baseUrl + "stickers/" + tab + "/0.png", "stickers", stickers));
        }
        return Map.of("sticker_tab", tabs);
    }

    /** Answers the sticker at /stickers/[tab]/[n].png; false when there is none. */
    static boolean file(HttpExchange ex, String path) throws IOException {
        String[] parts = path.substring("/stickers/".length()).split("/");
        if (parts.length != 2 || !TABS.contains(parts[0]) || !parts[1].matches("[0-9]+\\.png")) {
            return false;
        }
        int n = Integer.parseInt(parts[1].substring(0, parts[1].length() - 4));
        if (n >= PER_TAB) {
            return false;
        }
        BufferedImage img = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor(n / (float) PER_TAB, 0.8f, 0.9f));
        int m = SIZE / 8;
        switch (parts[0]) {
            case "circle" -> g.fillOval(m, m, SIZE - 2 * m, SIZE - 2 * m);
            case "square" -> g.fillRect(m, m, SIZE - 2 * m, SIZE - 2 * m);
            default -> g.fillPolygon(new int[] {SIZE / 2, SIZE - m, SIZE / 2, m}, new int[] {m, SIZE / 2, SIZE - m, SIZE / 2}, 4);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        byte[] bytes = out.toByteArray();
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
        return true;
    }
}
