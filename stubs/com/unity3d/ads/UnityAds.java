/*
 * Stand-in for the Unity Ads SDK, with only the members UnityAdsAdapter calls. initialize makes
 * an ad ready at once, unless a test or the example sets noFill; showing reports started.
 */
package com.unity3d.ads;

import android.app.Activity;

public final class UnityAds {

    public enum FinishState {
        COMPLETED
    }

    public enum UnityAdsError {
        INITIALIZE_FAILED
    }

    public static boolean noFill;

    private static final String PLACEMENT = "video";
    private static IUnityAdsListener listener;
    private static boolean ready;

    private UnityAds() {
    }

    /**
     * Reports ready or error synchronously; Unity Ads initialises asynchronously.
     */
    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener) {
        listener = unityAdsListener;
        ready = !noFill;
        if (ready) {
            listener.onUnityAdsReady(PLACEMENT);
        } else {
            listener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "no fill");
        }
    }

    public static boolean isReady() {
        return ready;
    }

    /**
     * Reports only start; Unity Ads later reports finish too.
     */
    public static void show(Activity activity) {
        if (ready) {
            ready = false;
            listener.onUnityAdsStart(PLACEMENT);
        }
    }
}
