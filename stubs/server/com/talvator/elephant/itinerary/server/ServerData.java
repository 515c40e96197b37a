/*
 * Stand-in for the app's own backend, which can't be had here: its data, kept in memory, starting
 * from seed.json.
 */
package com.talvator.elephant.itinerary.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend: the data, kept in memory as JSON records in named tables. It starts from the
 * seed file (system property talvator.server.seed, else seed.json beside this class on the class
 * path, else the same file under stubs/server in the working directory).
 */
public class ServerData {
    static final String SEED = "com/talvator/elephant/itinerary/server/seed.json";
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<String, List<JsonObject>>();

    /**
     * A file of the server, by its path beside this class: from the class path, else under
     * stubs/server in the working directory; null when neither has it.
     */
    static InputStream open(String path) throws IOException {
        InputStream in = ServerData.class.getClassLoader().getResourceAsStream(path);
        File file = new File("stubs/server/" + path);
        return in != null || !file.isFile() ? in : Files.newInputStream(file.toPath());
    }

    static ServerData load() throws IOException {
        String path = System.getProperty("talvator.server.seed");
        InputStream in = path != null ? Files.newInputStream(new File(path).toPath()) : open(SEED);
        ServerData data = new ServerData();
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject seed = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
                List<JsonObject> rows = data.table(entry.getKey());
                for (JsonElement row : entry.getValue().getAsJsonArray()) {
                    rows.add(row.getAsJsonObject());
                }
            }
        }
        return data;
    }

    /** The rows of a table; a table not in the seed starts empty. */
    public List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<JsonObject>();
            tables.put(name, rows);
        }
        return rows;
    }

    /** The first row whose field key has this value (as text, ignoring case), or null. */
    public JsonObject find(String table, String key, String value) {
        for (JsonObject row : table(table)) {
            if (value != null && value.equalsIgnoreCase(str(row, key))) {
                return row;
            }
        }
        return null;
    }

    /** One more than the largest numeric value of field key in the table, as text. */
    public String nextId(String table, String key) {
        long max = 0;
        for (JsonObject row : table(table)) {
            try {
                max = Math.max(max, Long.parseLong(str(row, key)));
            } catch (NumberFormatException e) {
                // a non-numeric id takes no part
            }
        }
        return String.valueOf(max + 1);
    }

    public static String str(JsonObject row, String key) {
        JsonElement value = row == null ? null : row.get(key);
        return value == null || !value.isJsonPrimitive() ? null : value.getAsString();
    }

    public static double num(JsonObject row, String key) {
        JsonElement value = row.get(key);
        try {
            return value == null || !value.isJsonPrimitive() ? 0 : value.getAsDouble();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static JsonArray array(JsonObject row, String key) {
        JsonElement value = row.get(key);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    /** A copy of the row with only the given fields, in that order. */
    public static JsonObject pick(JsonObject row, String... keys) {
        JsonObject out = new JsonObject();
        for (String key : keys) {
            if (row.has(key)) {
                out.add(key, row.get(key));
            }
        }
        return out;
    }
}
