package com.norrinor.activity;

import static org.junit.Assert.assertThrows;

import android.content.Intent;

import com.norrinor.testutil.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The fragment host: a missing target code is an error (the drawer test opens a screen by its code). */
@RunWith(RobolectricTestRunner.class)
public class FragmentActivityTest extends AppTestBase {

    @Test
    public void missingTargetCodeThrows() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class);
        assertThrows(RuntimeException.class, () -> Robolectric.buildActivity(FragmentActivity.class, i).setup());
    }
}
