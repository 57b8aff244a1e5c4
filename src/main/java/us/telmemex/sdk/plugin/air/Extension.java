/*
 * Adobe AIR extension entry point: every createContext call returns a new Context, whatever type
 * is asked for.
 */
package us.telmemex.sdk.plugin.air;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * ANE entry point,
 * the AIR runtime creates the context through it
 *
 */
public class Extension implements FREExtension {

	@Override
	public FREContext createContext(String contextType) {
		return new Context();
	}

	@Override
	public void initialize() {
	}

	@Override
	public void dispose() {
	}
}
