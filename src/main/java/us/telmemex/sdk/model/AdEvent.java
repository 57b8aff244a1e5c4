/*
 * Records an ad event with its type, optional network, time and a random UUID id, and converts it
 * to and from JSON with the date in a fixed pattern that includes the zone offset. Equality and
 * hash use only the id. toJson leaves the id out, and fromJson needs it, so only JSON written by
 * toJsonWithId(true) can be read back.
 */
package us.telmemex.sdk.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdEvent implements JsonSerializable {
    /**
     * Date, 24-hour time and zone offset; a new SimpleDateFormat is built for each use, so no
     * formatter instance is shared between threads.
     */
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss Z";
    private AdType adType;
    private EventType eventType;
    private Date date;
    private UUID id;

    public AdEvent(EventType eventType, AdType adType) {
        this(eventType, adType, UUID.randomUUID(), new Date());
    }

    public AdEvent(EventType eventType) {
        this(eventType, null, UUID.randomUUID(), new Date());
    }

    private AdEvent(EventType eventType, AdType adType, UUID id, Date date) {
        this.eventType = eventType;
        this.adType = adType;
        this.id = id;
        this.date = date;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return toJsonWithId(false);
    }

    public JSONObject toJsonWithId(boolean includeId) throws JSONException {
        JSONObject json = new JSONObject();
        // A null adType makes org.json put remove the key, so an event without a network has no
        // adType field, which fromJson reads back as null.
        json.put("adType", adType);
        json.put("eventType", eventType);
        json.put("date", formatDate(date));
        if (includeId) {
            json.put("id", id.toString());
        }
        return json;
    }

    public static AdEvent fromJson(JSONObject json) throws JSONException, ParseException {
        EventType eventType = EventType.valueOf(json.getString("eventType"));
        AdType adType = null;
        if (json.has("adType")) {
            adType = AdType.valueOf(json.getString("adType"));
        }
        // getString throws JSONException when the id is absent.
        UUID id = UUID.fromString(json.getString("id"));
        Date date;
        if (json.has("date")) {
            // A missing date falls back to the time of parsing; a date in another form throws
            // ParseException.
            date = new SimpleDateFormat(FORMAT).parse(json.getString("date"));
        } else {
            date = new Date();
        }
        return new AdEvent(eventType, adType, id, date);
    }

    @Override
    public boolean equals(Object other) {
        AdEvent o = (AdEvent) other;
        return id.equals(o.id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    private static String formatDate(Date date) {
        return new SimpleDateFormat(FORMAT).format(date);
    }
}
