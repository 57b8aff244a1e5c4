/*
 * Runs one adapter load at a time on the main looper and decides its outcome. Success comes when
 * polling finds the adapter ready; failure comes when the adapter reports a load failure or the
 * timeout message fires first. Each outcome goes once to the callback passed to load, after which
 * the loader is idle again. Messages carry the adapter they were scheduled for and are acted on
 * only if it still equals the current one.
 */
package us.telmemex.sdk.mediation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import us.telmemex.sdk.adapters.AdNetworkAdapter;
import us.telmemex.sdk.adapters.LoadListener;
import us.telmemex.sdk.utils.HandlerCallbackWrapper;

public final class BannerLoader implements Handler.Callback, LoadListener {
    public interface BannerLoadCallback {
        void onLoaded();
        void onFailed(AdNetworkAdapter adapter);
    }

    private static final int MSG_TIMEOUT = 1;
    private static final int MSG_CHECK_READY = 2;

    private final int timeoutMs;
    private final int retryDelayMs;
    private final Handler handler = new Handler(Looper.getMainLooper(), new HandlerCallbackWrapper(this));
    private AdNetworkAdapter adapter;
    private BannerLoadCallback callback;

    public BannerLoader(int timeout, int retryDelay) {
        timeoutMs = timeout;
        retryDelayMs = retryDelay;
    }

    public void load(Activity activity, AdNetworkAdapter network, BannerLoadCallback callback) {
        // Only one load at a time, so callers check isLoading before calling this.
        if (isLoading()) throw new IllegalStateException("another banner already loading");
        this.callback = callback;
        adapter = network;
        // Drops timeouts and checks left over from an earlier load before new ones are scheduled.
        handler.removeCallbacksAndMessages(null);
        // Listener and adapter are both set before start, so a failure reported during start
        // passes the equality check in onAdLoadFailed.
        network.setLoadListener(this);
        network.start(activity);
        // Example: with timeout 30000 and retryDelay 1000, the adapter is polled about once a
        // second until it is ready or 30 seconds pass.
        handler.sendMessageDelayed(handler.obtainMessage(MSG_TIMEOUT, network), timeoutMs);
        scheduleReadyCheck(network);
    }

    /**
     * The adapter field alone marks a load in progress; reset clears it.
     */
    public boolean isLoading() {
        return adapter != null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_CHECK_READY: {
                AdNetworkAdapter network = (AdNetworkAdapter) msg.obj;
                // Not ready yet: poll again after retryDelay until reset empties the queue. A
                // ready adapter that is no longer current schedules nothing more.
                if (network.isReady()) {
                    if (network.equals(adapter)) {
                        reset();
                        callback.onLoaded();
                    }
                } else {
                    scheduleReadyCheck(network);
                }
                return true;
            }
            case MSG_TIMEOUT: {
                AdNetworkAdapter network = (AdNetworkAdapter) msg.obj;
                if (network.equals(adapter)) {
                    // reset comes before the callback because the callback may start the next load
                    // at once, and load throws while adapter is still set.
                    reset();
                    callback.onFailed(network);
                }
                return true;
            }
        }
        // Other message codes are left unhandled.
        return false;
    }

    @Override
    public void onAdLoadFailed(AdNetworkAdapter adapter) {
        // Failures from another adapter class, or after the load has ended and adapter is null,
        // are ignored.
        if (!adapter.equals(this.adapter)) return;

        reset();
        callback.onFailed(adapter);
    }

    private void scheduleReadyCheck(AdNetworkAdapter network) {
        handler.sendMessageDelayed(handler.obtainMessage(MSG_CHECK_READY, network), retryDelayMs);
    }

    private void reset() {
        adapter = null;
        // Removes both the timeout and any pending readiness checks.
        handler.removeCallbacksAndMessages(null);
    }
}
