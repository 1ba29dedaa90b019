package com.norrinor.testutil;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The host's part that Robolectric leaves out: on a device the manifest's FacebookInitProvider has
 * initialized the Facebook SDK before the application's onCreate activates app events.
 */
@Implements(AppEventsLogger.class)
public class ShadowAppEventsLogger {
    @Implementation
    public static void activateApp(Application application) {
        if (!FacebookSdk.isInitialized()) FacebookSdk.sdkInitialize(application);
        Shadow.directlyOn(AppEventsLogger.class, "activateApp", ClassParameter.from(Application.class, application));
    }
}
