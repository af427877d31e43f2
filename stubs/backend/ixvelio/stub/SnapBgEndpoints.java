// Stand-in for the SnapBG asset host (stubs/): serves the template list and the template images
// under stubs/backend/snapbg (plain generated pictures) as GET /magiccut/templates/<path>, and
// searches the stock photos there by their file names (GET /api/v1/stock/search?query=); lists the
// template categories of jsons/categories.json page by page, and generates a background for a cutout.
package ixvelio.stub;

import com.sun.net.httpserver.HttpExchange;
import com.google.gson.Gson;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;
import javax.imageio.ImageIO;

/** GET /magiccut/templates/jsons/templates.json, /magiccut/templates/images/<file> and the stock search. */
final class SnapBgEndpoints {
    static final String PREFIX = "/magiccut/templates/";

    record User(String name, String username) { }
    record Photo(String id, String path, int width, int height, User user) { }
    record Collection(String id, String title, String cover, int totalPhotos) { }
    record SearchReply(List<Photo> photos, List<Collection> collections) { }

    private static Path root() {
        return Path.of(System.getProperty("stub.dir", "stubs/backend"), "snapbg").toAbsolutePath().normalize();
    }

    /**
     * The stock photos whose file names hold every word of the query (all of them for an empty
     * one), credited from stock/credits.json, and one collection per first word of their names.
     */
    @SuppressWarnings("unchecked")
    static SearchReply searchStock(String rawQuery) throws IOException {
        String query = "";
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            if (pair.startsWith("query=")) query = URLDecoder.decode(pair.substring(6), StandardCharsets.UTF_8);
        }
        List<String> words = Arrays.stream(query.toLowerCase(Locale.ROOT).split("[^a-z0-9]+")).filter(w -> !w.isEmpty()).toList();
        Path dir = root().resolve("stock");
        Map<String, String> credits = new Gson().fromJson(Files.readString(dir.resolve("credits.json")), Map.class);
        List<Photo> photos = new ArrayList<>();
        Map<String, List<Photo>> byTopic = new LinkedHashMap<>();
        try (Stream<Path> files = Files.list(dir)) {
            for (Path file : files.sorted().toList()) {
                String name = file.getFileName().toString();
                if (!name.endsWith(".png")) continue;
                String id = name.substring(0, name.length() - 4);
                if (!words.stream().allMatch(id::contains)) continue;
                BufferedImage img = ImageIO.read(file.toFile());
                String author = credits.getOrDefault(name, "");
                Photo photo = new Photo(id, "magiccut/templates/stock/" + name, img.getWidth(), img.getHeight(),
                        new User(author, author.toLowerCase(Locale.ROOT).replace(' ', '_')));
                photos.add(photo);
                byTopic.computeIfAbsent(id.split("-")[0], k -> new ArrayList<>()).add(photo);
            }
        }
        List<Collection> collections = new ArrayList<>();
        byTopic.forEach((topic, list) -> collections.add(new Collection(topic, topic, list.get(0).path(), list.size())));
        return new SearchReply(photos, collections);
    }

    record Category(String id, String titleName, String section, List<Map<String, Object>> items) { }
    record CategoryPage(List<Category> data, String nextPage) { }

    /** The categories of jsons/categories.json, each with its templates from jsons/templates.json. */
    @SuppressWarnings("unchecked")
    private static List<Category> categories() throws IOException {
        Gson gson = new Gson();
        Map<String, Map<String, Object>> templates = new LinkedHashMap<>();
        for (Map<String, Object> t : (List<Map<String, Object>>) gson.fromJson(Files.readString(root().resolve("jsons/templates.json")), List.class)) {
            templates.put((String) t.get("id"), t);
        }
        List<Category> out = new ArrayList<>();
        for (Map<String, Object> c : (List<Map<String, Object>>) gson.fromJson(Files.readString(root().resolve("jsons/categories.json")), List.class)) {
            List<Map<String, Object>> items = ((List<String>) c.get("templates")).stream().map(templates::get).toList();
            out.add(new Category((String) c.get("id"), (String) c.get("titleName"), (String) c.get("section"), items));
        }
        return out;
    }

    /** GET api/templates/v1/categories?page=&page_size=: one page of categories and the next page's number (null after the last). */
    static CategoryPage categoryPage(String rawQuery) throws IOException {
        int page = 0, size = 10;
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && kv[1].matches("\\d+") && kv[0].equals("page")) page = Integer.parseInt(kv[1]);
            if (kv.length == 2 && kv[1].matches("\\d+") && kv[0].equals("page_size")) size = Math.max(1, Integer.parseInt(kv[1]));
        }
        List<Category> all = categories();
        int from = Math.min(all.size(), page * size), to = Math.min(all.size(), from + size);
        return new CategoryPage(all.subList(from, to), to < all.size() ? String.valueOf(page + 1) : null);
    }

    /** GET api/templates/v1/categories/{id}: that category with all its templates, or null when there is none. */
    static Category category(String id) throws IOException {
        return categories().stream().filter(c -> c.id().equals(id)).findFirst().orElse(null);
    }

    /**
     * POST api/v1/background/generate {"image"}: a background of the cutout's size, a vertical gradient
     * from the average colour of its opaque pixels (bottom) to that colour halfway to white (top).
     */
    static Map<String, String> generateBackground(BufferedImage cutout) throws BackendServer.BadRequest, IOException {
        int w = cutout.getWidth(), h = cutout.getHeight();
        long r = 0, g = 0, b = 0, n = 0;
        for (int c : ImageOps.argb(cutout)) {
            if ((c >>> 24) == 0) continue;
            r += (c >> 16) & 0xFF; g += (c >> 8) & 0xFF; b += c & 0xFF; n++;
        }
        if (n == 0) throw new BackendServer.BadRequest("the cutout has no opaque pixel");
        int[] avg = {(int) (r / n), (int) (g / n), (int) (b / n)};
        int[] px = new int[w * h];
        for (int y = 0; y < h; y++) {
            double t = h == 1 ? 1 : (double) y / (h - 1); // 0 at the top, 1 at the bottom
            int c = 0xFF000000;
            for (int k = 0; k < 3; k++) c |= (int) Math.round(avg[k] + (255 - avg[k]) * 0.5 * (1 - t)) << (16 - 8 * k);
            java.util.Arrays.fill(px, y * w, (y + 1) * w, c);
        }
        return Map.of("image", BackendServer.png(ImageOps.toImage(px, w, h)));
    }

    private SnapBgEndpoints() { }

    /** Sends the file that [path] names and returns true, or returns false when there is none. */
    static boolean serve(HttpExchange ex, String path) throws IOException {
        Path root = root();
        Path file = root.resolve(path.substring(PREFIX.length())).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) return false;
        byte[] body = Files.readAllBytes(file);
        String name = file.getFileName().toString();
        ex.getResponseHeaders().set("Content-Type", name.endsWith(".json") ? "application/json; charset=utf-8"
                : name.endsWith(".png") ? "image/png" : "application/octet-stream");
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        return true;
    }
}
