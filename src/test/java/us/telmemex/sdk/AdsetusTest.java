/*
 * Tests the SDK end to end through Adsetus alone, against the harness's local server and network
 * SDKs whose fill the tests switch on and off. Each test drives time by hand. It advances the main
 * looper's clock, lets the background executor run, then waits for the expected text in the
 * server's event or device report lists. The checks cover priority order, failover, a round with
 * no fill, the random waterfall, the show timeout, offline behaviour, the one-time device report
 * and the ad data's time to live.
 */
package us.telmemex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.vungle.publisher.VunglePub;

import java.util.Date;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import us.telmemex.sdk.api.ApiClient;
import us.telmemex.sdk.cache.AdDataCache;
import us.telmemex.sdk.model.AdData;
import us.telmemex.sdk.model.AdInfo;
import us.telmemex.sdk.model.AdType;
import us.telmemex.sdk.network.ConnectivityMonitor;

/**
 * The jobs through Adsetus, as an app starts them, against the stand-in server and SDKs. The
 * server's waterfall options prefer pending ads, and its priority list starts VUNGLE, APPLOVIN.
 */
public class AdsetusTest extends SdkHarness {

    @Test
    public void initLoadsAnAdAndShowAdReportsTheTopPriorityOne() throws Exception {
        Adsetus.init(activity, server.getUrl());
        // Nothing is loaded straight after init, because the main looper has not run any message
        // yet.
        assertFalse(Adsetus.isAdLoaded());
        awaitAdLoaded();
        Adsetus.showAd(activity);
        // Every network fills and the options prefer pending, so the first show reports the top of
        // the priority list.
        awaitPost(server.events, "{\"adType\":\"VUNGLE\",\"eventType\":\"SHOW_AD\"");
    }

    @Test
    public void showAdWithNothingReadyWhileLoadingReportsUnfilled() throws Exception {
        for (AdType type : AdType.values()) {
            setNoFill(type, true);
        }
        Adsetus.init(activity, server.getUrl());
        runNextMessage(); // the ad data arrives and the waterfall options are requested
        runNextMessage(); // the options arrive and the first network starts loading
        // The first load is still pending and no network can fill, so this show finds nothing and
        // is reported as UNFILLED.
        Adsetus.showAd(activity);
        awaitPost(server.events, "\"eventType\":\"UNFILLED\"");
    }

    @Test
    public void firstNetworkWithoutFillFailsOverToTheNext() throws Exception {
        // With VUNGLE unfilled, the next network in priority, APPLOVIN, loads and is shown.
        setNoFill(AdType.VUNGLE, true);
        Adsetus.init(activity, server.getUrl());
        awaitAdLoaded();
        Adsetus.showAd(activity);
        awaitPost(server.events, "{\"adType\":\"APPLOVIN\",\"eventType\":\"SHOW_AD\"");
    }

    @Test
    public void roundEndsWhenNoNetworkFills() throws Exception {
        for (AdType type : AdType.values()) {
            setNoFill(type, true);
        }
        Adsetus.init(activity, server.getUrl());
        // Twenty steps are ten seconds of looper time, which gives every network time to fail its
        // load.
        step(20);
        assertFalse(Adsetus.isAdLoaded());
        // No load runs any more, so showing finds nothing and reports nothing.
        Adsetus.showAd(activity);
        step(10);
        assertTrue(server.events.isEmpty());
    }

    @Test
    public void eachNetworkLoadsAndShowsThroughItsSdk() throws Exception {
        // Each pass leaves exactly one network filling and calls init again, so every adapter's
        // load and show path runs. Events pile up across passes, which awaitPost allows because it
        // searches the whole list.
        for (AdType shown : AdType.values()) {
            for (AdType type : AdType.values()) {
                setNoFill(type, type != shown);
            }
            Adsetus.init(activity, server.getUrl());
            awaitAdLoaded();
            Adsetus.showAd(activity);
            awaitPost(server.events, "{\"adType\":\"" + shown + "\",\"eventType\":\"SHOW_AD\"");
        }
    }

    @Test
    public void preferPendingOffNeverShowsTheTopAdBesideAnother() throws Exception {
        // Saved before init, so the stored options with preferPending false are delivered before
        // any fetch.
        new ConfigStore(activity).saveWaterfallOptions(new AdInfo(false));
        for (AdType type : AdType.values()) {
            // Only VUNGLE and APPLOVIN fill.
            setNoFill(type, type != AdType.VUNGLE && type != AdType.APPLOVIN);
        }
        Adsetus.init(activity, server.getUrl());
        awaitAdLoaded();
        // A reconnect starts another round, which loads the other filling network.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        step(10);
        Adsetus.showAd(activity);
        // The expected event is APPLOVIN's, although VUNGLE is first in the priority list.
        awaitPost(server.events, "{\"adType\":\"APPLOVIN\",\"eventType\":\"SHOW_AD\"");
    }

