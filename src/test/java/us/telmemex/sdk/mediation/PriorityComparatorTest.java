/*
 * Checks that PriorityComparator orders adapters by the position of their AdType in a NetworkList,
 * with any adapter whose type is not listed placed ahead of all listed ones.
 */
package us.telmemex.sdk.mediation;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import us.telmemex.sdk.adapters.AdColonyAdapter;
import us.telmemex.sdk.adapters.AdNetworkAdapter;
import us.telmemex.sdk.adapters.AppLovinAdapter;
import us.telmemex.sdk.adapters.VungleAdapter;
import us.telmemex.sdk.model.AdType;
import us.telmemex.sdk.model.NetworkList;

public class PriorityComparatorTest {

    @Test
    public void sortsByListPositionWithUnlistedTypesFirst() {
        List<AdNetworkAdapter> adapters = new ArrayList<AdNetworkAdapter>(Arrays.asList(
                new AppLovinAdapter(), new AdColonyAdapter(), new VungleAdapter()));
        Collections.sort(adapters, new PriorityComparator(null,
                new NetworkList(Arrays.asList(AdType.VUNGLE, AdType.APPLOVIN))));
        // Worked order: AdColony is unlisted, so it goes first; Vungle is at index 0 and AppLovin
        // at 1. The expected string compares each adapter's toString.
        assertEquals("[AdColonyAdapter, VungleAdapter, AppLovinAdapter]", adapters.toString());
    }
}
