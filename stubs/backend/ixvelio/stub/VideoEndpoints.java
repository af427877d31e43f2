// Stand-in for the app's backend (stubs/): the video enhancement task endpoints. Video enhancement
// is an AI service that can't be had; this plain stand-in stores the video uploaded to a task, moves
// the task through its states as it is polled, and serves the stored video back as the result.
package ixvelio.stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * POST /api/v1/videos/tasks {"quality"}: a new task with its upload and download URLs on this server.
 * PUT /api/v1/videos/upload/{id}: stores the video. GET /api/v1/videos/tasks/{id}: the task; each poll
 * after the upload moves it on (UPLOADED, PROCESSING, COMPLETED). GET /api/v1/videos/download/{id}:
 * the stored video, once COMPLETED.
 */
final class VideoEndpoints {
    private static final Gson GSON = new Gson();
    private static final String[] STATES = {"CREATED", "UPLOADED", "PROCESSING", "COMPLETED"};

    private static final class Task {
        final String id;
        final String quality;
        byte[] video;
        String uuid;
        int state;

        Task(String id, String quality) {
            this.id = id;
            this.quality = quality;
        }
    }

    private final Map<String, Task> tasks = new ConcurrentHashMap<>();

    /** Answers the exchange itself (the videos are not JSON). */
    void handle(HttpExchange ex, String baseUrl) throws IOException {
        String[] parts = ex.getRequestURI().getPath().split("/");
        String method = ex.getRequestMethod();
        String what = parts.length > 4 ? parts[4] : "";
        Task task = parts.length > 5 ? tasks.get(parts[5]) : null;
        if (method.equals("POST") && what.equals("tasks") && parts.length == 5) {
            Map<?, ?> req = GSON.fromJson(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), Map.class);
            Object quality = req == null ? null : req.get("quality");
            if (!"FHD".equals(quality) && !"2K".equals(quality)) {
                json(ex, 400, Map.of("error", "quality must be FHD or 2K"));
                return;
            }
            Task created = new Task(UUID.randomUUID().toString(), (String) quality);
            tasks.put(created.id, created);
            json(ex, 200, answer(created, baseUrl));
        } else if (task == null) {
            json(ex, 404, Map.of("error", "no such task: " + method + " " + ex.getRequestURI().getPath()));
        } else if (method.equals("PUT") && what.equals("upload")) {
            byte[] video = ex.getRequestBody().readAllBytes();
            if (video.length == 0) {
                json(ex, 400, Map.of("error", "empty video"));
                return;
            }
            synchronized (task) {
                task.video = video;
                task.uuid = UUID.randomUUID().toString();
                task.state = 1;
            }
            json(ex, 200, answer(task, baseUrl));
        } else if (method.equals("GET") && what.equals("tasks")) {
            synchronized (task) {
                if (task.state > 0 && task.state < STATES.length - 1) {
                    task.state++;
                }
            }
            json(ex, 200, answer(task, baseUrl));
        } else if (method.equals("GET") && what.equals("download") && task.state == STATES.length - 1) {
            ex.getResponseHeaders().set("Content-Type", "video/mp4");
            ex.sendResponseHeaders(200, task.video.length);
            ex.getResponseBody().write(task.video);
        } else {
            json(ex, 409, Map.of("error", "task " + task.id + " is " + STATES[task.state]));
        }
    }

    private static Map<String, Object> answer(Task task, String baseUrl) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("task_id", task.id);
        out.put("upload_signed_url", baseUrl + "api/v1/videos/upload/" + task.id);
        out.put("download_signed_url", baseUrl + "api/v1/videos/download/" + task.id);
        out.put("upload_video_uuid", task.uuid);
        out.put("quality", task.quality);
        out.put("status", STATES[task.state]);
        out.put("progress", task.state * 100 / (STATES.length - 1));
        return out;
    }

    private static void json(HttpExchange ex, int status, Object reply) throws IOException {
        byte[] body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }
}
