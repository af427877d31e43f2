// Stand-in for the SnapBG asset host (stubs/): serves the template list and the template images
// under stubs/backend/snapbg (plain generated pictures) as GET /magiccut/templates/<path>.
package ixvelio.stub;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** GET /magiccut/templates/jsons/templates.json and /magiccut/templates/images/<file>. */
final class SnapBgEndpoints {
    static final String PREFIX = "/magiccut/templates/";

    private SnapBgEndpoints() { }

    /** Sends the file that [path] names and returns true, or returns false when there is none. */
    static boolean serve(HttpExchange ex, String path) throws IOException {
        Path root = Path.of(System.getProperty("stub.dir", "stubs/backend"), "snapbg").toAbsolutePath().normalize();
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
