/*
 * Runs the AIR path end to end against the harness's server: init with the server URL, wait for a
 * load, check isAdLoaded through the extension, then showAd, expecting a SHOW_AD event posted to
 * the server.
 */
package us.telmemex.sdk.plugin.air;

import static org.junit.Assert.assertTrue;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.Map;

import org.junit.Test;

import us.telmemex.sdk.SdkHarness;

public class ExtensionTest extends SdkHarness {

    @Test
    public void airFunctionsStartCheckAndShowThroughTheExtension() throws Exception {
        FREContext context = new Extension().createContext(null);
        context.setActivity(activity);
        Map<String, FREFunction> functions = context.getFunctions();
        functions.get("init").call(context, new FREObject[] {FREObject.newObject(server.getUrl())});
        awaitAdLoaded();
        // Asserted only after awaitAdLoaded, so the check does not race the load.
        assertTrue(functions.get("isAdLoaded").call(context, new FREObject[0]).getAsBool());
        functions.get("showAd").call(context, new FREObject[0]);
        awaitPost(server.events, "\"eventType\":\"SHOW_AD\"");
    }
}
