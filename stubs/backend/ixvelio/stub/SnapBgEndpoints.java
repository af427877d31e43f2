// Stand-in for the SnapBG asset host (stubs/): serves the template list and the template images
// under stubs/backend/snapbg (plain generated pictures) as GET /magiccut/templates/<path>, and
// searches the stock photos there by their file names (GET /api/v1/stock/search?query=).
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
