/*
 * Stand-in for Meta Audience Network (com.facebook.ads), an ad service. The served
 * audience-network-sdk AAR keeps its implementation in a DEX file loaded at run time, which a JVM
 * cannot load; this stand-in has only the members the app calls (object/Adv, AdvKeyPath) and
 * serves no ads: every banner reports that none is available.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

/** A banner view. Loading reports NO_FILL to the listener, as no ad service is reachable. */
public class AdView extends RelativeLayout implements Ad {
    private final String placementId;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    public void loadAd(AdViewLoadConfig config) {
        if (config.listener != null) {
            post(() -> config.listener.onError(this, AdError.NO_FILL));
        }
    }

    /** What a load is done with. */
    public static final class AdViewLoadConfig {
        final AdListener listener;

        AdViewLoadConfig(AdListener listener) {
            this.listener = listener;
        }
    }

    /** Builds an AdViewLoadConfig. */
    public static final class AdViewLoadConfigBuilder {
        private AdListener listener;

        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(listener);
        }
    }
}
