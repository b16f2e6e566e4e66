/*
 * Wraps one SharedPreferences store per TinyDB: either the app's default store, or a file per area
 * named "persistent_" plus the lower-cased enum name (LOCATION gives "persistent_location"). Every
 * write goes through apply(). Objects and lists are kept as JSON text by one Gson, so a reader
 * must pass the class that was stored.
 */
package in.garmebex.rylocation;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Values the app keeps between runs.
 */
public class Persistent {

    /**
     * Key-value store over SharedPreferences. Objects and lists are kept as their JSON text. A
     * missing key reads as "", 0, false, null or an empty list.
     */
    public static class TinyDB {

        /**
         * Separate stores for the values of one area. TinyDB(context) uses the app's default
         * preferences, which LocationPreferences shares.
         */
        public enum PERSISTENT_TYPE {
            /**
             * Each name becomes part of a file name, so renaming a constant moves its area to a
             * new, empty file.
             */
            HOME, LOCATION, OFFERS, PACKAGES, UTILS
        }

        private final SharedPreferences preferences;
        private final Gson gson = new Gson();

        public TinyDB(Context context) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        }

        public TinyDB(Context context, PERSISTENT_TYPE type) {
            preferences = context.getApplicationContext()
                    .getSharedPreferences("persistent_" + type.name().toLowerCase(), Context.MODE_PRIVATE);
        }

        public String getString(String key) {
            return preferences.getString(key, "");
        }

        public void putString(String key, String value) {
            // apply() returns before the disk write, but a read right after already sees the
            // value, because the in-memory map is updated first.
            preferences.edit().putString(key, value).apply();
        }

        public int getInt(String key) {
            return preferences.getInt(key, 0);
        }

        public void putInt(String key, int value) {
            preferences.edit().putInt(key, value).apply();
        }

        /**
         * Unlike the other getters, this one takes the default for a missing key from the caller.
         */
        public long getLong(String key, long defaultValue) {
            return preferences.getLong(key, defaultValue);
        }

        public void putLong(String key, long value) {
            preferences.edit().putLong(key, value).apply();
        }

        public boolean getBoolean(String key) {
            return preferences.getBoolean(key, false);
        }

        public void putBoolean(String key, boolean value) {
            preferences.edit().putBoolean(key, value).apply();
        }

        /**
         * Marks key as set (true).
         */
        public void setFlag(String key) {
            putBoolean(key, true);
        }

        public Object getObject(String key, Class<?> classOfObject) {
            // A missing key and a key stored as "" both read as null. A key that holds a
            // non-string value makes getString throw ClassCastException.
            String json = preferences.getString(key, null);
            if (json == null || json.isEmpty()) {
                return null;
            }
            // No class name is stored with the JSON, so reading with a different class gives
            // Gson's mapping of the fields whose names match.
            return gson.fromJson(json, classOfObject);
        }

        public void putObject(String key, Object object) {
            // Gson writes a null object as the text "null", which getObject reads back as null.
            putString(key, gson.toJson(object));
        }

        /**
         * The list stored under key by putListObject, each entry read as classOfObject.
         */
        public <T> ArrayList<T> getListObject(String key, Class<T> classOfObject) {
            ArrayList<T> list = new ArrayList<>();
            String json = preferences.getString(key, null);
            if (json == null || json.isEmpty()) {
                return list;
            }
            // Each element is mapped on its own with the given class, because a List class literal
            // loses T at run time. Text that is not a JSON array makes getAsJsonArray throw
            // IllegalStateException.
            JsonArray array = JsonParser.parseString(json).getAsJsonArray();
            for (JsonElement element : array) {
                list.add(gson.fromJson(element, classOfObject));
            }
            return list;
        }

        public void putListObject(String key, List<?> list) {
            putString(key, gson.toJson(list));
        }

        public ArrayList<String> getStringList(String key) {
            String json = preferences.getString(key, null);
            if (json == null || json.isEmpty()) {
                return new ArrayList<>();
            }
            // The TypeToken keeps the String element type for Gson; a plain ArrayList class would
            // not carry it.
            return gson.fromJson(json, new TypeToken<ArrayList<String>>() {}.getType());
        }

        public void putListString(String key, List<String> list) {
            putString(key, gson.toJson(list));
        }

        public void remove(String key) {
            preferences.edit().remove(key).apply();
        }
    }
}
