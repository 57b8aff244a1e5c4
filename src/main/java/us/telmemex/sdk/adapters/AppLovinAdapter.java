/*
 * Adapts an interstitial SDK keyed by an SDK key and is eligible once that key is configured.
 * loadAd gets the SDK instance and asks its ad service to preload the next interstitial, and hasAd
 * checks for a preloaded interstitial, so hasAd needs loadAd to have set sdk first. Only a failed
 * receive is reported; a received ad is found when BannerLoader polls isReady.
 */
package us.telmemex.sdk.adapters;

import android.app.Activity;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;

import us.telmemex.sdk.model.AdConfig;
import us.telmemex.sdk.model.AdType;

public final class AppLovinAdapter extends AdNetworkAdapter {
    private AppLovinSdk sdk;

    @Override
    public AdType getAdType() {
        return AdType.APPLOVIN;
    }

    @Override
    public boolean isEligible(AdConfig config) {
        return config.getAppLovinSdkKey() != null;
    }

    @Override
    public boolean hasAd() {
        return sdk.getAdService().hasPreloadedAd(AppLovinAdSize.INTERSTITIAL);
    }

    @Override
    public void loadAd(Activity activity) {
        sdk = AppLovinSdk.getInstance(config.getAppLovinSdkKey(), new AppLovinSdkSettings(), activity);
        sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, listener);
    }

    @Override
    public void show(Activity activity) {
        AppLovinInterstitialAd.show(sdk, activity, null);
        // Shown is reported right after the show call, because no display callback is registered
        // with the SDK here.
        notifyShown();
    }

    private final AppLovinAdLoadListener listener = new AppLovinAdLoadListener() {
        // Nothing to do on receipt: readiness is read from hasPreloadedAd when polled.
        @Override
        public void adReceived(AppLovinAd appLovinAd) {
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            notifyLoadFailed();
        }
    };
}
