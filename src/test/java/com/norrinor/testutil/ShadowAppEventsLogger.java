package com.norrinor.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The host's part that Robolectric leaves out: on a device the manifest's FacebookInitProvider has
 * initialized the Facebook SDK before the application's onCreate activates app events. A device
 * without Google Play services refuses the bind to its advertising-id service; Robolectric would
 * accept it and never connect, and the SDK's background task would wait on it for good.
 */
@Implements(AppEventsLogger.class)
public class ShadowAppEventsLogger {
    @Implementation
    public static void activateApp(Application application) {
        shadowOf(application).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        if (!FacebookSdk.isInitialized()) FacebookSdk.sdkInitialize(application);
        Shadow.directlyOn(AppEventsLogger.class, "activateApp", ClassParameter.from(Application.class, application));
    }
}
