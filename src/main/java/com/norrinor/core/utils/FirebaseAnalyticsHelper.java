/*
 * Reports screen views and user details to Firebase Analytics. A screen name is derived from the
 * class's package or simple name unless one is given, then prefixed with "s_" and used both as the
 * event name and as the ITEM_NAME parameter.
 */
package com.norrinor.core.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.norrinor.core.models.User;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.regex.Pattern;

public class FirebaseAnalyticsHelper {

    private FirebaseAnalytics analytics;

    public FirebaseAnalyticsHelper(FirebaseAnalytics analytics) {
        this.analytics = analytics;
    }


    /**
     * Passes a null name, so the name is always derived from the class.
     */
    public void logScreen(Class screenClass) {
        logScreenView(null, screenClass);
    }

    public void logScreenView(String screenName, Class screenClazz) {
        String screenTag = "s_";
        if (screenName == null || screenName.isEmpty()) {
            // For package com.norrinor.core.ui.admin.users, the part after "ui." is "admin.users".
            // It becomes "adm.users", then "adm_users", and the event is logged as "s_adm_users".
            String canonicalName = screenClazz.getPackage().getName();
            if (canonicalName.contains(".ui.")) {
                String packageName = canonicalName.split(Pattern.quote("ui."))[1];
                if (packageName.contains("admin.")) {
                    packageName = "adm." + packageName.split(Pattern.quote("admin."))[1]; //Compress "admin." to "adm."
                }
                screenName = packageName.replace(".", "_"); // . to _
            } else {
                // Outside a ui package the simple class name is used with "Fragment" removed, so
                // SettingsFragment gives "Settings".
                screenName = screenClazz.getSimpleName();
                if (screenName.contains("Fragment"))
                    screenName = screenName.replace("Fragment", "");
            }
        }

        screenName = screenTag + screenName;
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, screenName);
        analytics.logEvent(screenName, bundle);
    }

    public void setUserProperties(User user) {
        analytics.setUserId(String.valueOf(user.getUserId()));
        // The user id is set both as the analytics user id and as an "id" property.
        analytics.setUserProperty("id", String.valueOf(user.getUserId()));
        analytics.setUserProperty("name", user.getName());
        // Permissions are sent only when present, joined into one string separated by commas.
        if (user.getPermissions() != null)
            analytics.setUserProperty("permissions", TextUtils.join(", ", user.getPermissions()));
    }
}
