// Stand-in for the app's backend (stubs/): a small local server that the tests and the README's
// run start on 127.0.0.1. It does real image work on what it is sent; the AI models themselves
// are not rebuilt.
package ixvelio.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.IntStream;
import javax.imageio.ImageIO;

/**
 * Local HTTP server for the app's object calls. JSON bodies (UTF-8); images are standard-base64 PNGs.
 * POST /api/v1/objects/detect, POST /api/v1/objects/erase, POST /api/v1/text/scan and
 * POST /api/v1/wires/scan, the enhance, restore and restyle calls of {@link EnhanceEndpoints},
 * GET /api/v1/anime/effects and POST /api/v1/anime/render (AnimeEndpoints);
 * GET /magiccut/templates/... (the SnapBG templates and their images) and GET /api/v1/stock/search
 * (SnapBgEndpoints);
 * anything else is 404.
 */
public final class BackendServer {
    // Reply shapes, serialized by Gson with the JSON field names the app expects.
    record DetectedObject(String id, String label, int x, int y, int width, int height, String mask) { }
    record DetectReply(@SerializedName("session_id") String sessionId, List<DetectedObject> objects) { }
    record EditedImage(String image, String mask, @SerializedName("image_id") String imageId) { }
    /** result_session_id is left out: only a generative (Super Erase) result has one. */
    record EraseReply(@SerializedName("session_id") String sessionId,
            @SerializedName("result_session_id") String resultSessionId,
            @SerializedName("edited_image") EditedImage editedImage) { }
    /** mask is left out when nothing was found. */
    record TextScanReply(@SerializedName("session_id") String sessionId, String mask,
            @SerializedName("text_found") boolean textFound) { }
    /** mask is left out when nothing was found. */
    record WireScanReply(@SerializedName("session_id") String sessionId, String mask, boolean found) { }

    /** A photo the server holds, with the objects found in it (their pixel indexes), by id. */
    record Session(BufferedImage image, Map<String, int[]> objects) { }

    /** A request the client got wrong: answered 400 with {"error": message}. */
    @SuppressWarnings("serial")
    static final class BadRequest extends Exception {
        BadRequest(String message) {
            super(message);
        }
    }

