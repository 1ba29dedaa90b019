/*
 * Checks the legacy match screens hosted in FragmentActivity through the LegacyScreens helpers:
 * signIn, launch with a screen code and extras, await, settle, shown for the current fragment, and
 * rows. The field a holds the activity. openMatch or the list test sets it, and openReport, click
 * and text rely on it. Tests move through the screens with menu items and clicks, wait for the
 * expected fragment, and then check the lg_ tables in server().store that the saves write.
 */
package com.norrinor.match;

import static com.norrinor.testutil.LegacyScreens.await;
import static com.norrinor.testutil.LegacyScreens.launch;
import static com.norrinor.testutil.LegacyScreens.settle;
import static com.norrinor.testutil.LegacyScreens.rows;
import static com.norrinor.testutil.LegacyScreens.shown;
import static com.norrinor.testutil.LegacyScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.adapter.StatAdapter;
import com.norrinor.fragment.GameSheetFragment;
import com.norrinor.fragment.MatchFragment;
import com.norrinor.fragment.ReportInfoFragment;
import com.norrinor.fragment.ReportMainFragment;
import com.norrinor.fragment.ReportPlayerFragment;
import com.norrinor.fragment.ReportTeamFragment;
import com.norrinor.mauedsport.R;
import com.norrinor.testutil.AppTestBase;

import it.telvitec.mclibmodule.ui.MaterialNumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Match list, match detail, votes, report (score, info, players) and game sheet. */
@RunWith(RobolectricTestRunner.class)
public class MatchScreensTest extends AppTestBase {

    /**
     * Activity under test. It is null until openMatch or a test launches one, and every helper
     * below reads it.
     */
    private FragmentActivity a;

    /**
     * Returns the stored match row, which the tests read to check the status, score and report
     * fields written by a save.
     */
    private JsonObject match(int id) {
        return server().store.find("lg_matches", "id", id);
    }

    /**
     * Launches the match screen with MATCH_ID set and waits until matchBody is visible, which
     * means the match data has been bound.
     */
    private void openMatch(int id) {
        signIn();
        a = launch(-10900L, "MATCH_ID", id);
        await(() -> a.findViewById(R.id.matchBody).getVisibility() == View.VISIBLE);
    }

    /**
     * Opens the report from the match menu and waits until both the fragment and its body are
     * visible, so the fields are filled before any click.
     */
    private ReportMainFragment openReport(int id) {
        openMatch(id);
        shadowOf(a).clickMenuItem(R.id.refertoMenu);
        await(() -> shown(a) instanceof ReportMainFragment && a.findViewById(R.id.reportBody).getVisibility() == View.VISIBLE);
        return (ReportMainFragment) shown(a);
    }

    /**
     * Clicks inside the current fragment's view, then settles so the work posted by the click runs
     * before the next assertion.
     */
    private void click(int id) {
        shown(a).requireView().findViewById(id).performClick();
        settle();
    }

