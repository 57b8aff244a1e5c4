/*
 * Exposes Adsetus.isAdLoaded to ActionScript as a boolean FREObject.
 */
package us.telmemex.sdk.plugin.air;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

import us.telmemex.sdk.Adsetus;

/**
 * Reports whether an ad is loaded,
 * Adobe AIR native extension function
 *
 */
public class IsAdLoadedFunction implements FREFunction {

	public IsAdLoadedFunction() {
		super();
	}

	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
        try {

            // If the AIR runtime refuses to create the object on this thread, the exception is
            // swallowed and the caller receives null instead of a boolean.
            return FREObject.newObject(Adsetus.isAdLoaded());
		} catch (FREWrongThreadException e) {
		}
	
		return null;
	}
}
