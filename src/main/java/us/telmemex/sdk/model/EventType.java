/*
 * Event kinds posted to the server: an ad shown, or a show that found no ad.
 */
package us.telmemex.sdk.model;

public enum EventType {
    SHOW_AD,
    UNFILLED
}
