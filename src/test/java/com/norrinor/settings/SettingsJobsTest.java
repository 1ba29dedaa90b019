/*
 * Drives the settings screens through FragmentActivity against the in-process server that
 * AppTestBase starts, checking both what the screens show and what ends up in the server's store.
 * Each test signs in through open, which fills AppState with a token, a user holding every
 * permission and organization 1, and then starts the activity at a target code. Helpers find a
 * setting row by its title text and read its value text. Edits go through SettingFragment, reached
 * either by tapping a row or through edit, which passes the fragment its type and starting value
 * as arguments. Replies come back on network threads, so every check polls with waitFor.
 */
package com.norrinor.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.admin.TeamAdminJobsTest;
import com.norrinor.application.NorrinorApp;
import com.norrinor.core.models.Organization;
import com.norrinor.core.models.User;
import com.norrinor.core.utils.AppState;
import com.norrinor.fragment.SettingFragment;
import com.norrinor.fragment.SettingsFragment;
import com.norrinor.mauedsport.R;
import com.norrinor.testutil.AppTestBase;
import com.norrinor.testutil.LegacyScreens;
import com.norrinor.ui.player.PlayerCareerFragmentBuilder;
import com.norrinor.ui.shared.playerForm.PlayerFormFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

/** Settings, editing one setting, the info page. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest extends AppTestBase {

    /** Signs in the seeded user of organization 1 and opens FragmentActivity at a target, as the drawer does. */
    public static FragmentActivity open(long target) {
        // The application Robolectric created for this test; its component holds the AppState the
        // screens read, so the state is filled before the activity starts.
        NorrinorApp app = (NorrinorApp) RuntimeEnvironment.getApplication();
        AppState state = app.getAppComponent().getAppState();
        // The screens send this token with their requests, and the password test later checks that
        // it gets replaced.
        state.setToken("seed-token-1");
        User user = new User();
        user.setUserId(1);
        user.setName("Demo");
        // The user gets every value the permission enum lists, so no test depends on which
        // permission a screen checks.
        user.setPermissions(Arrays.asList(User.UserPermissions.values()));
        state.setCurrentUser(user);
        // The organization is built from JSON with id 1, so the setSelectedOrgId(1) below names an
        // organization that is in the list.
        state.setOrganizations(new java.util.ArrayList<>(Collections.singletonList(
                new Gson().fromJson("{\"id\":1,\"name\":\"League\"}", Organization.class))));
        state.setSelectedOrgId(1);
        // The target code decides which fragment FragmentActivity puts in fragment_box, where
        // current later finds it.
        Intent intent = new Intent(app, FragmentActivity.class)
                .putExtra(FragmentActivity.Companion.getFragmentTargetKey(), target);
        // setup takes the activity through create, start and resume, so its first fragment and
        // views exist when this returns.
        return Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
    }

    /**
     * Tests poll this to tell when a navigation has finished, because fragments are replaced only
     * after replies arrive.
     */
    public static Fragment current(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_box);
    }

    public static JsonObject row(String table, String key, Object value) {
        // Returns null when no row matches, which the waits below rely on to keep polling until a
        // save reaches the server.
        return server().store.find(table, key, value);
    }

    /** The row whose title is the given text, or null. */
    private static View settingRow(RecyclerView list, String title) {
        // Only attached children are scanned, so a row scrolled out of view counts as absent;
        // tests scroll before looking for later rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.titleText)).getText().toString())) return row;
        }
        return null;
    }

    private static String value(View row) {
        return ((TextView) row.findViewById(R.id.valueText)).getText().toString();
    }

    @Test
    public void settingsListEditNameAndNextLoadShowsIt() {
        FragmentActivity activity = open(-10700L);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> settingRow(list, "Name") != null);
        // The row shows "Demo Player", not the "Demo" set in open, so it is filled from the
        // server's data rather than from AppState.
        assertEquals("Demo Player", value(settingRow(list, "Name")));
        // gender 3 (a cleared choice) reads as no gender
        assertEquals(activity.getString(R.string.se_no_gender), value(settingRow(list, "Gender")));

        // Taps go to the row's touchLayer view, not to the row itself.
        settingRow(list, "Name").findViewById(R.id.touchLayer).performClick();
        waitFor(() -> current(activity) instanceof SettingFragment);
        ((EditText) activity.findViewById(R.id.set_firstname)).setText("Mario");
        activity.findViewById(R.id.confirmBtn).performClick();

        waitFor(() -> current(activity) instanceof SettingsFragment);
        // The list is looked up again because returning to SettingsFragment builds a new
        // RecyclerView, so the old reference would be stale.
        RecyclerView again = activity.findViewById(R.id.recyclerView);
        waitFor(() -> settingRow(again, "Name") != null);
        assertEquals("Mario Player", value(settingRow(again, "Name")));
    }

    @Test
    public void myPlayerSavesTheUsersPlayerWhoseCareerShowsTheSavedGender() {
        FragmentActivity activity = open(-10700L);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> LegacyScreens.rows(list) > 0);
        // Scrolling to position 5 attaches that row, so settingRow can find it among the children.
        list.scrollToPosition(5); // the last Profile row
        waitFor(() -> settingRow(list, "My player") != null);
        settingRow(list, "My player").findViewById(R.id.touchLayer).performClick();
        // The wait also requires fab_save to be visible, which means the form is ready to save.
        waitFor(() -> current(activity) instanceof PlayerFormFragment && activity.findViewById(R.id.fab_save).getVisibility() == View.VISIBLE);
        View form = activity.findViewById(R.id.form_view_group);
        assertEquals("Marco", ((EditText) TeamAdminJobsTest.field(form, "Name *")).getText().toString()); // player 100 of organization 1
        ((Spinner) TeamAdminJobsTest.field(form, "Gender *")).setSelection(2);
        // A condition that is always true runs the main looper exactly once, so the spinner's
        // selection callback runs before the save.
        waitFor(() -> true);
        activity.findViewById(R.id.fab_save).performClick();
        waitFor(() -> "2".equals(row("players", "id", 100).get("gender_id").getAsString()));

        // The career screen is opened directly for player 100 to read back the saved value.
        activity.replaceFragment(new PlayerCareerFragmentBuilder().setPlayerId(100).build(), R.id.fragment_box);
        // The age and sex field must read "31/F" once the career has loaded.
        waitFor(() -> current(activity).getView() != null
                && "31/F".contentEquals(((TextView) activity.findViewById(R.id.player_age_sex_value)).getText()));
    }

    /**
     * The type also serves as the title; VALUE is left out when null, as the password edit does,
     * so the fragment gets no starting value.
     */
    private static SettingFragment edit(FragmentActivity activity, String type, String value) {
        SettingFragment fragment = new SettingFragment();
        Bundle args = new Bundle();
        args.putString("TYPE", type);
        args.putString("TITLE", type);
        if (value != null) args.putString("VALUE", value);
        fragment.setArguments(args);
        activity.replaceFragment(fragment, R.id.fragment_box);
        waitFor(() -> fragment.getView() != null);
        return fragment;
    }

    @Test
    public void birthdayWithoutStoredDateAndCityTextAreSaved() {
        // The predicate matches every row, so the user has no stored settings and the birthday
        // starts with no date.
        server().store.remove("user_settings", o -> true);
        FragmentActivity activity = open(-10700L);

        edit(activity, "birthday", "{}");
        ((DatePicker) activity.findViewById(R.id.datePicker)).updateDate(2001, 0, 2);
        activity.findViewById(R.id.confirmBtn).performClick();
        waitFor(() -> row("user_settings", "year", "2001") != null);
        assertEquals("1", row("user_settings", "year", "2001").get("month").getAsString());

        // The city starts as an empty string.
        edit(activity, "city", "{\"city\":\"\"}");
        ((EditText) activity.findViewById(R.id.cityAutoCompleteText)).setText("Roma");
        activity.findViewById(R.id.confirmBtn).performClick();
        waitFor(() -> row("user_settings", "city", "Roma") != null);
    }

    @Test
    public void passwordChangeStoresTheNewTokenAndAWrongPasswordKeepsTheOld() {
        FragmentActivity activity = open(-10700L);
        AppState state = ((NorrinorApp) activity.getApplication()).getAppComponent().getAppState();

        // The password edit gets no VALUE argument.
        edit(activity, "password", null);
        ((EditText) activity.findViewById(R.id.set_password_old)).setText("wrong-one");
        ((EditText) activity.findViewById(R.id.set_password_new)).setText("password22");
        activity.findViewById(R.id.confirmBtn).performClick();
        // A wrong old password ends in a dialog, and the token must still be the old one.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        assertEquals("seed-token-1", state.getToken());

        ((EditText) activity.findViewById(R.id.set_password_old)).setText("password1");
        activity.findViewById(R.id.confirmBtn).performClick();
        waitFor(() -> !"seed-token-1".equals(state.getToken()));
        // The new token must have its own session row, and the user's stored password must now be
        // password22.
        assertNotNull(row("sessions", "token", state.getToken()));
        assertEquals("password22", row("users", "id", 1).get("password").getAsString());
    }

    @Test
    public void privacyPolicyAndTermsShowTheStoredDocuments() {
        FragmentActivity activity = open(-10700L);
        // Each pair holds a row title and the HTML heading that must appear in the web view once
        // that row is tapped.
        for (String[] page : new String[][] {{"Privacy policy", "<h1>Privacy policy</h1>"}, {"Terms of use", "<h1>Terms and conditions</h1>"}}) {
            // A one-element array lets the lambda assign the list, since captured locals must be
            // effectively final; it is looked up again on each pass because popping the back stack
            // rebuilds the list.
            RecyclerView[] list = new RecyclerView[1];
            // await moves the looper clock on by 50 ms each round, because these screens post
            // delayed work.
            LegacyScreens.await(() -> (list[0] = activity.findViewById(R.id.recyclerView)) != null && LegacyScreens.rows(list[0]) > 0);
            list[0].scrollToPosition(LegacyScreens.rows(list[0]) - 1); // the Info rows come last
            LegacyScreens.await(() -> settingRow(list[0], page[0]) != null);
            settingRow(list[0], page[0]).findViewById(R.id.touchLayer).performClick();
            LegacyScreens.await(() -> LegacyScreens.html(activity).contains(page[1]));
            // Popping back to the list makes its rows available for the next page in the loop.
            activity.getSupportFragmentManager().popBackStack();
        }
    }

    @Test
    public void infoPageShowsTheServersSocialLinks() {
        // This target code is the one whose screen has the social section checked below.
        FragmentActivity activity = open(-11200L);
        waitFor(() -> activity.findViewById(R.id.socialText).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.infoFacebookIcon).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.infoYoutubeIcon).getVisibility());
        // Only the Facebook and YouTube icons are shown; Twitter stays hidden, matching the links
        // the server returns.
        assertEquals(View.GONE, activity.findViewById(R.id.infoTwitterIcon).getVisibility());
    }
}
