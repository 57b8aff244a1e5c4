/*
 * Robolectric base for the SDK tests. It starts the local server once, and before each test it
 * clears the server's recorded posts, makes every network fill and builds a fresh activity. step
 * mixes real sleeps, which let the background executor run, with simulated looper time. The await
 * helpers poll through step until their condition holds or 50 steps pass, then assert.
 */
package us.telmemex.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.adcolony.sdk.AdColony;
import com.applovin.sdk.AppLovinSdk;
import com.chartboost.sdk.Chartboost;
import com.unity3d.ads.UnityAds;
import com.vungle.publisher.VunglePub;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.StubServer;
import us.telmemex.sdk.model.AdType;

/**
 * Shared by the tests: the stand-in server on loopback, every network filling, an online device
 * and an activity. The main looper runs only when a test idles it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkHarness {

    /**
     * Static and created only once, so every test in the run shares it and only its recorded lists
     * are cleared.
     */
    protected static StubServer server;
    protected Activity activity;

    @Before
    public void setUpHarness() throws IOException {
        if (server == null) {
            server = new StubServer(0, new File("stubs/server"));
        }
        server.events.clear();
        server.deviceReports.clear();
        for (AdType type : AdType.values()) {
            // Every network fills unless a test sets otherwise.
            setNoFill(type, false);
        }
        // setup drives the activity through its creation lifecycle.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    protected static void setNoFill(AdType type, boolean noFill) {
        switch (type) {
            // The switches are static fields on the networks' SDK classes, so they hold across
            // inits until they are reset.
            case ADCOLONY: AdColony.noFill = noFill; break;
            case APPLOVIN: AppLovinSdk.noFill = noFill; break;
            case CHARTBOOST: Chartboost.noFill = noFill; break;
            case UNITY_ADS: UnityAds.noFill = noFill; break;
            case VUNGLE: VunglePub.noFill = noFill; break;
        }
    }

    protected void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network when online, and no active network when offline. No broadcast
        // is sent, so tests that need a reconnect send one themselves.
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Gives the background tasks real time and the main looper half a second of its clock per
     * step, for at most the given number of steps.
     */
    protected static void step(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            // The real sleep lets the executor finish blocking work. Then 500 ms of looper time
            // run whatever messages and delays fall due. For example, step(20) is ten seconds of
            // looper time.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    protected static void awaitAdLoaded() throws InterruptedException {
        // At most 50 steps, which is 25 seconds of looper time.
        for (int i = 0; i < 50 && !Adsetus.isAdLoaded(); i++) {
            step(1);
        }
        assertTrue("no ad loaded", Adsetus.isAdLoaded());
    }

    /**
     * Waits until a post to the server contains the given text.
     */
    protected static void awaitPost(List<String> posts, String text) throws InterruptedException {
        // Matches against the list's toString, so the text is found in any post received so far.
        for (int i = 0; i < 50 && !posts.toString().contains(text); i++) {
            step(1);
        }
        assertTrue(text + " not in " + posts, posts.toString().contains(text));
    }
}
