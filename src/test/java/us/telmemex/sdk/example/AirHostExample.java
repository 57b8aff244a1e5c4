/*
 * Plays the AIR host's part against a running server. It builds a context from Extension, gives it
 * a Robolectric activity, calls init with the server URL, and polls isAdLoaded while running the
 * main looper. It then calls showAd and keeps the looper going. Each result is printed rather than
 * asserted, so an unfilled ad never fails the run.
 */
package us.telmemex.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import us.telmemex.sdk.plugin.air.Extension;

/**
 * Example: does the AIR host's part under Robolectric, against the server at -Dserver.url. See
 * the README for how to start the stand-in server and run this.
 */
@RunWith(RobolectricTestRunner.class)
public class AirHostExample {

    @Test
    public void run() throws Exception {
        // Falls back to port 8080 on loopback when -Dserver.url is not given.
        String url = System.getProperty("server.url", "http://127.0.0.1:8080");
        FREContext context = new Extension().createContext(null);
        context.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        Map<String, FREFunction> functions = context.getFunctions();

        functions.get("init").call(context, new FREObject[] {FREObject.newObject(url)});
        System.out.println("init(" + url + ")");
        FREObject loaded = functions.get("isAdLoaded").call(context, new FREObject[0]);
        // Runs at most 50 rounds, each a 20 ms sleep plus 500 ms of looper time, so it gives up
        // after about 1 s of real time and 25 s of looper time.
        for (int i = 0; i < 50 && !loaded.getAsBool(); i++) {
            runMainLooper();
            loaded = functions.get("isAdLoaded").call(context, new FREObject[0]);
        }
        System.out.println("isAdLoaded: " + loaded.getAsBool());
        System.out.println("showAd: " + functions.get("showAd").call(context, new FREObject[0]));
        // Gives the event time to reach the server.
        for (int i = 0; i < 10; i++) {
            runMainLooper();
        }
    }

    private static void runMainLooper() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
