/*
 * Stand-in for the Vungle SDK's play settings; the stand-in reads none.
 */
package com.vungle.publisher;

public final class AdConfig {
}
