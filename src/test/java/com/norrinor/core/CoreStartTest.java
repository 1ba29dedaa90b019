/*
 * Builds the shared dependency graph on a plain Application with no activities of the app. It
 * checks what the graph provides: the logged-user API call with and without a token, AppState's
 * choice of selected organization, and the reaction bar bound by SocialBarUtils. initCommonGraph
 * runs before each test, and the tests read AppState and the API from the component it stores. The
 * reaction tests put a ReactionButton and a ReactionSummary in a bare activity and feed the button
 * synthetic touch events.
 */
package com.norrinor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import org.robolectric.RuntimeEnvironment;

import com.norrinor.BuildConfig;
import com.norrinor.core.di.CommonComponent;
import com.norrinor.core.di.CommonInjector;
import com.norrinor.core.models.Organization;
import com.norrinor.core.models.ReactionInfo;
import com.norrinor.core.models.User;
import com.norrinor.core.utils.AppState;
import com.norrinor.core.utils.socialbar.SocialBarUtils;
import com.norrinor.mauedsport.R;
import com.norrinor.reactions.ReactionButton;
import com.norrinor.reactions.ReactionSummary;
import com.norrinor.testutil.AppTestBase;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.HttpException;

import static org.robolectric.Shadows.shadowOf;

/**
 * The common graph as NorrinorApp.onCreate builds it (Hawk, then CommonInjector.init with the
 * app's CommonConfig), against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreStartTest extends AppTestBase {
    private Context context;
    /**
     * Rebuilt before each test; tests take AppState and the API client from it rather than from
     * the injector.
     */
    private CommonComponent component;

    @Before
    public void initCommonGraph() {
        context = RuntimeEnvironment.getApplication();
        Hawk.init(context).build();
        CommonInjector.init(context, config(BuildConfig.ORG_ID));
        component = CommonInjector.getCommonComponent();
    }

    private CommonConfig config(int orgId) {
        // orgId is a parameter so the organization test can build a second AppState from a config
        // with another organization.
        return new CommonConfig(orgId, 125, "3.5", context.getString(R.string.app_name),
                context.getString(R.string.endpoint_root), context.getString(R.string.white_label_name),
                BuildConfig.reactions);
    }

    @Test
    public void storedTokenLoadsTheLoggedUser() {
        // With the seeded token stored in AppState, the logged-user request resolves to user 1.
        component.getAppState().setToken("seed-token-1");
        AtomicReference<User> user = new AtomicReference<>();
        // The call completes asynchronously, so its result lands in an AtomicReference that the
        // test waits on. Errors are printed, not stored, so a failure leaves the reference empty.
        component.getNorrinorAPI().getLoggedUser().subscribe(user::set, Throwable::printStackTrace);
        waitFor(() -> user.get() != null);
        assertEquals(1, user.get().getUserId());
        assertEquals("demo@example.com", user.get().getEmail());
    }

    @Test
    public void withoutTokenTheUserRequestFails() {
        assertFalse(component.getAppState().hasToken());
        AtomicReference<Throwable> error = new AtomicReference<>();
        component.getNorrinorAPI().getLoggedUser().subscribe(u -> { }, error::set);
        waitFor(() -> error.get() != null);
        // Without a token, the request fails with retrofit's HttpException carrying code 401.
        assertEquals(401, ((HttpException) error.get()).code());
    }

    @Test
    public void selectedOrganizationFollowsConfigStoreAndList() {
        AppState state = component.getAppState();
        // Before any organization list is set, the selected id is 0. Once the list holds 5 and 7,
        // it defaults to the first entry, 5.
        assertEquals(0, state.getSelectedOrgId());
        state.setOrganizations(new ArrayList<>(Arrays.asList(org(5), org(7))));
        assertEquals(5, state.getSelectedOrgId());
        state.setSelectedOrgId(7);
        assertEquals(7, state.getSelectedOrgId());
        state.setSelectedOrgId(9); // no longer among the organizations: back to the first
        assertEquals(5, state.getSelectedOrgId());

        // An AppState built from a config with organization 3 returns 3 at once, with no
        // organization list set.
        AppState fixed = new AppState(component.getFirebaseAnalyticsHelper(), config(3));
        assertEquals(3, fixed.getSelectedOrgId());
    }

    private static Organization org(int id) {
        // Only the id varies; the name is built from it and the remaining strings are empty.
        return new Organization(id, "Org " + id, "", "", "", "", "", true);
    }

    private ReactionButton bindReactionBar(Activity activity, ReactionInfo info) {
        ReactionButton button = new ReactionButton(activity);
        ReactionSummary summary = new ReactionSummary(activity);
        LinearLayout bar = new LinearLayout(activity);
        bar.addView(button);
        bar.addView(summary);
        activity.setContentView(bar);
        // bind gets null for everything but the button, the summary and the ReactionInfo, which is
        // all these tap tests touch.
        new SocialBarUtils().bind(null, null, null, button, summary, info, null);
        return button;
    }

    private static void tap(ReactionButton button) {
        // A down event and an up event 50 ms later at the same point make a short tap. They go
        // straight to onTouchEvent, not through the view hierarchy.
        long now = SystemClock.uptimeMillis();
        button.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void reactionTapWithoutTokenSendsToLogin() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactionInfo info = new ReactionInfo();
        ReactionButton button = bindReactionBar(activity, info);
        tap(button);
        // With no token, the tap starts the login deep link instead of reacting, and the selection
        // stays null.
        Intent next = shadowOf((Application) context).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.norrinor.mauedsport://login", next.getDataString());
        assertNull(info.getSelected());
    }

    @Test
    public void reactionTapTogglesTheDefaultReactionAndItsCount() {
        AppState state = component.getAppState();
        state.setToken("seed-token-1");
        User user = new User();
        // Both a token and a current user holding the REACTIONS permission are set before the bar
        // is bound.
        user.setPermissions(Collections.singletonList(User.UserPermissions.REACTIONS));
        state.setCurrentUser(user);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactionInfo info = new ReactionInfo();
        info.setSummary(Collections.singletonMap("love", 2));
        ReactionButton button = bindReactionBar(activity, info);

        // The first tap picks the default reaction, like, and counts it: like goes from absent to
        // 1 while love stays at 2.
        tap(button);
        assertTrue(button.getClicked());
        assertEquals("like", info.getSelected());
        assertEquals(Integer.valueOf(1), info.getSummary().get("like"));
        assertEquals(Integer.valueOf(2), info.getSummary().get("love"));

        // A second tap undoes it: the selection is cleared and like drops back to 0, keeping its
        // key in the summary.
        tap(button);
        assertFalse(button.getClicked());
        assertNull(info.getSelected());
        assertEquals(Integer.valueOf(0), info.getSummary().get("like"));
    }
}
