/*
 * Single shared holder for the activity the SDK works in, replaced by both init and showAd.
 */
package us.telmemex.sdk.core;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Holds the current activity weakly, so the SDK does not keep a finished activity alive.
 */
public final class ActivityProvider {

    private WeakReference<Activity> activity = new WeakReference<Activity>(null);

    public Activity getActivity() {
        // Null before any set, or once the activity has been garbage collected.
        return activity.get();
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<Activity>(activity);
    }
}
