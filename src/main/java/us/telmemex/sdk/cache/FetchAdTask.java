/*
 * Fetches ad data from the API client, saves it to the config store, then posts it to the given
 * handler under the given message code. If fetching or saving throws, no message is sent and the
 * exception leaves run.
 */
package us.telmemex.sdk.cache;

import android.os.Handler;
import android.os.Message;

import us.telmemex.sdk.ConfigStore;
import us.telmemex.sdk.api.ApiClient;
import us.telmemex.sdk.model.AdData;
import us.telmemex.sdk.utils.Task;

/**
 * Asynchronous task that loads data from the server
 * and passes the result to a message queue.
 */

final class FetchAdTask extends Task {

    private final ApiClient source;
    private final ConfigStore storage;
    private final Handler handler;
    private final int what;

    public FetchAdTask(ApiClient source, ConfigStore storage, Handler handler, int what) {
        this.source = source;
        this.storage = storage;
        this.handler = handler;
        this.what = what;
    }

    @Override
    public void run() throws Exception {
        AdData data = source.fetchConfig();
        storage.saveConfiguration(data);
        // The handler's callback matches on what.
        Message msg = handler.obtainMessage(what, data);
        msg.sendToTarget();
    }

}
