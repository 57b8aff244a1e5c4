/*
 * Holds the ordered network types that set mediation priority, the first being the highest, built
 * from a JSON array of names.
 */
package us.telmemex.sdk.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NetworkList {
    private List<AdType> networks = new ArrayList<>();

    public NetworkList(List<AdType> networks) {
        // Copies the entries into its own list, so later changes to the argument do not affect it.
        this.networks.addAll(networks);
    }

    public static NetworkList fromJson(JSONObject json) throws JSONException {
        List<AdType> networks = new ArrayList<>();
        JSONArray networksJson = json.getJSONArray("networks");
        for (int i = 0; i < networksJson.length(); i++) {
            String name = networksJson.getString(i);
            try {
                networks.add(AdType.valueOf(name));
            } catch (IllegalArgumentException ignored) {
            }
        }
        return new NetworkList(networks);
    }

    public List<AdType> getNetworks() {
        // Returns the internal list itself, so changes by callers alter the priority order.
        return networks;
    }
}
