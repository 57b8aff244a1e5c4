/*
 * Persists the SDK's state in one private SharedPreferences file: the ad data as JSON, the
 * waterfall options as JSON, and a flag saying whether the device report was sent. Loads parse the
 * stored text back through the models' fromJson and turn any JSONException into null, so callers
 * treat unreadable data and absent data alike. Writes use apply, which updates memory at once and
 * writes to disk later.
 */
package us.telmemex.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import us.telmemex.sdk.model.AdData;
import us.telmemex.sdk.model.AdInfo;
import us.telmemex.sdk.model.JsonSerializable;

/**
 * Keeps the ad data, the waterfall options and the device report flag in SharedPreferences.
 * Safe to call from the background tasks.
 */
public final class ConfigStore {

    private static final String PREFS_NAME = "us.telmemex.sdk";
    private static final String KEY_CONFIGURATION = "configuration";
    private static final String KEY_WATERFALL_OPTIONS = "waterfall_options";
    private static final String KEY_HARDWARE_DATA_SENT = "hardware_data_sent";

    private final SharedPreferences preferences;

    public ConfigStore(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when nothing is stored or the stored JSON can't be read.
     */
    public AdData loadConfiguration() {
        try {
            JSONObject json = load(KEY_CONFIGURATION);
            return json == null ? null : AdData.fromJson(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public void saveConfiguration(AdData data) {
        save(KEY_CONFIGURATION, data);
    }

    /**
     * Returns null when nothing is stored or when the stored JSON has no boolean preferPending.
     */
    public AdInfo loadWaterfallOptions() {
        try {
            JSONObject json = load(KEY_WATERFALL_OPTIONS);
            return json == null ? null : AdInfo.fromJson(json);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Saving null clears the stored options.
     */
    public void saveWaterfallOptions(AdInfo options) {
        save(KEY_WATERFALL_OPTIONS, options);
    }

    public boolean isHardwareDataSent() {
        // False until a device report has succeeded, because a missing key defaults to false.
        return preferences.getBoolean(KEY_HARDWARE_DATA_SENT, false);
    }

    public void setHardwareDataSent(boolean sent) {
        preferences.edit().putBoolean(KEY_HARDWARE_DATA_SENT, sent).apply();
    }

    private JSONObject load(String key) throws JSONException {
        // A null default marks absence, which the loaders pass on as null rather than parsing
        // empty JSON.
        String json = preferences.getString(key, null);
        return json == null ? null : new JSONObject(json);
    }

    /**
     * A value that can't be serialized is not stored, and the previous one stays.
     */
    private void save(String key, JsonSerializable value) {
        try {
            if (value == null) {
                // Removing the key makes the next load return null instead of a stale value.
                preferences.edit().remove(key).apply();
            } else {
                // The stored text includes the date field, so a reloaded AdData keeps its fetch
                // date and the cache can judge its age.
                preferences.edit().putString(key, value.toJson().toString()).apply();
            }
        } catch (JSONException ignored) {
        }
    }
}
