/*
 * Stand-in for the Vungle SDK, with only the members VungleAdapter calls. init makes the given
 * placements playable at once, unless a test or the example sets noFill; playing reports started.
 */
package com.vungle.publisher;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class VunglePub {

    public static boolean noFill;

    private static final VunglePub instance = new VunglePub();

    private final Set<String> playable = new HashSet<String>();
    private final List<VungleAdEventListener> eventListeners = new ArrayList<VungleAdEventListener>();
    private final AdConfig globalAdConfig = new AdConfig();

    private VunglePub() {
    }

    public static VunglePub getInstance() {
        return instance;
    }

    /**
     * Succeeds or fails synchronously; Vungle initialises asynchronously.
     */
    public void init(Context context, String appId, String[] placementIds, VungleInitListener listener) {
        playable.clear();
        if (noFill) {
            listener.onFailure(new IllegalStateException("no fill"));
        } else {
            playable.addAll(Arrays.asList(placementIds));
            listener.onSuccess();
        }
    }

    public void clearAndSetEventListeners(VungleAdEventListener... listeners) {
        eventListeners.clear();
        eventListeners.addAll(Arrays.asList(listeners));
    }

    public boolean isAdPlayable(String placementId) {
        return playable.contains(placementId);
    }

    public AdConfig getGlobalAdConfig() {
        return globalAdConfig;
    }

    /**
     * Reports only onAdStart, and ignores an unplayable placement; Vungle also reports onAdEnd,
     * and onUnableToPlayAd for an unplayable placement.
     */
    public void playAd(String placementId, AdConfig adConfig) {
        if (playable.remove(placementId)) {
            for (VungleAdEventListener listener : eventListeners) {
                listener.onAdStart(placementId);
            }
        }
    }
}
