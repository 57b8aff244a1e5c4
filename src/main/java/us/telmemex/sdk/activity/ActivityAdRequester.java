/*
 * Starts a background ActivityFetchTask with the activity's application context when four things
 * hold: a current activity exists, the store does not report hardware data as sent, the device is
 * online, and no earlier task is still running. The future field is the only state kept between
 * calls.
 */
package us.telmemex.sdk.activity;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import us.telmemex.sdk.ConfigStore;
import us.telmemex.sdk.api.ApiClient;
import us.telmemex.sdk.core.ActivityProvider;
import us.telmemex.sdk.network.ConnectivityMonitor;

public final class ActivityAdRequester {

    private final ApiClient source;
    private final ConfigStore storage;
    private final ExecutorService executor;
    private final ActivityProvider activityProvider;
    private final ConnectivityMonitor connectivity;

    /**
     * Last submitted task, null before the first one; a new task is submitted only once this one
     * reports done.
     */
    private Future future;

    public ActivityAdRequester(ApiClient source, ConfigStore storage,
            ExecutorService executor, ActivityProvider activityProvider, ConnectivityMonitor connectivity) {
        this.source = source;
        this.storage = storage;
        this.executor = executor;
        this.activityProvider = activityProvider;
        this.connectivity = connectivity;
    }

    public void requestIfReady() {
        Activity activity = activityProvider.getActivity();
        if (activity == null) {
            return;
        }
        if (!storage.isHardwareDataSent() && (future == null || future.isDone())
                && connectivity.isOnline()) {
            future = executor.submit(new ActivityFetchTask(source, storage, activity.getApplicationContext()));
        }
    }
}
