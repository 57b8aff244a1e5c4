/*
 * Tests the order in which ConfigLoader uses its sources. Options already in the store are
 * delivered first, with no fetch. After clearConfig the server's options are fetched, delivered
 * and stored. A failed fetch delivers null. Deliveries are collected in a list, so each stage
 * checks the next index.
 */
package us.telmemex.sdk.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;

import us.telmemex.sdk.ConfigStore;
import us.telmemex.sdk.SdkHarness;
import us.telmemex.sdk.api.ApiClient;
import us.telmemex.sdk.model.AdInfo;
import us.telmemex.sdk.network.ConnectivityMonitor;

public class ConfigLoaderTest extends SdkHarness {

    private final List<AdInfo> delivered = new ArrayList<AdInfo>();
    private final ConfigLoader.ConfigListener listener = new ConfigLoader.ConfigListener() {
        @Override
        public void onConfigLoaded(AdInfo options) {
            delivered.add(options);
        }
    };

    @Test
    public void storedOptionsComeFirstFetchedAreStoredAndAFailedFetchGivesNull() throws Exception {
        ConfigStore store = new ConfigStore(activity);
        ConfigLoader loader = loader(server.getUrl(), store);
        store.saveWaterfallOptions(new AdInfo(false));
        loader.requestConfig(listener);
        // Read without stepping, so a stored value reaches the listener during requestConfig
        // itself.
        assertFalse(delivered.get(0).isPreferPending());

        loader.clearConfig();
        // After clearConfig the request goes to the server, whose options prefer pending, and the
        // fetched value replaces the stored false.
        loader.requestConfig(listener);
        awaitDeliveries(2);
        assertTrue(delivered.get(1).isPreferPending());
        assertTrue(store.loadWaterfallOptions().isPreferPending());

        loader.clearConfig();
        // The /missing base gives a path the server does not serve, so the fetch throws and null
        // is delivered.
        loader(server.getUrl() + "/missing", store).requestConfig(listener);
        awaitDeliveries(3);
        assertNull(delivered.get(2));
    }

    private ConfigLoader loader(String url, ConfigStore store) {
        // Each loader gets its own single-thread executor and a connectivity monitor built on the
        // test activity.
        return new ConfigLoader(new ApiClient(url), store, new ConnectivityMonitor(activity),
                Executors.newSingleThreadExecutor());
    }

    private void awaitDeliveries(int count) throws InterruptedException {
        // Polls for at most 50 steps without asserting. If a delivery never arrives, the caller's
        // read of that index fails.
        for (int i = 0; i < 50 && delivered.size() < count; i++) {
            step(1);
        }
    }
}
