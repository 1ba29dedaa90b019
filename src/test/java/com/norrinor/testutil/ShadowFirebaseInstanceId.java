package com.norrinor.testutil;

import com.google.firebase.iid.FirebaseInstanceId;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Google Play services' part, which this machine lacks: the device token that firebase-iid hands
 * out. Without Play services there is none; a test sets one as a device with them would have it.
 */
@Implements(FirebaseInstanceId.class)
public class ShadowFirebaseInstanceId {
    public static String deviceToken;

    @Implementation
    protected String getToken() {
        return deviceToken;
    }
}
