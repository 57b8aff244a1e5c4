/*
 * Fetches waterfall options from the API client on a worker thread, saves them to the config store
 * and posts them to the given handler.
 */
package us.telmemex.sdk.config;

import android.os.Handler;
import android.os.Message;

import us.telmemex.sdk.ConfigStore;
import us.telmemex.sdk.api.ApiClient;
import us.telmemex.sdk.model.AdInfo;
import us.telmemex.sdk.utils.Task;

/**
 * Loads the ad configuration from the server in the background.
 * Posts the resulting data to the handler.
 */
public final class ConfigFetchTask extends Task {

    private final ApiClient source;
    private final ConfigStore storage;
    private final Handler handler;
    private final int what;

    public ConfigFetchTask(ApiClient source, ConfigStore storage, Handler handler, int what) {
        this.source = source;
        this.storage = storage;
        this.handler = handler;
        this.what = what;
    }

    @Override
    public void run() throws Exception {
        AdInfo result = null;
        try {
            result = source.fetchWaterfallOptions();
            storage.saveWaterfallOptions(result);
        } finally {
            Message msg = handler.obtainMessage(what, result);
            msg.sendToTarget();
        }
    }
}
