// Stand-in for the app's server: its data, kept in memory and seeded from the files in stubs/server/data.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each data file is one object whose members are tables: arrays of flat objects (rows); the files
 * of the data folder add their rows together. A row is a Map; whole numbers load as Long. Tables
 * that no file names start empty.
 */
public class Store {
    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    /** Files by stored name, served at GET /files/name: the seeded pictures (data/files) and the uploads. */
    public final Map<String, byte[]> files = new HashMap<>();

    static Store load(Path data) throws IOException {
        Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
        Type rows = new TypeToken<List<Map<String, Object>>>() { }.getType();
        Store s = new Store();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(data, "*.json")) {
            for (Path file : files) {
                JsonObject root = gson.fromJson(new String(Files.readAllBytes(file), StandardCharsets.UTF_8), JsonObject.class);
                for (Map.Entry<String, JsonElement> e : root.entrySet()) {
                    s.table(e.getKey()).addAll(gson.<List<Map<String, Object>>>fromJson(e.getValue(), rows));
                }
            }
        }
        try (DirectoryStream<Path> files = Files.newDirectoryStream(data.resolve("files"))) {
            for (Path file : files) {
                s.files.put(file.getFileName().toString(), Files.readAllBytes(file));
            }
        }
        return s;
    }

    public List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Rows of the table whose key, as a string, equals value. */
    public List<Map<String, Object>> rows(String table, String key, String value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (value.equals(str(row.get(key)))) {
                out.add(row);
            }
        }
        return out;
    }

    /** The first such row, or null. */
    public Map<String, Object> find(String table, String key, String value) {
        List<Map<String, Object>> found = rows(table, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The user holding this token, or null (also for an empty token). */
    public Map<String, Object> userByToken(String token) {
        return token.isEmpty() ? null : find("users", "token", token);
    }

    public static String str(Object v) {
        return v == null ? "" : String.valueOf(v);
    }
}
