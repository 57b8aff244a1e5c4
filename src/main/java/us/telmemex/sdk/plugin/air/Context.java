package us.telmemex.sdk.plugin.air;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * ANE Context,
 * Adobe AIR native extension context
 *
 */
public class Context extends FREContext {

	public Context() {
		super();
	}

	/**
	 * Disposes the extension
	 *
	 */
	public void dispose() {
	}

	/**
	 * Returns the functions exposed to ActionScript
	 *
	 */
	@Override
	public Map<String, FREFunction> getFunctions()
	{
		// ActionScript calls these functions by their key, so renaming a key breaks the calling
		// side.
		Map<String, FREFunction> functionsToSet = new HashMap<String, FREFunction>();		
		
		functionsToSet.put("init", new InitFunction());
		functionsToSet.put("showAd", new ShowAdFunction());
		functionsToSet.put("isAdLoaded", new IsAdLoadedFunction());
		
		return functionsToSet;
	}
}
