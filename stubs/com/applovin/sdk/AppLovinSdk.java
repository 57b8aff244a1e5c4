/*
 * Stand-in for the AppLovin SDK, with only the members AppLovinAdapter calls. Each instance has
 * its own ad service; a load fills at once, unless a test or the example sets noFill.
 */
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdk {

    public static boolean noFill;

    private final AppLovinAdService adService = new AppLovinAdService();

    private AppLovinSdk() {
    }

    public static AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        // Returns a new instance each call; AppLovin returns one shared instance.
        return new AppLovinSdk();
    }

    public AppLovinAdService getAdService() {
        return adService;
    }
}
