/*
 * Hands callers the waterfall options from the config store and, when none are stored and the
 * device is online, fetches them with ConfigFetchTask on the executor. The task posts its result
 * to a main-looper handler whose callback is this class, and handleMessage forwards it to the last
 * listener registered. Stored options are delivered at once on the caller's thread and are not
 * refetched until clearConfig empties the store.
 */
package us.telmemex.sdk.config;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import us.telmemex.sdk.ConfigStore;
import us.telmemex.sdk.api.ApiClient;
import us.telmemex.sdk.model.AdInfo;
import us.telmemex.sdk.network.ConnectivityMonitor;
import us.telmemex.sdk.utils.HandlerCallbackWrapper;

/**
 * Delivers the stored ad configuration, or loads it from the server in the background
 * when none is stored. Results are delivered on the main thread.
 */
public final class ConfigLoader implements Handler.Callback {

    public interface ConfigListener {
        void onConfigLoaded(AdInfo options);
    }

    private static final int MSG_ID = 1;

    private final ApiClient source;
    private final ConfigStore storage;
    private final ExecutorService executor;
    private final ConnectivityMonitor connectivity;

    private Future future;
    private ConfigListener listener;

    private final Handler handler;

    public ConfigLoader(ApiClient source, ConfigStore storage,
            ConnectivityMonitor connectivity, ExecutorService executor) {
        this.source = source;
        this.executor = executor;
        this.storage = storage;
        this.connectivity = connectivity;
        handler = new Handler(Looper.getMainLooper(), new HandlerCallbackWrapper(this));
    }

    public void requestConfig(ConfigListener listener) {
        AdInfo data = storage.loadWaterfallOptions();
        if (data != null) {
            listener.onConfigLoaded(data);
        }
        // Stored options end the request; a fetch starts only when nothing is stored and the
        // device is online, otherwise the listener hears nothing.
        if (data == null
                && connectivity.isOnline()) {
            // The listener is replaced even when a fetch is already running, so that fetch's
            // result reaches only the newest caller.
            this.listener = listener;
            if (future == null || future.isDone()) {
                future = executor.submit(new ConfigFetchTask(
                        source, storage, handler, MSG_ID));
            }
        }
    }

    public void clearConfig() {
        storage.saveWaterfallOptions(null);
    }
    
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_ID:
                try {
                    // msg.obj is null when the fetch failed; exceptions thrown by the listener are
                    // swallowed.
                    listener.onConfigLoaded((AdInfo) msg.obj);
                } catch (Exception ignored) {
                }
                return true;
        }
        return false;
    }

}
