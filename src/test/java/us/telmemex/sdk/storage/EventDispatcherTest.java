/*
 * Checks that events the dispatcher cannot send stay in the file store and go out in one batch on
 * a later flush. Two dispatchers share one store, executor and connectivity monitor; one posts
 * under a path the server does not serve, so its sends fail. Connectivity is toggled through the
 * harness to cover the offline case.
 */
package us.telmemex.sdk.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;

import us.telmemex.sdk.SdkHarness;
import us.telmemex.sdk.api.ApiClient;
import us.telmemex.sdk.model.AdEvent;
import us.telmemex.sdk.model.AdType;
import us.telmemex.sdk.model.EventType;
import us.telmemex.sdk.network.ConnectivityMonitor;

public class EventDispatcherTest extends SdkHarness {

    /**
     * A single thread runs tasks in submission order, so drain's empty task finishes only after
     * every dispatch or flush task submitted before it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Test
    public void eventsKeptOnServerFailureOrOfflineAreSentByTheNextFlush() throws Exception {
        EventFileStore store = new EventFileStore(new File(activity.getFilesDir(), "events.json"));
        ConnectivityMonitor connectivity = new ConnectivityMonitor(activity);
        // The base URL with /missing appended is not served, so this dispatch fails and the test
        // expects the event to be kept.
        EventDispatcher failing = new EventDispatcher(new ApiClient(server.getUrl() + "/missing"),
                executor, store, connectivity);
        EventDispatcher working = new EventDispatcher(new ApiClient(server.getUrl()), executor, store,
                connectivity);

        failing.dispatch(new AdEvent(EventType.SHOW_AD, AdType.CHARTBOOST));
        drain();
        setOnline(false);
        // While offline, neither this dispatch nor flushIfOnline is expected to post, which leaves
        // two events stored and none at the server.
        working.dispatch(new AdEvent(EventType.UNFILLED));
        working.flushIfOnline();
        drain();
        assertEquals(2, store.getEvents().size());
        assertTrue(server.events.isEmpty());

        setOnline(true);
        // Back online, one flush is expected to send both kept events in a single POST. That is
        // why server.events holds one body containing both CHARTBOOST and UNFILLED, and the store
        // is empty afterwards.
        working.flushIfOnline();
        drain();
        assertTrue(store.getEvents().isEmpty());
        assertEquals(1, server.events.size());
        assertTrue(server.events.get(0).contains("CHARTBOOST"));
        assertTrue(server.events.get(0).contains("UNFILLED"));
    }

    private void drain() throws Exception {
        executor.submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get();
    }
}
