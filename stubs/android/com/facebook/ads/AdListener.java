/*
 * Stand-in for Meta Audience Network (com.facebook.ads), an ad service. The served
 * audience-network-sdk AAR keeps its implementation in a DEX file loaded at run time, which a JVM
 * cannot load; this stand-in has only the members the app calls (object/Adv, AdvKeyPath) and
 * serves no ads: every banner reports that none is available.
 */
package com.facebook.ads;

/** Callbacks of a banner load. */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
