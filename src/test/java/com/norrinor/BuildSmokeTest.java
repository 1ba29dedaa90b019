/*
 * Checks that the generated resources load under Robolectric by reading app_name. Setting the
 * plain Application in Config keeps the app's own Application class out of this run.
 */
package com.norrinor;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;
import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class BuildSmokeTest {
    @Test
    public void resourcesLoad() {
        Context c = RuntimeEnvironment.getApplication();
        assertEquals("MauedSport", c.getString(com.norrinor.mauedsport.R.string.app_name));
    }
}
