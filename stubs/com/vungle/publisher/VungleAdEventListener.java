/*
 * Stand-in for the Vungle SDK's ad event listener.
 */
package com.vungle.publisher;

public interface VungleAdEventListener {
    void onAdEnd(String placementId, boolean wasCallToActionClicked, boolean wasSuccessfulView);

    void onAdStart(String placementId);

    void onUnableToPlayAd(String placementId, String reason);

    void onAdAvailabilityUpdate(String placementId, boolean isAdAvailable);
}
