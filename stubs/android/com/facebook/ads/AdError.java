/*
 * Stand-in for Meta Audience Network (com.facebook.ads), an ad service. The served
 * audience-network-sdk AAR keeps its implementation in a DEX file loaded at run time, which a JVM
 * cannot load; this stand-in has only the members the app calls (object/Adv, AdvKeyPath) and
 * serves no ads: every banner reports that none is available.
 */
package com.facebook.ads;

/** Why an ad did not load. */
public class AdError {
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
