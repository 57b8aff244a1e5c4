/*
 * Network names; name() is what gets stored, so a renamed constant no longer matches saved data.
 */
package us.telmemex.sdk.model;

/**
 * The ad networks, by the names the server and the stored events use.
 */
public enum AdType {
    ADCOLONY,
    APPLOVIN,
    CHARTBOOST,
    UNITY_ADS,
    VUNGLE
}
