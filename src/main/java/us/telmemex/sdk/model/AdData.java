/*
 * Immutable bundle of the network ids, the network priority list and a date, which the config
 * store saves as JSON. toJson writes the list as enum names under "networks" and the date as epoch
 * milliseconds. fromJson reads them back, or uses the current time when no date is present.
 */
package us.telmemex.sdk.model;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The networks' ids and their priority list, dated when they were fetched from the server.
 */
public final class AdData implements JsonSerializable {
    private final AdConfig config;
    private final NetworkList networkList;
    private final Date date;

    public AdData(AdConfig config, NetworkList networkList, Date date) {
        this.config = config;
        this.networkList = networkList;
        this.date = date;
    }

    public AdConfig getConfig() {
        return config;
    }

    public NetworkList getNetworkList() {
        return networkList;
    }

    public Date getDate() {
        return date;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("config", config.toJson());
        JSONArray networks = new JSONArray();
        // Written in list order as constant names, for example VUNGLE.
        for (AdType type : networkList.getNetworks()) {
            networks.put(type.name());
        }
        json.put("networks", networks);
        // Epoch milliseconds, which fromJson turns back into an equal Date.
        json.put("date", date.getTime());
        return json;
    }

    /**
     * The server sends no date, so freshly fetched data is dated now; stored data keeps its date.
     */
    public static AdData fromJson(JSONObject json) throws JSONException {
        Date date;
        if (json.has("date")) {
            date = new Date(json.getLong("date"));
        } else {
            date = new Date();
        }
        // The networks are read from the top-level object, the same one that holds config and
        // date.
        return new AdData(AdConfig.fromJson(json.getJSONObject("config")),
                NetworkList.fromJson(json), date);
    }
}
