/*
 * Adapts an ads SDK identified by a game id, eligible when that id is configured. loadAd
 * initializes the SDK with the listener; hasAd asks the SDK whether it is ready, and show plays
 * its default ad. The start callback reports a show, and every SDK error, at whatever stage, goes
 * to notifyLoadFailed. The ready and finish callbacks do nothing, since readiness is polled
 * through hasAd.
 */
package us.telmemex.sdk.adapters;

import android.app.Activity;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import us.telmemex.sdk.model.AdConfig;
import us.telmemex.sdk.model.AdType;

public final class UnityAdsAdapter extends AdNetworkAdapter {
    @Override
    public boolean isEligible(AdConfig config) {
        return config.getUnityGameId() != null;
    }

    @Override
    public AdType getAdType() {
        return AdType.UNITY_ADS;
    }

    @Override
    public boolean hasAd() {
        return UnityAds.isReady();
    }

    @Override
    public void loadAd(Activity activity) {
        UnityAds.initialize(activity, config.getUnityGameId(), listener);
    }

    @Override
    public void show(Activity activity) {
        UnityAds.show(activity);
    }

    private final IUnityAdsListener listener = new IUnityAdsListener() {
        @Override
        public void onUnityAdsReady(String placementId) {
        }

        @Override
        public void onUnityAdsStart(String placementId) {
            notifyShown();
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
        }

        // BannerLoader ignores this failure unless this adapter is the one it is loading at the
        // time.
        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            notifyLoadFailed();
        }
    };
}
