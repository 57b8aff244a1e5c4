/*
 * Answers whether the device currently has a connected network and notifies registered listeners
 * when a connectivity broadcast arrives while online. The system broadcast receiver is registered
 * lazily, on the first addListener call, and stays registered afterwards. Listeners live in a
 * HashSet, so adding the same listener twice keeps one copy and notification order is not defined.
 */
package us.telmemex.sdk.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * Detects network connectivity changes and passes events to registered listeners.
 */
public final class ConnectivityMonitor {

    public interface ConnectivityListener {
        void onConnectivityChanged();
    }

    private final Context context;
    private final Set<ConnectivityListener> listeners = new HashSet<ConnectivityListener>();
    private boolean registered;

    public ConnectivityMonitor(Context context) {
        this.context = context;
    }

    /**
     * The registered flag makes the receiver register once, on the context passed to the
     * constructor, however many listeners are added.
     */
    public void addListener(ConnectivityListener listener) {
        if (!registered) {
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(receiver, filter);
            registered = true;
        }
        listeners.add(listener);
    }

    public boolean isOnline() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            // No active network counts as offline; otherwise the network must report itself
            // connected, not merely connecting.
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni == null) {
                return false;
            }
            return ni.isConnected();
        } catch (Exception e) {
            // if can't get it -- assume it works
            return true;
        }
    }

    /**
     * Receives network connectivity events, checks if the link is up and notifies registered
     * listeners.
     */
    private final BroadcastReceiver receiver =  new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                return;
            }
            // Broadcasts that arrive while no network is connected are dropped, so listeners are
            // told only when a connection is present.
            if (!isOnline()) {
                return;
            }
            for (ConnectivityListener listener : listeners) {
                try {
                    // A listener that throws does not stop the remaining listeners from being
                    // notified.
                    listener.onConnectivityChanged();
                } catch (Exception ignored) {
                }
            }
        }
    };

}
