/*
 * Stand-in for the Adobe AIR runtime's Java API: the extension's entry point, which the runtime
 * asks for a context.
 */
package com.adobe.fre;

public interface FREExtension {
    FREContext createContext(String contextType);

    void initialize();

    void dispose();
}
