/*
 * Shows an ad through an adapter and waits on the main looper for its shown callback; if that does
 * not come within the timeout, the caller is told the show timed out. Each show call replaces the
 * adapter and callback, and a timeout acts only if its adapter still equals the current one.
 */
package us.telmemex.sdk.mediation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import us.telmemex.sdk.adapters.AdNetworkAdapter;
import us.telmemex.sdk.adapters.ShowListener;
import us.telmemex.sdk.utils.HandlerCallbackWrapper;

public final class ShowTimeoutHandler implements Handler.Callback, ShowListener {
    public interface ShowCallback {
        void onShown(AdNetworkAdapter adapter);
        void onTimeout();
    }

    private static final int MSG_TIMEOUT = 1;

    private final int timeoutMs;
    private final Handler handler = new Handler(Looper.getMainLooper(), new HandlerCallbackWrapper(this));
    private AdNetworkAdapter adapter;
    private ShowCallback callback;

    public ShowTimeoutHandler(int timeout) {
        timeoutMs = timeout;
    }

    public void show(Activity activity, AdNetworkAdapter network, ShowCallback callback) {
        this.callback = callback;
        adapter = network;
        // Cancels the previous show's timeout so that only the latest show can time out.
        handler.removeCallbacksAndMessages(null);
        network.setShowListener(this);
        // The timer is armed before show, so a shown callback fired during show still cancels it.
        handler.sendMessageDelayed(handler.obtainMessage(MSG_TIMEOUT, network), timeoutMs);
        network.show(activity);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_TIMEOUT: {
                AdNetworkAdapter network = (AdNetworkAdapter) msg.obj;
                if (network.equals(adapter)) {
                    callback.onTimeout();
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void onAdShown(AdNetworkAdapter adapter) {
        // Removes the pending timeout so onTimeout does not follow a reported show; the sender is
        // not checked against the current adapter.
        handler.removeCallbacksAndMessages(null);
        callback.onShown(adapter);
    }
}
