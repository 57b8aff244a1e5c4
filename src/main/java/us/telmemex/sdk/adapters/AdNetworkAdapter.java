/*
 * Base class for network adapters. Subclasses say whether a config suits them and how to load,
 * detect and show an ad, while this class tracks whether loading was started and passes
 * load-failure and shown callbacks to the listeners set on it. setConfig must come before start,
 * since subclasses read config while loading. Each listener call is wrapped in a Task and handed
 * to TaskRunner.run. Equality and hash depend only on the runtime class, so two instances of one
 * adapter class count as the same adapter in sets, removeAll and the loaders' message checks.
 */
package us.telmemex.sdk.adapters;

import android.app.Activity;

import us.telmemex.sdk.model.AdConfig;
import us.telmemex.sdk.model.AdType;
import us.telmemex.sdk.utils.Task;
import us.telmemex.sdk.utils.TaskRunner;

public abstract class AdNetworkAdapter {
    protected AdConfig config;
    private LoadListener loadListener;
    private ShowListener showListener;
    /**
     * Set only after loadAd returns, so isReady stays false for an adapter that was never started,
     * even if its SDK already holds an ad.
     */
    private boolean started;

    /**
     * Default for adapters that can serve without a connection; when offline, AdMediator drops
     * adapters that return false here from the choice of ads.
     */
    public boolean isOfflineCapable() {
        return true;
    }

    public abstract boolean isEligible(AdConfig config);
    public abstract AdType getAdType();
    public abstract boolean hasAd();
    public abstract void loadAd(Activity activity);
    public abstract void show(Activity activity);

    public final void start(Activity activity) {
        loadAd(activity);
        // If loadAd throws, started stays false and the adapter never counts as ready.
        started = true;
    }

    public final boolean isReady() {
        return started && hasAd();
    }

    public final void setConfig(AdConfig config) {
        this.config = config;
    }

    public final void setShowListener(ShowListener listener) {
        this.showListener = listener;
    }

    public final void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    protected final void notifyLoadFailed() {
        if (loadListener != null) {
            TaskRunner.run(new Task() {
                @Override
                public void run() throws Exception {
                    loadListener.onAdLoadFailed(AdNetworkAdapter.this);
                }
            });
        }
    }

    protected final void notifyShown() {
        if (showListener != null) {
            TaskRunner.run(new Task() {
                @Override
                public void run() throws Exception {
                    showListener.onAdShown(AdNetworkAdapter.this);
                }
            });
        }
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) return false;
        // Any object of the same class is equal whatever its config or state; BannerLoader and
        // ShowTimeoutHandler rely on this to match an adapter carried in a message to the current
        // one.
        if (getClass() == other.getClass()) return true;

        return false;
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
