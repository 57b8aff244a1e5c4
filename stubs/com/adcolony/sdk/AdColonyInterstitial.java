/*
 * Stand-in for the AdColony SDK's filled interstitial: showing it reports opened.
 */
package com.adcolony.sdk;

public final class AdColonyInterstitial {

    private final AdColonyInterstitialListener listener;

    AdColonyInterstitial(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * Always true here; AdColony may refuse.
     */
    public boolean show() {
        listener.onOpened(this);
        return true;
    }
}
