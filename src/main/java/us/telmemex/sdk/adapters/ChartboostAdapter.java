/*
 * Adapts an interstitial SDK driven by static calls and is eligible when both an app id and an app
 * signature are configured. loadAd starts the SDK and caches an interstitial at one fixed
 * location; hasAd and show use the same location. The delegate turns a failed interstitial load
 * into a load failure and a displayed interstitial into a shown report.
 */
package us.telmemex.sdk.adapters;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

import us.telmemex.sdk.model.AdConfig;
import us.telmemex.sdk.model.AdType;

public final class ChartboostAdapter extends AdNetworkAdapter {
    /**
     * One location name shared by caching, the readiness check and showing, so all three refer to
     * the same cached interstitial.
     */
    private static final String LOCATION = "Default";

    @Override
    public AdType getAdType() {
        return AdType.CHARTBOOST;
    }

    @Override
    public boolean isEligible(AdConfig config) {
        return config.getChartboostAppId() != null && config.getChartboostAppSignature() != null;
    }

    @Override
    public boolean hasAd() {
        return Chartboost.hasInterstitial(LOCATION);
    }

    @Override
    public void loadAd(Activity activity) {
        // Video prefetch is turned off, then the SDK is started, given the delegate and taken
        // through its create and start lifecycle calls for this activity. All of this happens
        // before caching, so a failure to cache reaches notifyLoadFailed.
        Chartboost.setShouldPrefetchVideoContent(false);
        Chartboost.startWithAppId(activity, config.getChartboostAppId(), config.getChartboostAppSignature());
        Chartboost.setDelegate(delegate);
        Chartboost.onCreate(activity);
        Chartboost.onStart(activity);
        Chartboost.cacheInterstitial(LOCATION);
    }

    @Override
    public void show(Activity activity) {
        Chartboost.showInterstitial(LOCATION);
    }

    private ChartboostDelegate delegate = new ChartboostDelegate() {
        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            notifyLoadFailed();
        }

        @Override
        public void didDisplayInterstitial(String location) {
            notifyShown();
        }
    };
}
