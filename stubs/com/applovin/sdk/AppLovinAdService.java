/*
 * Stand-in for the AppLovin SDK's ad service: keeps one preloaded ad per size until it is shown.
 */
package com.applovin.sdk;

import java.util.HashMap;
import java.util.Map;

public final class AppLovinAdService {

    private final Map<AppLovinAdSize, AppLovinAd> preloaded = new HashMap<AppLovinAdSize, AppLovinAd>();

    /**
     * Answers at once on the caller's thread; AppLovin loads asynchronously.
     */
    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        if (AppLovinSdk.noFill) {
            preloaded.remove(size);
            listener.failedToReceiveAd(204);
        } else {
            AppLovinAd ad = new AppLovinAd();
            preloaded.put(size, ad);
            listener.adReceived(ad);
        }
    }

    public boolean hasPreloadedAd(AppLovinAdSize size) {
        return preloaded.containsKey(size);
    }

    /**
     * Used by AppLovinInterstitialAd.show; returns null when nothing is preloaded.
     */
    public AppLovinAd takePreloadedAd(AppLovinAdSize size) {
        return preloaded.remove(size);
    }
}
