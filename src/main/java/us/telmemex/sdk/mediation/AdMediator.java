/*
 * Coordinates the adapters. applyConfig keeps the adapters eligible for a config; a config request
 * then leads to onConfigLoaded, which starts one candidate through BannerLoader, and each failure
 * starts another until every eligible adapter has failed in the round or the device is offline.
 * showAd picks a ready adapter by priority and chance, shows it through ShowTimeoutHandler, then
 * clears the config and requests a new one when nothing is loading. Priority comes from the
 * NetworkList of the last applyConfig, which has to run before any selection.
 */
package us.telmemex.sdk.mediation;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import us.telmemex.sdk.adapters.AdNetworkAdapter;
import us.telmemex.sdk.core.ActivityProvider;
import us.telmemex.sdk.config.ConfigLoader;
import us.telmemex.sdk.network.ConnectivityMonitor;
import us.telmemex.sdk.storage.EventDispatcher;
import us.telmemex.sdk.model.AdData;
import us.telmemex.sdk.model.AdEvent;
import us.telmemex.sdk.model.AdInfo;
import us.telmemex.sdk.model.EventType;
import us.telmemex.sdk.model.NetworkList;

/**
 * Starts loads one adapter at a time through BannerLoader and shows through ShowTimeoutHandler.
 * Reports shown and unfilled events to tracker. failedAdapters holds the adapters that failed in
 * the current round.
 */
