package com.norrinor.activity;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.norrinor.fragment.SettingsFragment;
import com.norrinor.mauedsport.R;
import com.norrinor.testutil.AppTestBase;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The fragment host: the target code under the one key picks the screen; none is an error. */
@RunWith(RobolectricTestRunner.class)
public class FragmentActivityTest extends AppTestBase {

    @Test
    public void targetCodeOpensItsScreen() {
        Hawk.put("token", "seed-token-1");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class);
        i.putExtra(FragmentActivity.Companion.getFragmentTargetKey(), -10700L);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class, i).setup().get();
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.fragment_box) instanceof SettingsFragment);
    }

    @Test
    public void missingTargetCodeThrows() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class);
        assertThrows(RuntimeException.class, () -> Robolectric.buildActivity(FragmentActivity.class, i).setup());
    }
}