    private String text(int id) {
        return ((TextView) shown(a).requireView().findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search returning the first EditText under v, or null.
     */
    private static EditText editText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                EditText e = editText(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    @Test
    public void matchListShowsTheOrganizationsMatchesAndOpensOne() {
        signIn();
        a = launch(-10600L);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // The list holds 8 matches for the organization, and the test opens the one at position 4.
        await(() -> rows(list) == 8);
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        await(() -> shown(a) instanceof MatchFragment);
        await(() -> "Gold Bears".contentEquals(((TextView) a.findViewById(R.id.teamBText)).getText()));
    }

    @Test
    public void matchDetailShowsTheResultAndItsTabs() {
        openMatch(1);
        assertEquals("Red Lions", ((TextView) a.findViewById(R.id.teamAText)).getText().toString());
        assertEquals("2", ((TextView) a.findViewById(R.id.resultAText)).getText().toString());
        assertEquals("Mario Neri", ((TextView) a.findViewById(R.id.refereeText)).getText().toString());
        TabLayout tabs = a.findViewById(R.id.sliding_tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Votes", tabs.getTabAt(1).getText().toString());
    }

    @Test
    public void aVoteGoesFromHalfAPointToTenAndReturnsTheNewAverage() {
        openMatch(1);
        ((TabLayout) a.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        RecyclerView votes = null;
        // Scans the child fragments for a recycler view with a StatAdapter and 2 rows. If several
        // match, the last one found is kept.
        for (Fragment f : shown(a).getChildFragmentManager().getFragments()) {
            RecyclerView r = f.getView() == null ? null : f.getView().findViewById(R.id.recyclerView);
            if (r != null && r.getAdapter() instanceof StatAdapter && rows(r) == 2) votes = r;
        }
        RecyclerView list = votes;
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.touchLayer).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        MaterialNumberPicker picker = dialog.findViewById(R.id.integerPicker);
        // The picker offers 20 values, 0.5 to 10 in steps of 0.5, so 0.5 is at the minimum, 10 at
        // the maximum, and 6 is preselected.
        assertEquals(20, picker.getDisplayedValues().length);
        assertEquals("0.5", picker.getDisplayedValues()[picker.getMinValue()]);
        assertEquals("10", picker.getDisplayedValues()[picker.getMaxValue()]);
        assertEquals("6", picker.getDisplayedValues()[picker.getValue()]);
        dialog.findViewById(R.id.addVote).performClick();
        // The list shows the new average with one decimal, so a single vote of 6 reads "6.0".
        await(() -> "6.0".contentEquals(((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.valueStat)).getText()));
        assertEquals(1, server().store.rows("lg_votes", v -> v.get("vote").getAsDouble() == 6.0).size());
    }

    @Test
    public void reportScoresStopAtZeroAndASavedReportUpdatesTheMatch() {
        openReport(5);
        // Minus at zero keeps the score at 0. Then plus, plus, minus gives 1.
        click(R.id.minusAImg);
        assertEquals("0", text(R.id.scoreAText));
        click(R.id.plusAImg);
        click(R.id.plusAImg);
        click(R.id.minusAImg);
        assertEquals("1", text(R.id.scoreAText));
        click(R.id.selectStatusBtn);
        AlertDialog status = (AlertDialog) ShadowDialog.getLatestDialog();
        // List position 2 is the "Played" entry, which the test expects to be saved as status 3.
        status.getListView().performItemClick(null, 2, 2);
        assertEquals("Played", text(R.id.labelStatusText));
        click(R.id.saveBtn);
        await(() -> shown(a) instanceof MatchFragment);
        assertEquals(3, match(5).get("status").getAsInt());
        assertEquals(1, match(5).get("scoreA").getAsInt());
    }

    @Test
    public void theReportShowsTheStoredExtraTimeWinAndAsksBeforeLeavingAfterAReset() {
        // Sets the overtime flag on the stored row before the report opens, so the checkbox starts
        // checked.
        match(7).addProperty("won_in_overtime", true);
        ReportMainFragment report = openReport(7);
        assertTrue(((android.widget.CheckBox) report.requireView().findViewById(R.id.bonusAcheck)).isChecked());
        // A score reset followed by the toolbar's up button must show an exit confirmation instead
        // of leaving the report.
        click(R.id.cancelAImg);
        android.view.ViewGroup bar = report.requireView().findViewById(R.id.toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof android.widget.ImageButton) bar.getChildAt(i).performClick(); // the up arrow
        }
        settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the exit confirmation
        assertTrue(shown(a) instanceof ReportMainFragment);
    }

    @Test
    public void aRefusedOrFailedReportSaveKeepsTheScreen() {
        openReport(5);
        // Scoring match 5 without changing its status is refused with the server's message in a
        // snackbar, and the report stays open.
        click(R.id.plusAImg);
        click(R.id.saveBtn);
        await(() -> a.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("A match still to be played has no score",
                ((TextView) a.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        assertTrue(shown(a) instanceof ReportMainFragment);
        // Removing match 5 from the store makes the next save fail. The dialog shown during the
        // save must close while the report stays.
        server().store.remove("lg_matches", m -> m.get("id").getAsInt() == 5);
        click(R.id.saveBtn);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shown(a) instanceof ReportMainFragment);
    }

    @Test
    public void reportInfoSavesTheWeatherAndKeepsTheReferee() {
        openReport(1);
        click(R.id.reportInfoMatchBtn);
        await(() -> shown(a) instanceof ReportInfoFragment);
        // Choosing weather_3 must store weather 3, while the referee field stays as it was.
        click(R.id.weather_3);
        ((EditText) shown(a).requireView().findViewById(R.id.noteEditText)).setText("Windy");
        click(R.id.saveBtn);
        await(() -> shown(a) instanceof ReportMainFragment);
        assertEquals(3, match(1).get("weather").getAsInt());
        assertEquals("Windy", match(1).get("note").getAsString());
        assertEquals("Mario Neri", match(1).get("referee").getAsString());
    }

    @Test
    public void reportPlayersSaveGoalsAndEmptyKeepsBothSquads() {
        openReport(1);
        click(R.id.reportPlayerBtn);
        await(() -> shown(a) instanceof ReportTeamFragment);
        // The first child fragment holds the home squad, which has 3 rows.
        RecyclerView home = ((ReportTeamFragment) shown(a)).getChildFragmentManager().getFragments().get(0)
                .requireView().findViewById(R.id.recyclerView);
        await(() -> rows(home) == 3 && home.findViewHolderForAdapterPosition(0) != null);
        home.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.touchLayer).performClick();
        await(() -> shown(a) instanceof ReportPlayerFragment);
        click(R.id.goalAdd);
        // One press of goalAdd must leave the field at 3.
        assertEquals("3", text(R.id.goalEditText));
        a.getSupportFragmentManager().popBackStack();
        await(() -> shown(a) instanceof ReportTeamFragment);
        click(R.id.saveBtn);
        await(() -> shown(a) instanceof ReportMainFragment);
        List<JsonObject> saved = server().store.rows("lg_report_players", p -> p.get("match_id").getAsInt() == 1);
        // Both squads of match 1 are saved, 6 rows in all, and the home player keeps the 3 goals.
        assertEquals(6, saved.size());
        JsonObject marco = server().store.find("lg_report_players", "id", 1001);
        assertEquals(3, marco.getAsJsonArray("score").get(0).getAsJsonObject().get("value").getAsInt());

        click(R.id.reportPlayerBtn);
        await(() -> shown(a) instanceof ReportTeamFragment);
        // Emptying and confirming, then saving, keeps all 6 rows but marks none of them as taking
        // part.
        click(R.id.emptyBtn);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        click(R.id.saveBtn);
        await(() -> shown(a) instanceof ReportMainFragment);
        saved = server().store.rows("lg_report_players", p -> p.get("match_id").getAsInt() == 1);
        assertEquals(6, saved.size());
        assertFalse(saved.stream().anyMatch(p -> p.get("takePart").getAsBoolean()));
    }

    @Test
    public void gameSheetSavesTickedPlayersAndJerseys() {
        openMatch(1);
        shadowOf(a).clickMenuItem(R.id.distintaMenu);
        await(() -> shown(a) instanceof GameSheetFragment
                && a.findViewById(R.id.actionFab).getVisibility() == View.VISIBLE);
        // The first child fragment is team A's sheet, with 4 players.
        RecyclerView teamA = ((GameSheetFragment) shown(a)).getChildFragmentManager().getFragments().get(0)
                .requireView().findViewById(R.id.recyclerView);
        await(() -> rows(teamA) == 4 && teamA.findViewHolderForAdapterPosition(0) != null);
        View row = teamA.findViewHolderForAdapterPosition(0).itemView;
        // Ticks the first player, then opens the jersey dialog, whose "10" is saved as a string.
        row.findViewById(R.id.playerCheck).performClick();
        row.findViewById(R.id.touchLayer).performClick();
        AlertDialog jersey = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = editText(jersey.getWindow().getDecorView());
        input.setText("10");
        jersey.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // The action fab saves the sheet and returns to the match screen.
        a.findViewById(R.id.actionFab).performClick();
        await(() -> shown(a) instanceof MatchFragment);
        JsonObject saved = server().store.find("lg_gamesheet", "player_id", 1001);
        assertTrue(saved.get("takePart").getAsBoolean());
        assertEquals("10", saved.get("jerseyNumber").getAsString());
    }
}
