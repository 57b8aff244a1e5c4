/*
 * Sends a snapshot of all stored events in one call and then removes exactly that snapshot. If
 * sending throws, nothing is removed and the events stay for the next flush; events added while
 * sending are kept.
 */
package us.telmemex.sdk.storage;

import java.util.List;

import us.telmemex.sdk.api.ApiClient;
import us.telmemex.sdk.model.AdEvent;
import us.telmemex.sdk.utils.Task;

/**
 * Attempts to send previously cached events to the server.
 */
public final class FlushEventsTask extends Task {

    private final ApiClient source;
    private final EventFileStore store;

    public FlushEventsTask(ApiClient source, EventFileStore store) {
        this.source = source;
        this.store = store;
    }

    @Override
    public void run() throws Exception {
        List<AdEvent> events = store.getEvents();
        if (events.isEmpty()) {
            return;
        }
        source.sendEvents(events);
        store.removeEvents(events);
    }
}