    private static final Gson GSON = new Gson();
    private final HttpServer server;
    private final ExecutorService executor;
    private final AtomicInteger sessions = new AtomicInteger();
    private final Map<String, Session> held = new ConcurrentHashMap<>();
    private final AtomicInteger images = new AtomicInteger();
    private final AnimeEndpoints anime = new AnimeEndpoints();
    private final SkyEndpoints sky = new SkyEndpoints(this::baseUrl);
    private final VideoEndpoints videos = new VideoEndpoints();

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    /** Starts on 127.0.0.1:{@code port} (0 = an ephemeral port). */
    public static BackendServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        BackendServer stub = new BackendServer(port);
        stub.server.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        BackendServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Runtime.getRuntime().addShutdownHook(new Thread(stub::stop));
        System.out.println(stub.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        if (sky.handle(ex)) {
            return;
        }
        int status = 200;
        Object reply;
        try (ex) {
            try {
                String path = ex.getRequestURI().getPath();
                boolean post = "POST".equals(ex.getRequestMethod());
                if (!post && path.startsWith(SnapBgEndpoints.PREFIX) && SnapBgEndpoints.serve(ex, path)) {
                    return;
                }
                if (path.startsWith("/api/v1/videos/")) {
                    videos.handle(ex, baseUrl());
                    return;
                } else if (post && path.equals("/api/v1/objects/detect")) {
                    reply = detect(readJson(ex));
                } else if (post && path.equals("/api/v1/objects/erase")) {
                    reply = erase(readJson(ex));
                } else if (post && path.equals("/api/v1/text/scan")) {
                    reply = scan(readJson(ex), ImageOps.Strokes.TEXT);
                } else if (post && path.equals("/api/v1/wires/scan")) {
                    reply = scan(readJson(ex), ImageOps.Strokes.WIRES);
                } else if (post && path.equals("/api/v1/faces/enhance")) {
                    reply = EnhanceEndpoints.enhanceFaces(ex.getRequestBody().readAllBytes(),
                            ex.getRequestHeaders().getFirst("Content-Type"));
                } else if (post && path.equals("/api/v1/photos/restore")) {
                    reply = EnhanceEndpoints.restore(image(readJson(ex), "image"));
                } else if (post && path.equals("/api/v1/photos/restyle")) {
                    reply = EnhanceEndpoints.restyle(image(readJson(ex), "image"));
                } else if (post && path.equals("/api/v1/background/remove")) {
                    reply = BackgroundEndpoints.remove(image(readJson(ex), "image"));
                } else if (!post && path.equals("/api/v1/stock/search")) {
                    reply = SnapBgEndpoints.searchStock(ex.getRequestURI().getRawQuery());
                } else if (!post && path.equals("/api/templates/v1/categories")) {
                    reply = SnapBgEndpoints.categoryPage(ex.getRequestURI().getRawQuery());
                } else if (!post && path.startsWith("/api/templates/v1/categories/")
                        && (reply = SnapBgEndpoints.category(path.substring("/api/templates/v1/categories/".length()))) != null) {
                    // the category with its templates
                } else if (post && path.equals("/api/v1/background/generate")) {
                    reply = SnapBgEndpoints.generateBackground(image(readJson(ex), "image"));
                } else if (!post && path.equals("/api/v1/anime/effects")) {
                    reply = AnimeEndpoints.effects();
                } else if (post && path.equals("/api/v1/anime/render")) {
                    JsonObject req = readJson(ex);
                    AnimeEndpoints.Reply answer = anime.render(req, image(req, "image"));
                    status = answer.status();
                    reply = answer.body();
                } else if (!post && path.equals("/api/v1/backgrounds")) {
                    reply = BackgroundEndpoints.list(baseUrl());
                } else if (!post && path.startsWith("/backgrounds/") && BackgroundEndpoints.file(ex, path)) {
                    return;
                } else if (!post && path.equals("/api/v1/passport/templates")) {
                    reply = PassportEndpoints.templates();
                } else if (post && path.equals("/api/v1/passport/retouch")) {
                    reply = PassportEndpoints.retouch(image(readJson(ex), "image"));
                } else if (!post && path.startsWith("/passport/cloths/")) {
                    reply = PassportEndpoints.cloth(path.substring("/passport/cloths/".length()));
                } else if (!post && path.equals("/api/v1/stickers")) {
                    reply = StickerEndpoints.list(baseUrl());
                } else if (!post && path.startsWith("/stickers/") && StickerEndpoints.file(ex, path)) {
                    return;
                } else {
                    status = 404;
                    reply = Map.of("error", "no such endpoint: " + ex.getRequestMethod() + " " + path);
                }
            } catch (BadRequest e) {
                status = 400;
                reply = Map.of("error", e.getMessage());
            } catch (RuntimeException | IOException e) {
                status = 500;
                reply = Map.of("error", "internal error: " + e);
            }
            // A byte[] reply is an image file, served as it is.
            byte[] body = reply instanceof byte[] file ? file : GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? "image/png" : "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, body.length);
            ex.getResponseBody().write(body); // closing the exchange flushes and closes the stream
        }
    }

    private DetectReply detect(JsonObject req) throws BadRequest, IOException {
        BufferedImage img = image(req, "image");
        int w = img.getWidth(), h = img.getHeight();
        List<DetectedObject> objects = new ArrayList<>();
        Map<String, int[]> found = new HashMap<>();
        for (ImageOps.Component c : ImageOps.detect(img)) {
            String id = "obj-" + (objects.size() + 1);
            found.put(id, c.pixels());
            objects.add(new DetectedObject(id, "object", c.x(), c.y(), c.width(),
                    c.height(), png(ImageOps.maskImage(c.pixels(), w, h))));
        }
        String session = sessionId(req);
        held.put(session, new Session(img, found));
        return new DetectReply(session, objects);
    }

