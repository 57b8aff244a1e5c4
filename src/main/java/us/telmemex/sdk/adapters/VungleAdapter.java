/*
 * Adapts a video SDK that needs both an app id and a placement id. loadAd takes the SDK's shared
 * instance, initializes it for the one placement and registers the event listener. hasAd and show
 * both use that placement id. A failed init is reported as a load failure and an ad start as a
 * show; the other events are ignored, so readiness comes only from polling isAdPlayable.
 */
package us.telmemex.sdk.adapters;

import android.app.Activity;

import com.vungle.publisher.VungleAdEventListener;
import com.vungle.publisher.VungleInitListener;
import com.vungle.publisher.VunglePub;

import us.telmemex.sdk.model.AdConfig;
import us.telmemex.sdk.model.AdType;

public final class VungleAdapter extends AdNetworkAdapter {
    /**
     * Set by loadAd; hasAd and show read it, so both need loadAd to have run first.
     */
    private VunglePub vunglePub;

    @Override
    public AdType getAdType() {
        return AdType.VUNGLE;
    }

    @Override
    public boolean isEligible(AdConfig config) {
        return config.getVungleAppId() != null && config.getVunglePlacementId() != null;
    }

    @Override
    public boolean hasAd() {
        return vunglePub.isAdPlayable(config.getVunglePlacementId());
    }

    @Override
    public void loadAd(Activity activity) {
        vunglePub = VunglePub.getInstance();
        // Init gets only the configured placement id, the same id that hasAd checks and show
        // plays.
        vunglePub.init(activity, config.getVungleAppId(), new String[]{config.getVunglePlacementId()}, initListener);
        // Registers eventListener, the only source of this adapter's shown report.
        vunglePub.clearAndSetEventListeners(eventListener);
    }

    @Override
    public void show(Activity activity) {
        vunglePub.playAd(config.getVunglePlacementId(), vunglePub.getGlobalAdConfig());
    }

    private final VungleInitListener initListener = new VungleInitListener() {
        @Override
        public void onSuccess() {
            // no-op
        }

        // Init failure is the only load failure this adapter reports; a successful init does
        // nothing here.
        @Override
        public void onFailure(Throwable throwable) {
            notifyLoadFailed();
        }
    };

    private final VungleAdEventListener eventListener = new VungleAdEventListener() {
        @Override
        public void onAdEnd(String placementId, boolean wasCallToActionClicked, boolean wasSuccessfulView) {
            // no-op
        }

        @Override
        public void onAdStart(String placementId) {
            notifyShown();
        }

        // A failed play is not reported here, so ShowTimeoutHandler's timeout is what ends that
        // show.
        @Override
        public void onUnableToPlayAd(String placementId, String reason) {
            // no-op
        }

        @Override
        public void onAdAvailabilityUpdate(String placementId, boolean isAdAvailable) {
            // no-op
        }
    };
}
