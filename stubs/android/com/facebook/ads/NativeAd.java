/*
 * Stand-in for Meta Audience Network (com.facebook.ads), an ad service. The served
 * audience-network-sdk AAR keeps its implementation in a DEX file loaded at run time, which a JVM
 * cannot load; this stand-in has only the members the app calls (object/Adv, AdvKeyPath) and
 * serves no ads: every banner reports that none is available.
 */
package com.facebook.ads;

/** A native ad; the app only declares a field of this type. */
public class NativeAd implements Ad {
}
