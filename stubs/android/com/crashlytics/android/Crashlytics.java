package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Fabric Crashlytics, which no registry serves: crash reporting is not rebuilt. The
 * keys and the user set on it are kept in memory and sent nowhere.
 */
public class Crashlytics extends Fabric.Kit {
    private static final Map<String, String> values = new HashMap<>();

    private Crashlytics() {
    }

    public static void setString(String key, String value) {
        values.put(key, value);
    }

    public static void setUserIdentifier(String identifier) {
        values.put("user_identifier", identifier);
    }

    public static void setUserName(String name) {
        values.put("user_name", name);
    }

    public static void setUserEmail(String email) {
        values.put("user_email", email);
    }

    public static class Builder {
        public Builder core(CrashlyticsCore core) {
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics();
        }
    }
}