    /**
     * Finds the text or the wires in the photo sent (see {@link ImageOps#scanStrokes}) and answers them
     * as one mask. The photo is held in a session, so that an erase with that mask can follow.
     */
    private Object scan(JsonObject req, ImageOps.Strokes kind) throws BadRequest, IOException {
        BufferedImage img = image(req, "image");
        int[] found = ImageOps.scanStrokes(img, kind);
        String mask = found.length == 0 ? null : png(ImageOps.maskImage(found, img.getWidth(), img.getHeight()));
        String session = sessionId(req);
        held.put(session, new Session(img, Map.of()));
        return kind == ImageOps.Strokes.TEXT ? new TextScanReply(session, mask, mask != null)
                : new WireScanReply(session, mask, mask != null);
    }

    /**
     * Erases from the photo sent, or else from the one the session holds, the mask's pixels and
     * those of the session's objects named in object_ids. The result is held in a new session, with
     * the same objects, so that later erases build on it.
     */
    private EraseReply erase(JsonObject req) throws BadRequest, IOException {
        Session session = held.get(req.has("session_id") ? req.get("session_id").getAsString() : "");
        if (session == null && !req.has("image")) {
            throw new BadRequest("unknown session and no image");
        }
        BufferedImage img = req.has("image") ? image(req, "image") : session.image();
        Map<String, int[]> objects = session == null ? Map.of() : session.objects();
        int w = img.getWidth(), h = img.getHeight();
        boolean[] sel = req.has("mask") ? ImageOps.selection(image(req, "mask"), w, h) : new boolean[w * h];
        if (req.has("object_ids")) {
            for (JsonElement id : req.getAsJsonArray("object_ids")) {
                for (int i : objects.getOrDefault(id.getAsString(), new int[0])) {
                    sel[i] = true;
                }
            }
        }
        int[] erased = IntStream.range(0, sel.length).filter(i -> sel[i]).toArray();
        if (erased.length == 0) {
            throw new BadRequest("nothing to erase");
        }
        BufferedImage result = ImageOps.inpaint(img, sel);
        String resultSession = "s-" + sessions.incrementAndGet();
        held.put(resultSession, new Session(result, objects));
        EditedImage edited = new EditedImage(png(result), png(ImageOps.maskImage(erased, w, h)),
                "img-" + images.incrementAndGet());
        boolean generative = req.has("super_erase") && req.get("super_erase").getAsBoolean();
        return new EraseReply(resultSession, generative ? resultSession : null, edited);
    }

    /** The request's non-empty string session_id, or a new "s-<counter>". */
    private String sessionId(JsonObject req) {
        JsonElement s = req.get("session_id");
        if (s != null && s.isJsonPrimitive() && s.getAsJsonPrimitive().isString() && !s.getAsString().isEmpty()) {
            return s.getAsString();
        }
        return "s-" + sessions.incrementAndGet();
    }

    private static JsonObject readJson(HttpExchange ex) throws BadRequest, IOException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            throw new BadRequest("body is not a JSON object: " + e.getMessage());
        }
    }

    private static BufferedImage image(JsonObject req, String field) throws BadRequest {
        JsonElement e = req.get(field);
        if (e == null || !e.isJsonPrimitive() || !e.getAsJsonPrimitive().isString()) {
            throw new BadRequest("missing string field \"" + field + "\"");
        }
        try {
            byte[] bytes = Base64.getDecoder().decode(e.getAsString().trim());
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(bytes));
            if (img != null) {
                return img;
            }
        } catch (RuntimeException | IOException ex) { // bad base64 or a broken image: answered 400 below
        }
        throw new BadRequest("\"" + field + "\" is not a decodable base64 image");
    }

    static String png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
