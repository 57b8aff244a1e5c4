/*
 * Single-flag value for the waterfall options, stored in JSON under the key preferPending.
 */
package us.telmemex.sdk.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Waterfall options. With preferPending the mediator loads and shows by priority, else at random.
 */
public final class AdInfo implements JsonSerializable {
    private final boolean preferPending;

    public AdInfo(boolean preferPending) {
        this.preferPending = preferPending;
    }

    public boolean isPreferPending() {
        return preferPending;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("preferPending", preferPending);
        return json;
    }

    public static AdInfo fromJson(JSONObject json) throws JSONException {
        // getBoolean throws JSONException when the key is missing, and the config store turns that
        // into null.
        return new AdInfo(json.getBoolean("preferPending"));
    }
}
