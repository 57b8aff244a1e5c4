/*
 * An adapter calls this with itself once its ad is shown.
 */
package us.telmemex.sdk.adapters;

public interface ShowListener {
    void onAdShown(AdNetworkAdapter adapter);
}
