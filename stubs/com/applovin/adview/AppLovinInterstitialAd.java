/*
 * Stand-in for the AppLovin SDK's interstitial view: show takes the preloaded interstitial.
 */
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public final class AppLovinInterstitialAd {

    private AppLovinInterstitialAd() {
    }

    public static void show(AppLovinSdk sdk, Context context, String placement) {
        // Only discards the ad; AppLovin displays it.
        sdk.getAdService().takePreloadedAd(AppLovinAdSize.INTERSTITIAL);
    }
}
