package us.telmemex.sdk.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import us.telmemex.sdk.ConfigStore;
import us.telmemex.sdk.api.ApiClient;
import us.telmemex.sdk.model.AdData;
import us.telmemex.sdk.network.ConnectivityMonitor;
import us.telmemex.sdk.utils.HandlerCallbackWrapper;

/**
 * Delivers the stored ad data and refreshes it from the server in the background
 * when it is missing or older than the time to live. Results are delivered on the main thread.
 */
public final class AdDataCache implements Handler.Callback {

    /**
     * Can fire twice per request: once at once with the stored data, and again on the main thread
     * when a background refresh finishes.
     */
    public interface DataListener {
        void onDataReceived(AdData data);
    }

    private static final int MSG_ID = 1;

    private final ApiClient source;
    private final ConfigStore storage;
    private final ExecutorService executor;
    private final ConnectivityMonitor connectivity;
    private final int ttlSeconds;

    private final Handler handler;
    private DataListener listener;
    private Future loadFuture;

    public AdDataCache(ApiClient source, ConfigStore storage,
            ExecutorService executor, ConnectivityMonitor connectivity, int ttlSeconds) {
        this.source = source;
        this.storage = storage;
        this.executor = executor;
        this.connectivity = connectivity;
        this.ttlSeconds = ttlSeconds;
        handler = new Handler(Looper.getMainLooper(), new HandlerCallbackWrapper(this));
    }

    /**
     * Stored data, if any, reaches the listener synchronously on the caller's thread before any
     * refresh is started.
     */
    public void requestData(DataListener listener) {
        long ttlMsec = ttlSeconds * 1000L;
        AdData data = storage.loadConfiguration();
        if (data != null) {
            listener.onDataReceived(data);
        }
        // Refresh only when data is missing or stale and the device is online. Example: with a
        // five-minute time to live, data dated 360000 ms ago is refetched; data dated 200000 ms
        // ago is not.
        if ((data == null
                || System.currentTimeMillis() - data.getDate().getTime() > ttlMsec)
                && connectivity.isOnline()) {
            // Only the latest listener is kept, so a refresh result goes to whoever called last.
            this.listener = listener;
            // At most one fetch runs at a time; a request during a fetch only replaces the
            // listener.
            if (loadFuture == null || loadFuture.isDone()) {
                loadFuture = executor.submit(new FetchAdTask(
                        source, storage, handler, MSG_ID));
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_ID:
                try {
                    // Listener exceptions are swallowed so they never reach the main looper.
                    listener.onDataReceived((AdData) msg.obj);
                } catch (Exception ignored) {
                }
                return true;
        }
        // Returning false lets the Handler's own handleMessage run for other message ids.
        return false;
    }

}
