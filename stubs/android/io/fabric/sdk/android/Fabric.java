package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric (io.fabric.sdk.android), which no registry serves: crash reporting is not
 * rebuilt. with() only keeps the kits it is handed.
 */
public class Fabric {
    private static Kit[] kits = new Kit[0];

    public static void with(Context context, Kit... kits) {
        Fabric.kits = kits;
    }

    /** A Fabric kit (Crashlytics is one). */
    public abstract static class Kit {
    }
}
