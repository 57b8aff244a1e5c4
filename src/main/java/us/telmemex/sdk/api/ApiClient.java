/*
 * Blocking HTTP client for the server's four endpoints: ad data, waterfall options, events and the
 * device report. Each public call names a method and a path and passes them to request, then
 * parses the reply with the models' fromJson when a result is needed. request opens a new
 * connection for every call, writes an optional UTF-8 JSON body, rejects any status outside 2xx
 * and reads the whole reply as UTF-8 text.
 */
package us.telmemex.sdk.api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import us.telmemex.sdk.device.DeviceInfo;
import us.telmemex.sdk.model.AdData;
import us.telmemex.sdk.model.AdEvent;
import us.telmemex.sdk.model.AdInfo;

/**
 * Talks JSON to the SDK's server. Every call blocks, so it runs in the background tasks. A non-2xx
 * answer or an I/O failure throws IOException.
 */
public final class ApiClient {

    /**
     * Each path starts with a slash and is appended as it is, so a base URL ending in a slash
     * produces a doubled slash.
     */
    private final String serverUrl;

    public ApiClient(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public AdData fetchConfig() throws IOException, JSONException {
        // The reply carries no date field, so AdData.fromJson dates it at parse time.
        return AdData.fromJson(new JSONObject(request("GET", "/ad-data", null)));
    }

    public AdInfo fetchWaterfallOptions() throws IOException, JSONException {
        return AdInfo.fromJson(new JSONObject(request("GET", "/waterfall-options", null)));
    }

    /**
     * Posts the events as one JSON array, without their ids.
     */
    public void sendEvents(List<AdEvent> events) throws IOException, JSONException {
        JSONArray json = new JSONArray();
        for (AdEvent event : events) {
            json.put(event.toJson());
        }
        // The reply body is read and then discarded; only a 2xx status matters here.
        request("POST", "/events", json.toString());
    }

    public void sendDeviceInfo(JSONObject info) throws IOException {
        request("POST", "/device", info.toString());
    }

    private String request(String method, String path, String body) throws IOException {
        // A new connection every call, which the outer finally disconnects whether the request
        // returns or throws.
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + path).openConnection();
        try {
            connection.setRequestMethod(method);
            if (body != null) {
                // Set only when there is a body, so GET requests send none.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body.getBytes("UTF-8"));
                } finally {
                    // The output stream is closed before getResponseCode, which completes the
                    // request.
                    DeviceInfo.closeQuietly(out);
                }
            }
            int code = connection.getResponseCode();
            // For example, a 404 from a path the server does not serve throws here, before any
            // body is read.
            if (code < 200 || code >= 300) {
                throw new IOException(method + " " + path + " answered " + code);
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream result = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                // Reads 4096-byte chunks until read returns -1 at the end of the stream.
                while ((read = in.read(buffer)) != -1) {
                    result.write(buffer, 0, read);
                }
                return result.toString("UTF-8");
            } finally {
                DeviceInfo.closeQuietly(in);
            }
        } finally {
            connection.disconnect();
        }
    }
}
