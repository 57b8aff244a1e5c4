/*
 * Stand-in for the AdColony SDK's zone, handed to a listener when a request goes unfilled.
 */
package com.adcolony.sdk;

public final class AdColonyZone {
}
