/*
 * An adapter calls this with itself when its ad fails to load.
 */
package us.telmemex.sdk.adapters;

public interface LoadListener {
    void onAdLoadFailed(AdNetworkAdapter adapter);
}
