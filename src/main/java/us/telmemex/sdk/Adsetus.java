/*
 * Wires the SDK together and exposes the three calls an app makes: init, isAdLoaded and showAd.
 * init builds one single-thread executor and shares it among event sending, ad data caching,
 * config loading and the device report, so those background jobs run one at a time in the order
 * they are submitted. A connectivity listener drives the flow. It sends the device report if it is
 * due, flushes stored events and asks the cache for ad data. Each data delivery then configures
 * the mediator and starts ad requests.
 */
package us.telmemex.sdk;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import us.telmemex.sdk.activity.ActivityAdRequester;
import us.telmemex.sdk.adapters.AdColonyAdapter;
import us.telmemex.sdk.adapters.AdNetworkAdapter;
import us.telmemex.sdk.adapters.AppLovinAdapter;
import us.telmemex.sdk.adapters.ChartboostAdapter;
import us.telmemex.sdk.adapters.UnityAdsAdapter;
import us.telmemex.sdk.adapters.VungleAdapter;
import us.telmemex.sdk.api.ApiClient;
import us.telmemex.sdk.cache.AdDataCache;
import us.telmemex.sdk.config.ConfigLoader;
import us.telmemex.sdk.core.ActivityProvider;
import us.telmemex.sdk.mediation.AdMediator;
import us.telmemex.sdk.mediation.BannerLoader;
import us.telmemex.sdk.mediation.ShowTimeoutHandler;
import us.telmemex.sdk.model.AdData;
import us.telmemex.sdk.network.ConnectivityMonitor;
import us.telmemex.sdk.storage.EventDispatcher;
import us.telmemex.sdk.storage.EventFileStore;

/**
 * The SDK's entry point. Call init once from the main thread; every part runs on the main thread
 * but the background tasks.
 */
public final class Adsetus {

    /**
     * Static and created eagerly, so init and every showAd write to the one holder that the
     * mediator and the device report requester read.
     */
    private static final ActivityProvider activityProvider = new ActivityProvider();
    private static AdMediator mediator;

    private Adsetus() {
    }

    /**
     * Creates and joins the parts, then sends the device report, flushes stored events and
     * requests ad data. Each ad data delivery is applied to the mediator, which then requests ads.
     * The same three steps run again whenever the device reconnects.
     */
    public static void init(Activity activity, String serverUrl) {
        activityProvider.setActivity(activity);
        Context context = activity.getApplicationContext();
        // One thread for every background job, so a device report, an event flush and a data fetch
        // never overlap.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        ConnectivityMonitor connectivity = new ConnectivityMonitor(context);
        ConfigStore storage = new ConfigStore(context);
        EventFileStore eventStore = new EventFileStore(new File(context.getFilesDir(), "events.json"));
        ApiClient source = new ApiClient(serverUrl);

        final EventDispatcher tracker = new EventDispatcher(source, executor, eventStore, connectivity);
        // The time to live is in seconds: 5 * 60 = 300. Stored data a minute old is kept, while
        // data six minutes old is fetched again.
        final AdDataCache dataCache = new AdDataCache(source, storage, executor, connectivity, 5 * 60);
        ConfigLoader configLoader = new ConfigLoader(source, storage, connectivity, executor);
        // 10 * 1000 = 10000 is the show timeout. The timeout test sees no event after 19
        // half-second steps (9.5 seconds) and sees UNFILLED afterwards.
        final AdMediator adMediator = new AdMediator(new BannerLoader(30 * 1000, 500),
                new ShowTimeoutHandler(10 * 1000), tracker, configLoader, connectivity, activityProvider,
                Arrays.<AdNetworkAdapter>asList(new AdColonyAdapter(), new AppLovinAdapter(),
                        new ChartboostAdapter(), new UnityAdsAdapter(), new VungleAdapter()));
        final ActivityAdRequester activityRequester = new ActivityAdRequester(source, storage, executor,
                activityProvider, connectivity);
        mediator = adMediator;

        final AdDataCache.DataListener dataListener = new AdDataCache.DataListener() {
            @Override
            public void onDataReceived(AdData data) {
                // The data is applied before ads are requested, so each request uses the newest
                // ids and priority list.
                adMediator.applyConfig(data);
                adMediator.requestAds();
            }
        };
        ConnectivityMonitor.ConnectivityListener connectivityListener =
                new ConnectivityMonitor.ConnectivityListener() {
            @Override
            public void onConnectivityChanged() {
                // Each connectivity change retries all three start-up jobs, so work that found the
                // device offline catches up after a reconnect.
                activityRequester.requestIfReady();
                tracker.flushIfOnline();
                dataCache.requestData(dataListener);
            }
        };
        connectivity.addListener(connectivityListener);
        // This direct call starts the first round at init rather than waiting for a connectivity
        // change.
        connectivityListener.onConnectivityChanged();
    }

    public static boolean isAdLoaded() {
        // Needs init first, because mediator is null until then.
        return mediator.hasAvailableAd();
    }

    /**
     * Shows in the given activity, which becomes the current one.
     */
    public static void showAd(Activity activity) {
        // Set before showing, so the mediator reads the caller's activity from the shared
        // provider.
        activityProvider.setActivity(activity);
        mediator.showAd();
    }
}
