/*
 * Stand-in for the Chartboost SDK, with only the members ChartboostAdapter calls. Caching a
 * location fills it at once, unless a test or the example sets noFill; showing reports displayed.
 */
package com.chartboost.sdk;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

import com.chartboost.sdk.Model.CBError;

public final class Chartboost {

    public static boolean noFill;

    private static final Set<String> cached = new HashSet<String>();
    private static ChartboostDelegate delegate = new ChartboostDelegate() {
    };

    private Chartboost() {
    }

    public static void setShouldPrefetchVideoContent(boolean prefetch) {
    }

    /**
     * Empty: nothing starts, unlike Chartboost, whose start initialises the SDK.
     */
    public static void startWithAppId(Activity activity, String appId, String appSignature) {
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    /**
     * Succeeds silently here, whereas Chartboost loads asynchronously and reports success through
     * didCacheInterstitial.
     */
    public static void cacheInterstitial(String location) {
        if (noFill) {
            cached.remove(location);
            delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
        } else {
            cached.add(location);
        }
    }

    public static boolean hasInterstitial(String location) {
        return cached.contains(location);
    }

    public static void showInterstitial(String location) {
        if (cached.remove(location)) {
            delegate.didDisplayInterstitial(location);
        }
    }
}
