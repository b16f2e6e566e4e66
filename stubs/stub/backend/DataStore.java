/*
 * Part of the stand-in for the app's backend servers (see BackendServer): its data. Each family
 * reads its own JSON file from the data folder (stubs/stub/backend/data, or the folder named by the
 * system property garmebex.backend.data); what the app changes (registered users, ...) is kept in
 * memory for the life of the server.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class DataStore {

    private final File directory;
    private final Map<String, JsonElement> files = new HashMap<>();

    public DataStore(File directory) {
        this.directory = directory;
    }

    static File defaultDirectory() {
        String configured = System.getProperty("garmebex.backend.data");
        if (configured != null && !configured.isEmpty()) {
            return new File(configured);
        }
        return new File("stubs/stub/backend/data");
    }

    /** The parsed content of data/NAME.json, read once; changes to it stay in memory. */
    public synchronized JsonElement file(String name) {
        JsonElement element = files.get(name);
        if (element == null) {
            File file = new File(directory, name + ".json");
            try {
                element = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("backend data file missing: " + file, e);
            }
            files.put(name, element);
        }
        return element;
    }

    public JsonArray array(String name) {
        return file(name).getAsJsonArray();
    }

    public JsonObject object(String name) {
        return file(name).getAsJsonObject();
    }

    /** The first object of data/NAME.json (an array) whose FIELD equals VALUE, ignoring case. */
    public synchronized JsonObject find(String name, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement element : array(name)) {
            JsonObject object = element.getAsJsonObject();
            if (object.has(field) && !object.get(field).isJsonNull()
                    && object.get(field).getAsString().equalsIgnoreCase(value)) {
                return object;
            }
        }
        return null;
    }
}