public final class AdMediator implements ShowTimeoutHandler.ShowCallback, BannerLoader.BannerLoadCallback,
        ConfigLoader.ConfigListener {
    private final BannerLoader bannerLoader;
    private final ShowTimeoutHandler showHandler;
    private final ConnectivityMonitor connectivity;
    private final EventDispatcher tracker;
    private final ConfigLoader requester;
    private final ActivityProvider activityProvider;
    private final List<AdNetworkAdapter> adapters;
    private final List<AdNetworkAdapter> eligibleAdapters = new ArrayList<>();
    private AdInfo waterfallOptions;
    private NetworkList networkList;
    private final Set<AdNetworkAdapter> failedAdapters = new HashSet<>();
    private final Random random = new Random();
    /**
     * True after showAd reported an unfilled request while a load was running; it blocks repeat
     * reports until the round ends in onLoaded or onFailed.
     */
    private boolean requesting = false;

    public AdMediator(BannerLoader bannerLoader, ShowTimeoutHandler showHandler, EventDispatcher tracker,
                      ConfigLoader requester, ConnectivityMonitor connectivity, ActivityProvider activityProvider,
                      List<AdNetworkAdapter> adapters) {
        this.bannerLoader = bannerLoader;
        this.showHandler = showHandler;
        this.connectivity = connectivity;
        this.tracker = tracker;
        this.requester = requester;
        this.activityProvider = activityProvider;
        this.adapters = adapters;
    }

    /**
     * Rebuilds eligibleAdapters in the order of the full list and gives the config only to
     * adapters that accept it; priority order is applied later from networkList.
     */
    public void applyConfig(AdData adData) {
        eligibleAdapters.clear();
        for (AdNetworkAdapter adapter : adapters) {
            if (adapter.isEligible(adData.getConfig())) {
                adapter.setConfig(adData.getConfig());
                eligibleAdapters.add(adapter);
            }
        }
        networkList = adData.getNetworkList();
    }

    public void requestAds() {
        // Offline, no config is requested, so no load starts.
        if (connectivity.isOnline()) {
            requester.requestConfig(this);
        }
    }

    @Override
    public void onConfigLoaded(AdInfo adInfo) {
        waterfallOptions = adInfo;
        loadNextAdapter(getWaterfallOptions());
    }

    /**
     * Candidates are eligible adapters neither failed this round nor ready; pendingAdapters holds
     * the same set in priority order. With preferPending the highest-priority candidate is taken,
     * otherwise one at random. Example: priority A, B, C with A ready and C failed leaves only B.
     * With no candidates nothing starts.
     */
    private void loadNextAdapter(AdInfo info) {
        List<AdNetworkAdapter> adapters = unstartedAdapters();
        if (!adapters.isEmpty()) {
            AdNetworkAdapter adapter;
            if (info.isPreferPending() && !pendingAdapters().isEmpty()
                    && !pendingAdapters().get(0).isReady()) {
                adapter = pendingAdapters().get(0);
            } else {
                adapter = adapters.get(random.nextInt(adapters.size()));
            }
            // BannerLoader.load throws while another load is in progress.
            startBannerLoad(adapter);
        }
    }

    public void showAd() {
        // Throws IllegalStateException when no activity is available, before any choice is made.
        Activity activity = requireActivity();

        AdNetworkAdapter adapter = pickAdapter(getWaterfallOptions());
        if (adapter == null) {
            // With no ad, an unfilled event is reported at most once per load round, and only
            // while a load is running.
            if (bannerLoader.isLoading() && !requesting) {
                reportUnfilled();
                requesting = true;
            }
        } else {
            showHandler.show(activity, adapter, this);
        }

        // Cleared after each show attempt; a new request is made only when BannerLoader is idle
        // and online, so onConfigLoaded does not start a second load while one runs.
        requester.clearConfig();
        if (!bannerLoader.isLoading() && connectivity.isOnline()) {
            requester.requestConfig(this);
        }
    }

    /**
     * Same selection as showAd, so it tells whether some ad can be shown; because of the random
     * draw it does not tell which one showAd will pick.
     */
    public boolean hasAvailableAd() {
        return pickAdapter(getWaterfallOptions()) != null;
    }

    @Override
    public void onLoaded() {
        // A successful load ends the round: failures are forgotten and unfilled reporting is
        // allowed again; no further adapter is started.
        requesting = false;
        failedAdapters.clear();
    }

    @Override
    public void onFailed(AdNetworkAdapter adapter) {
        // Example: with three eligible adapters, the first and second failures give sizes 1 and 2,
        // both below 3, so another adapter is tried; the third gives 3, which ends the round and
        // clears the set so all can be tried on a later request.
        failedAdapters.add(adapter);
        // if it's not max retry attempt and online - load next
        if (failedAdapters.size() < eligibleAdapters.size() && connectivity.isOnline()) {
            loadNextAdapter(getWaterfallOptions());
        } else {
            requesting = false;
            failedAdapters.clear();
        }
    }

    @Override
    public void onShown(AdNetworkAdapter adapter) {
        // The event carries the network type of the adapter that reported the show.
        AdEvent event = new AdEvent(EventType.SHOW_AD, adapter.getAdType());
        tracker.dispatch(event);
    }

    @Override
    public void onTimeout() {
        // A show that never reported shown counts as unfilled, subject to the online check in
        // reportUnfilled.
        reportUnfilled();
    }

    private void startBannerLoad(AdNetworkAdapter adapter) {
        Activity activity = requireActivity();
        bannerLoader.load(activity, adapter, this);
    }

    private void reportUnfilled() {
        // Offline, unfilled events are dropped, not kept for later.
        if (connectivity.isOnline()) {
            AdEvent event = new AdEvent(EventType.UNFILLED);
            tracker.dispatch(event);
        }
    }

    private Activity requireActivity() {
        Activity activity = activityProvider.getActivity();
        if (activity == null) {
            throw new IllegalStateException("no activity");
        }
        return activity;
    }

    /**
     * Works on ready adapters in priority order, keeping only offline-capable ones when offline.
     * Example, with priority A, B, C and preferPending off: A and C ready removes A and returns C;
     * B and C ready picks at random between B and C; A alone ready returns A.
     */
    private AdNetworkAdapter pickAdapter(AdInfo info) {
        List<AdNetworkAdapter> adapters = availableAdapters();
        if (adapters.isEmpty()) {
            return null;
        }

        // take the highest-priority ready ad
        if (info.isPreferPending()) {
            return adapters.get(0);
        }

        // if more than one and equal to most priority - remove to not always show it
        if (adapters.size() > 1 && adapters.get(0).getAdType() == networkList.getNetworks().get(0)) {
            adapters.remove(0);
        }

        return adapters.get(random.nextInt(adapters.size())); // random ready
    }

    private List<AdNetworkAdapter> availableAdapters() {
        List<AdNetworkAdapter> adapters = readyAdapters();
        if (!connectivity.isOnline()) {
            List<AdNetworkAdapter> offlineAdapters = new ArrayList<>();
            for (AdNetworkAdapter adapter : adapters) {
                if (adapter.isOfflineCapable()) {
                    offlineAdapters.add(adapter);
                }
            }
            adapters = offlineAdapters;
        }
        return adapters;
    }

    /**
     * Same members as pendingAdapters, but kept in eligibleAdapters order.
     */
    private List<AdNetworkAdapter> unstartedAdapters() {
        List<AdNetworkAdapter> unstarted = notFailedAdapters();
        unstarted.removeAll(readyAdapters());
        return unstarted;
    }

    private List<AdNetworkAdapter> pendingAdapters() {
        List<AdNetworkAdapter> pending = notFailedAdapters();
        pending.removeAll(readyAdapters());
        sortByPriority(pending, networkList);
        return pending;
    }

    /**
     * Recomputed on each call from isReady, so it follows the SDKs' current state; each call
     * returns a new list that callers may change.
     */
    private List<AdNetworkAdapter> readyAdapters() {
        List<AdNetworkAdapter> ready = new ArrayList<>();
        for (AdNetworkAdapter adapter : eligibleAdapters) {
            if (adapter.isReady()) ready.add(adapter);
        }
        sortByPriority(ready, networkList);
        return ready;
    }

    /**
     * removeAll matches by class-based equality, so a failed adapter is excluded by its class.
     */
    private List<AdNetworkAdapter> notFailedAdapters() {
        List<AdNetworkAdapter> eligible = new ArrayList<>(eligibleAdapters);
        eligible.removeAll(failedAdapters);
        return eligible;
    }

    private void sortByPriority(List<AdNetworkAdapter> adapters, NetworkList networkList) {
        Collections.sort(adapters, new PriorityComparator(this, networkList));
    }

    /**
     * Until onConfigLoaded supplies options, a default AdInfo built with false is created once and
     * reused.
     */
    private AdInfo getWaterfallOptions() {
        if (waterfallOptions == null) {
            waterfallOptions = new AdInfo(false);
        }
        return waterfallOptions;
    }
}
