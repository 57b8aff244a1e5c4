/*
 * Stand-in for the Adobe AIR runtime's Java API: an FREObject used off the runtime's thread.
 */
package com.adobe.fre;

public class FREWrongThreadException extends Exception {
}
