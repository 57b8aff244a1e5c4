/*
 * Holds the ad networks' ids in a private JSONObject that is limited to a fixed set of keys.
 * fromJson copies only the keys that are present and non-null. Each getter reads its key back, or
 * null. toJson returns a copy made from the text, so callers can't change the stored ids.
 */
package us.telmemex.sdk.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The networks' ids. An id absent from the JSON is null, and an adapter missing one of its ids is
 * not eligible.
 */
public final class AdConfig implements JsonSerializable {
    /**
     * The only keys fromJson copies. A new network id needs a key here and a getter that reads it.
     */
    private static final String[] KEYS = {"adColonyAppId", "adColonyZoneId", "appLovinSdkKey",
            "chartboostAppId", "chartboostAppSignature", "unityGameId", "vungleAppId",
            "vunglePlacementId"};

    private final JSONObject ids;

    private AdConfig(JSONObject ids) {
        this.ids = ids;
    }

    public String getAdColonyAppId() {
        return get("adColonyAppId");
    }

    public String getAdColonyZoneId() {
        return get("adColonyZoneId");
    }

    public String getAppLovinSdkKey() {
        return get("appLovinSdkKey");
    }

    public String getChartboostAppId() {
        return get("chartboostAppId");
    }

    public String getChartboostAppSignature() {
        return get("chartboostAppSignature");
    }

    public String getUnityGameId() {
        return get("unityGameId");
    }

    public String getVungleAppId() {
        return get("vungleAppId");
    }

    public String getVunglePlacementId() {
        return get("vunglePlacementId");
    }

    private String get(String key) {
        // isNull is true for an absent key and for a JSON null alike, so either one reads as null.
        return ids.isNull(key) ? null : ids.optString(key);
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // The copy is rebuilt from the text, so changes to the returned object never reach ids.
        return new JSONObject(ids.toString());
    }

    /**
     * Only the known ids are kept; other keys are dropped.
     */
    public static AdConfig fromJson(JSONObject json) throws JSONException {
        JSONObject ids = new JSONObject();
        for (String key : KEYS) {
            // A JSON null is skipped like a missing key, which keeps the stored object free of
            // null values.
            if (!json.isNull(key)) {
                ids.put(key, json.getString(key));
            }
        }
        return new AdConfig(ids);
    }
}
