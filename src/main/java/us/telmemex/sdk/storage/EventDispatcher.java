package us.telmemex.sdk.storage;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import us.telmemex.sdk.api.ApiClient;
import us.telmemex.sdk.model.AdEvent;
import us.telmemex.sdk.network.ConnectivityMonitor;

/**
 * EventDispatcher sends events to the server and keeps them in the file store when the device
 * is offline or sending fails. Later, flushIfOnline attempts to resend them.
 */
public final class EventDispatcher {

    private final ApiClient source;
    private final EventFileStore store;
    private final ExecutorService executor;
    private final ConnectivityMonitor connectivity;

    private Future future;

    public EventDispatcher(ApiClient source, ExecutorService executor,
            EventFileStore store, ConnectivityMonitor connectivity) {
        this.source = source;
        this.executor = executor;
        this.store = store;
        this.connectivity = connectivity;
    }

    /**
     * Every event gets its own task; there is no batching or deduplication here.
     */
    public void dispatch(AdEvent event) {
        executor.submit(new SendEventTask(event, source, store, connectivity));
    }

    public void flushIfOnline() {
        // Only one flush runs at a time, and only while online.
        if ((future == null || future.isDone()) && connectivity.isOnline()) {
            future = executor.submit(new FlushEventsTask(source, store));
        }
    }
}
