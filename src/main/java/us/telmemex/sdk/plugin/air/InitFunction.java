/*
 * AIR function that passes the calling context's activity and the first argument, read as a
 * string, to Adsetus.init, then returns null to the caller.
 */
package us.telmemex.sdk.plugin.air;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

import us.telmemex.sdk.Adsetus;

/**
 * Starts the SDK,
 * Adobe AIR native extension function
 *
 */
public class InitFunction implements FREFunction {

	public InitFunction() {
		super();
	}

	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		// The first argument is the server URL; the SDK runs in the context's activity.
		try {
			// If getAsString throws FREWrongThreadException, init does not run and the function
			// still returns null.
			Adsetus.init(context.getActivity(), args[0].getAsString());
		} catch (FREWrongThreadException e) {
		}

		return null;
	}
}
