package in.garmebex.rylocation.preferences;

import android.content.Context;

import in.garmebex.rylocation.Persistent.TinyDB;

/**
 * The user's and the location module's settings (permissions asked, active trip, e-mail, cell
 * data). They live in the app's default preferences, the same store that TinyDB(context) reads,
 * so a flag saved here is seen there.
 */
public class LocationPreferences extends TinyDB {

    public LocationPreferences(Context context) {
        super(context);
    }

    public void saveBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public void set(String key, boolean value) {
        putBoolean(key, value);
    }

    public void set(String key, int value) {
        putInt(key, value);
    }

    /**
     * The number stored under key (for example the cell tower's "lac"), 0 when none is stored.
     */
    public int getValue(String key) {
        return getInt(key);
    }

    public void saveString(String key, String value) {
        putString(key, value);
    }
}
