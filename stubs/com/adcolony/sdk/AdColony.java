/*
 * Stand-in for the AdColony SDK, with only the members AdColonyAdapter calls. A request fills at
 * once, unless a test or the example sets noFill.
 */
package com.adcolony.sdk;

import android.app.Activity;

public final class AdColony {

    public static boolean noFill;

    private AdColony() {
    }

    public static boolean configure(Activity activity, String appId, String... zoneIds) {
        return true;
    }

    /**
     * Fills synchronously here; AdColony answers requests asynchronously.
     */
    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        if (noFill) {
            listener.onRequestNotFilled(new AdColonyZone());
        } else {
            listener.onRequestFilled(new AdColonyInterstitial(listener));
        }
        return true;
    }
}