    @Test
    public void showWithoutShownReportTimesOutAsUnfilled() throws Exception {
        Adsetus.init(activity, server.getUrl());
        awaitAdLoaded();
        // Vungle's listeners are replaced, so its adapter never hears that the ad started.
        VunglePub.getInstance().clearAndSetEventListeners();
        Adsetus.showAd(activity);
        // 19 steps are 9.5 seconds of looper time, under the 10000 show timeout, so no event has
        // been posted yet.
        step(19);
        assertTrue(server.events.isEmpty());
        // The following steps pass the timeout, and the show is then reported as UNFILLED.
        awaitPost(server.events, "\"eventType\":\"UNFILLED\"");
    }

    @Test
    public void adColonyIsLeftOutWhileOffline() throws Exception {
        for (AdType type : AdType.values()) {
            // Only ADCOLONY fills.
            setNoFill(type, type != AdType.ADCOLONY);
        }
        Adsetus.init(activity, server.getUrl());
        awaitAdLoaded();
        // No connectivity broadcast is sent, yet isAdLoaded changes straight away. The loaded
        // AdColony ad is kept while offline and counts again once back online.
        setOnline(false);
        assertFalse(Adsetus.isAdLoaded());
        setOnline(true);
        assertTrue(Adsetus.isAdLoaded());
    }

    @Test
    public void reconnectSendsTheReportAndLoads() throws Exception {
        // Offline before init, so neither the first report nor the first data request can reach
        // the server.
        setOnline(false);
        Adsetus.init(activity, server.getUrl());
        // After four steps offline there is no ad and no device report.
        step(4);
        assertFalse(Adsetus.isAdLoaded());
        assertTrue(server.deviceReports.isEmpty());
        setOnline(true);
        // Once online, the broadcast alone is enough to bring both the ad and the device report.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        awaitAdLoaded();
        // The report carries the sdkInt of the test runtime.
        awaitPost(server.deviceReports, "\"sdkInt\":35");
    }

    @Test
    public void deviceReportIsSentOnce() throws Exception {
        ConfigStore store = new ConfigStore(activity);
        Adsetus.init(activity, server.getUrl());
        // Steps until the sent flag is stored, at most 50 times.
        for (int i = 0; i < 50 && !store.isHardwareDataSent(); i++) {
            step(1);
        }
        // With the flag already stored, a second init sends no report, so the server holds exactly
        // one.
        Adsetus.init(activity, server.getUrl());
        step(4);
        assertEquals(1, server.deviceReports.size());
    }

    @Test
    public void staleAdDataIsRefreshedAndFreshIsKept() throws Exception {
        ConfigStore store = new ConfigStore(activity);
        AdData fetched = new ApiClient(server.getUrl()).fetchConfig();
        // Sixty seconds old, which is under the 300-second time to live that init passes.
        Date fresh = new Date(System.currentTimeMillis() - 60 * 1000);
        store.saveConfiguration(new AdData(fetched.getConfig(), fetched.getNetworkList(), fresh));
        Adsetus.init(activity, server.getUrl());
        step(4);
        // An unchanged date shows that the stored data was kept and not fetched again.
        assertEquals(fresh, store.loadConfiguration().getDate());

        // Six minutes is 360 seconds, past 300, so init fetches again and the stored date moves to
        // after fresh.
        Date stale = new Date(System.currentTimeMillis() - 6 * 60 * 1000);
        store.saveConfiguration(new AdData(fetched.getConfig(), fetched.getNetworkList(), stale));
        Adsetus.init(activity, server.getUrl());
        for (int i = 0; i < 50 && store.loadConfiguration().getDate().equals(stale); i++) {
            step(1);
        }
        assertTrue(store.loadConfiguration().getDate().after(fresh));

        // A 30-second time to live refetches the minute-old data that five minutes kept.
        store.saveConfiguration(new AdData(fetched.getConfig(), fetched.getNetworkList(), fresh));
        // Built directly with a 30-second time to live. The listener ignores the data, because
        // only the stored date is checked.
        new AdDataCache(new ApiClient(server.getUrl()), store, Executors.newSingleThreadExecutor(),
                new ConnectivityMonitor(activity), 30).requestData(
                new AdDataCache.DataListener() {
                    @Override
                    public void onDataReceived(AdData data) {
                    }
                });
        for (int i = 0; i < 50 && store.loadConfiguration().getDate().equals(fresh); i++) {
            step(1);
        }
        assertTrue(store.loadConfiguration().getDate().after(fresh));
    }

    /**
     * Waits for the background tasks to post to the main looper, then runs one message.
     */
    private static void runNextMessage() throws InterruptedException {
        // Polls every 20 ms, at most 100 times (two seconds), until a background task has posted
        // to the looper. It then runs only that one message, so the test can act between steps.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 100 && looper.isIdle(); i++) {
            Thread.sleep(20);
        }
        looper.runOneTask();
    }
}
