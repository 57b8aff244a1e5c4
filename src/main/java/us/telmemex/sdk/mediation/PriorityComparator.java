/*
 * Orders adapters by the position of their network type in a NetworkList, earlier positions first.
 */
package us.telmemex.sdk.mediation;

import java.util.Comparator;

import us.telmemex.sdk.adapters.AdNetworkAdapter;
import us.telmemex.sdk.model.NetworkList;

final class PriorityComparator implements Comparator<AdNetworkAdapter> {
    private NetworkList networkList;
    private AdMediator mediator;

    PriorityComparator(AdMediator mediator, NetworkList networkList) {
        this.mediator = mediator;
        this.networkList = networkList;
    }

    @Override
    public int compare(AdNetworkAdapter lhs, AdNetworkAdapter rhs) {
        // indexOf gives -1 for a type missing from the list, so such adapters sort ahead of all
        // listed ones. Example: list B, A gives A 1 and B 0, so B comes first.
        int left = networkList.getNetworks().indexOf(lhs.getAdType());
        int right = networkList.getNetworks().indexOf(rhs.getAdType());
        return Integer.compare(left, right);
    }
}
