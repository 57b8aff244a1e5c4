package us.telmemex.sdk.plugin.air;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import us.telmemex.sdk.Adsetus;

/**
 * Shows an ad in the context's activity,
 * Adobe AIR native extension function
 *
 */
public class ShowAdFunction implements FREFunction {

	public ShowAdFunction() {
		super();
	}

	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		// Uses the activity hosting the AIR context; arguments are ignored.
		Adsetus.showAd(context.getActivity());
		return null;
	}
}
