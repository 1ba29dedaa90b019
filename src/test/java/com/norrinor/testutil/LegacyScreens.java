package com.norrinor.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.application.NorrinorApp;
import com.norrinor.core.models.Organization;
import com.norrinor.core.utils.AppState;
import com.norrinor.mauedsport.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the legacy screens as the app does: FragmentActivity with a target code and extras. */
public final class LegacyScreens {
    private LegacyScreens() {
    }

    /** Signs in as the seed user with organization 1 selected. */
    public static void signIn() {
        AppState state = ((NorrinorApp) RuntimeEnvironment.getApplication()).getAppComponent().getAppState();
        state.setToken("seed-token-1");
        state.getOrganizations().add(new Gson().fromJson("{\"id\":1,\"name\":\"Org\"}", Organization.class));
        state.setSelectedOrgId(1);
    }

    /** Starts FragmentActivity with the target code and the given extras (name, value, ...). */
    public static FragmentActivity launch(long target, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class);
        intent.putExtra("FRAGMENT_TARGET", target);
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
            else intent.putExtra((String) extras[i], (String) extras[i + 1]);
        }
        return Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
    }

    /**
     * Runs the main looper, its clock moving on (the screens post delayed work), until the
     * condition holds; network replies arrive on other threads.
     */
    public static void await(BooleanSupplier condition) {
        AppTestBase.waitFor(condition, Duration.ofMillis(50));
    }

    /** Runs what the main looper has to do now and in the next 200 ms. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    public static Fragment shown(FragmentActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_box);
    }

    /** The HTML last loaded into the screen's web view. */
    public static String html(FragmentActivity a) {
        android.webkit.WebView web = a.findViewById(R.id.webview);
        if (web == null) return ""; // the page is not shown yet
        org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL data = org.robolectric.Shadows.shadowOf(web).getLastLoadDataWithBaseURL();
        return data == null ? "" : data.data;
    }

    public static int rows(RecyclerView r) {
        return r == null || r.getAdapter() == null ? 0 : r.getAdapter().getItemCount();
    }
}
