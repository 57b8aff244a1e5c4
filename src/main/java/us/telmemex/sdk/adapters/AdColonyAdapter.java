/*
 * Wraps an interstitial SDK as an adapter that is not offline-capable and is eligible only when
 * both an app id and a zone id are configured. loadAd configures the SDK and requests an
 * interstitial for the zone. The fill callback stores the ad, which makes hasAd true until show
 * uses it up. A not-filled reply is reported as a load failure, and the opened callback is
 * reported as a show.
 */
package us.telmemex.sdk.adapters;

import android.app.Activity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;

import us.telmemex.sdk.model.AdConfig;
import us.telmemex.sdk.model.AdType;

public final class AdColonyAdapter extends AdNetworkAdapter {
    /**
     * Filled ad waiting to be shown; null before any fill and again after show.
     */
    private AdColonyInterstitial interstitial;

    @Override
    public boolean isOfflineCapable() {
        return false;
    }

    @Override
    public boolean isEligible(AdConfig config) {
        return config.getAdColonyAppId() != null && config.getAdColonyZoneId() != null;
    }

    @Override
    public AdType getAdType() {
        return AdType.ADCOLONY;
    }

    @Override
    public boolean hasAd() {
        return interstitial != null;
    }

    @Override
    public void loadAd(Activity activity) {
        AdColony.configure(activity, config.getAdColonyAppId(), config.getAdColonyZoneId());
        AdColony.requestInterstitial(config.getAdColonyZoneId(), listener);
    }

    @Override
    public void show(Activity activity) {
        interstitial.show();
        // Cleared after showing, so hasAd turns false and the same ad cannot be shown twice; only
        // another fill sets it again.
        interstitial = null;
    }

    private final AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {
        @Override
        public void onRequestFilled(AdColonyInterstitial ad) {
            interstitial = ad;
        }

        public void onRequestNotFilled(AdColonyZone zone) {
            notifyLoadFailed();
        }

        public void onOpened(AdColonyInterstitial ad) {
            notifyShown();
        }
    };
}
