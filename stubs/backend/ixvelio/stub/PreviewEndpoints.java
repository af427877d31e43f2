package ixvelio.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * GET /api/templates/v1/categories?page=P&amp;page_size=N: the SnapBG templates of
 * snapbg/jsons/templates.json grouped into two categories, the free ones and the pro ones, paged.
 */
final class PreviewEndpoints {
    static Map<String, Object> categories(String rawQuery) throws IOException {
        int page = 0, size = 10;
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            if (pair.startsWith("page=")) page = Integer.parseInt(pair.substring(5));
            if (pair.startsWith("page_size=")) size = Integer.parseInt(pair.substring(10));
        }
        Path file = Path.of(System.getProperty("stub.dir", "stubs/backend"), "snapbg", "jsons", "templates.json");
        JsonArray templates = new Gson().fromJson(Files.readString(file), JsonArray.class);
        JsonArray free = new JsonArray(), pro = new JsonArray();
        for (JsonElement t : templates) {
            JsonObject template = t.getAsJsonObject();
            (template.get("requiredPro").getAsBoolean() ? pro : free).add(template);
        }
        List<Map<String, Object>> all = new ArrayList<>();
        if (!free.isEmpty()) all.add(Map.of("id", "free", "titleName", "Free", "section", "template", "items", free));
        if (!pro.isEmpty()) all.add(Map.of("id", "pro", "titleName", "Pro", "section", "template", "items", pro));
        int from = Math.min(page * size, all.size());
        return Map.of("data", all.subList(from, Math.min(from + size, all.size())));
    }
}
