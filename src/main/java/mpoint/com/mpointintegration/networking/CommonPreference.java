package mpoint.com.mpointintegration.networking;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import mpoint.com.mpointintegration.common.MPointConstants;

/**
 * Wrapper of the shared preferences file MPointConstants.PREF_NAME. setInctance hands in the
 * app's preferences; before that the same file is opened from the context.
 */
public class CommonPreference {
    private static SharedPreferences shared;
    protected final Context context;
    protected final SharedPreferences prefs;

    public CommonPreference(Context context) {
        Context app = context != null ? context.getApplicationContext() : null;
        if (app == null)
            app = context != null ? context : CommonApplication.getInstance();
        this.context = app;
        prefs = shared != null ? shared : this.context.getSharedPreferences(MPointConstants.PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void setInctance(SharedPreferences preferences) {
        shared = preferences;
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    /** A null value removes the key. */
    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /** A random id made once per installation, sent as the UDID header. */
    public String getUUID() {
        String id = getString(MPointConstants.PREFS_KEY_UUID);
        if (id == null) {
            id = UUID.randomUUID().toString();
            putString(MPointConstants.PREFS_KEY_UUID, id);
        }
        return id;
    }
}
