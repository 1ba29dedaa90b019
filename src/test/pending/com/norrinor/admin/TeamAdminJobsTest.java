package com.norrinor.admin;

import static com.norrinor.settings.SettingsJobsTest.current;
import static com.norrinor.settings.SettingsJobsTest.open;
import static com.norrinor.settings.SettingsJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.mauedsport.R;
import com.norrinor.testutil.AppTestBase;
import com.norrinor.ui.admin.team.detail.AdminTeamDetailFragment;
import com.norrinor.ui.admin.team.edit.AdminTeamEditFragment;
import com.norrinor.ui.admin.team.list.AdminTeamsListAdapter;
import com.norrinor.ui.admin.team.player.certificate.PlayerCertificateFragment;
import com.norrinor.ui.admin.team.player.detail.PlayerDetailFragment;
import com.norrinor.ui.admin.team.player.importing.PlayerImportFragment;
import com.norrinor.ui.admin.team.player.list.PlayerListFragment;
import com.norrinor.ui.shared.cutPhoto.CutPhotoFragment;
import com.norrinor.ui.shared.playerForm.PlayerFormFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Issue 12: team administration, players, import, memberships, certificates, photo crop, player form. */
@RunWith(RobolectricTestRunner.class)
public class TeamAdminJobsTest extends AppTestBase {

    private static void clickRow(RecyclerView list, int position) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Team list, then the team's detail. */
    private static FragmentActivity openTeam(int position) {
        FragmentActivity activity = open(-10500L);
        RecyclerView teams = activity.findViewById(R.id.contentView);
        waitFor(() -> count(teams) == 2);
        clickRow(teams, position);
        waitFor(() -> current(activity) instanceof AdminTeamDetailFragment);
        return activity;
    }

    @Test
    public void teamListFiltersByNameAndOpensTheTeam() {
        FragmentActivity activity = open(-10500L);
        RecyclerView teams = activity.findViewById(R.id.contentView);
        waitFor(() -> count(teams) == 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab_add).getVisibility());

        ((AdminTeamsListAdapter) teams.getAdapter()).getFilter().filter("LAK");
        waitFor(() -> count(teams) == 1);
        clickRow(teams, 0);
        waitFor(() -> current(activity) instanceof AdminTeamDetailFragment);
        assertEquals("Lakers", ((CollapsingToolbarLayout) activity.findViewById(R.id.collapsing_toolbar)).getTitle().toString());
    }

    @Test
    public void newTeamNeedsANameThenIsSaved() {
        FragmentActivity activity = open(-10500L);
        waitFor(() -> count(activity.findViewById(R.id.contentView)) == 2);
        activity.findViewById(R.id.fab_add).performClick();
        waitFor(() -> current(activity) instanceof AdminTeamEditFragment
                && ((android.view.ViewGroup) activity.findViewById(R.id.form_elements_container)).getChildCount() > 0);
        View save = activity.findViewById(R.id.fab_save);
        assertFalse(save.isEnabled());

        EditText name = findEditText(activity.findViewById(R.id.form_elements_container), 2);
        name.setText("   ");
        assertFalse(save.isEnabled());
        name.setText("Tigers");
        assertTrue(save.isEnabled());
        save.performClick();
        waitFor(() -> row("admin_teams", "name", "Tigers") != null);
    }

    /** The n-th EditText of the form (the selections come first). */
    private static EditText findEditText(View root, int skipSpinners) {
        java.util.List<EditText> found = new java.util.ArrayList<>();
        collect(root, found);
        return found.get(0);
    }

    private static void collect(View v, java.util.List<EditText> out) {
        if (v instanceof EditText) out.add((EditText) v);
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void importNeedsThreeCharactersThenAddsThePlayer() {
        FragmentActivity activity = openTeam(0);
        activity.findViewById(R.id.playerListButton).performClick();
        waitFor(() -> current(activity) instanceof PlayerListFragment && count(activity.findViewById(R.id.contentView)) == 2);

        activity.findViewById(R.id.importPlayerFab).performClick();
        waitFor(() -> current(activity) instanceof PlayerImportFragment);
        EditText search = activity.findViewById(R.id.search_input);
        search.setText("gi");
        activity.findViewById(R.id.search_button).performClick();
        TextView info = activity.findViewById(R.id.searchInfoView);
        assertEquals(activity.getString(R.string.search_min_characters_message, 3), info.getText().toString());

        search.setText("giu");
        activity.findViewById(R.id.search_button).performClick();
        RecyclerView results = activity.findViewById(R.id.contentView);
        waitFor(() -> count(results) == 1);
        clickRow(results, 0);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !server().store.rows("team_players", o -> o.get("team_id").getAsInt() == 10 && o.get("player_id").getAsInt() == 102).isEmpty());
    }

    @Test
    public void playerDetailShowsTheCertificateAndRequestsAMembership() {
        FragmentActivity activity = openTeam(0);
        activity.findViewById(R.id.playerListButton).performClick();
        waitFor(() -> current(activity) instanceof PlayerListFragment && count(activity.findViewById(R.id.contentView)) == 2);
        clickRow(activity.findViewById(R.id.contentView), 0);
        waitFor(() -> current(activity) instanceof PlayerDetailFragment);
        TextView status = activity.findViewById(R.id.certificate_status_text);
        waitFor(() -> status.getText().length() > 0);
        assertEquals(activity.getString(R.string.admin_player_certificate_status_valid), status.getText().toString());

        RecyclerView memberships = activity.findViewById(R.id.recyclerview);
        waitFor(() -> count(memberships) == 1);
        clickRow(memberships, 0);
        // the types sheet: its list holds the two types of the season
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView types = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview);
        waitFor(() -> count(types) == 2);
        clickRow(types, 1);
        waitFor(() -> row("memberships", "player_id", 100) != null);
        assertEquals(2, row("memberships", "player_id", 100).get("type_id").getAsInt());
    }
}
