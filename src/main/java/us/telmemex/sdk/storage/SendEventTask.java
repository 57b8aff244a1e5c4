/*
 * Sends one event, falling back to the file store when the device is offline or sending throws
 * anything.
 */
package us.telmemex.sdk.storage;

import java.util.ArrayList;
import java.util.List;

import us.telmemex.sdk.api.ApiClient;
import us.telmemex.sdk.model.AdEvent;
import us.telmemex.sdk.network.ConnectivityMonitor;
import us.telmemex.sdk.utils.Task;

/**
 * Attempts to send an event to the server. Stores
 * the event in the case of network errors.
 */
public final class SendEventTask extends Task {

    private final AdEvent event;
    private final ApiClient source;
    private final EventFileStore store;
    private final ConnectivityMonitor connectivity;

    public SendEventTask(AdEvent event, ApiClient source,
            EventFileStore store, ConnectivityMonitor connectivity) {
        this.event = event;
        this.source = source;
        this.store = store;
        this.connectivity = connectivity;
    }

    @Override
    public void run() throws Exception {
        // Wrapped in a list because both the API client and the store take lists.
        List<AdEvent> events = new ArrayList<AdEvent>();
        events.add(event);
        if (!connectivity.isOnline()) {
            storeEvents(events);
            return;
        }
        try {
            source.sendEvents(events);
        } catch (Throwable e) {
            // Any Throwable, errors included, sends the event to the store for a later flush.
            storeEvents(events);
        }
    }

    /**
     * Failures while storing are swallowed, so the event is then lost with no signal to the
     * caller.
     */
    private void storeEvents(List<AdEvent> events) {
        try {
            store.addEvents(events);
        } catch (Throwable e) {
        }
    }

}
