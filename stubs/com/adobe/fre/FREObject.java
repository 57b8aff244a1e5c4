/*
 * Stand-in for the Adobe AIR runtime's Java API: an ActionScript value passed to or returned from
 * a function.
 */
package com.adobe.fre;

public class FREObject {

    private final Object value;

    private FREObject(Object value) {
        this.value = value;
    }

    public static FREObject newObject(boolean value) throws FREWrongThreadException {
        return new FREObject(value);
    }

    public static FREObject newObject(String value) throws FREWrongThreadException {
        return new FREObject(value);
    }

    /**
     * Casts, so a non-boolean gives ClassCastException, where AIR throws FRETypeMismatchException.
     */
    public boolean getAsBool() throws FREWrongThreadException {
        return (Boolean) value;
    }

    public String getAsString() throws FREWrongThreadException {
        return (String) value;
    }
}
