/*
 * Builds the device report as a flat JSON object from Build constants and the display metrics.
 * Also offers a close helper that the HTTP client calls in its finally blocks.
 */
package us.telmemex.sdk.device;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.io.Closeable;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device data sent once to the server, and a stream helper.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static JSONObject collect(Context context) throws JSONException {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        JSONObject json = new JSONObject();
        json.put("manufacturer", Build.MANUFACTURER);
        json.put("model", Build.MODEL);
        json.put("osVersion", Build.VERSION.RELEASE);
        json.put("sdkInt", Build.VERSION.SDK_INT);
        // widthPixels and heightPixels are raw pixels, and densityDpi is dots per inch.
        json.put("screenWidth", metrics.widthPixels);
        json.put("screenHeight", metrics.heightPixels);
        json.put("density", metrics.densityDpi);
        return json;
    }

    /**
     * Closes without throwing; a null stream is ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            // An IOException from close is dropped, so cleanup in a finally block cannot replace
            // the caller's own result or exception.
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
