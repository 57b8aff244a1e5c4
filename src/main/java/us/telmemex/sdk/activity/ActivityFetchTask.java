/*
 * Background job that collects the device report and posts it through the API client. An exception
 * from collecting or sending ends run before the flag is written and surfaces in the task's
 * Future.
 */
package us.telmemex.sdk.activity;

import android.content.Context;

import us.telmemex.sdk.ConfigStore;
import us.telmemex.sdk.api.ApiClient;
import us.telmemex.sdk.device.DeviceInfo;
import us.telmemex.sdk.utils.Task;

/**
 * Sends the device data to the server. It is marked as sent only after the send succeeds, so a
 * failed send is tried again by the next request.
 */
public final class ActivityFetchTask extends Task {

    private final ApiClient source;
    private final ConfigStore storage;
    private final Context context;

    public ActivityFetchTask(ApiClient source, ConfigStore storage, Context context) {
        this.source = source;
        this.storage = storage;
        this.context = context;
    }

    @Override
    public void run() throws Exception {
        source.sendDeviceInfo(DeviceInfo.collect(context));
        // Reached only when sendDeviceInfo returned without throwing.
        storage.setHardwareDataSent(true);
    }
}
