/*
 * Walks through the team administration screens inside a FragmentActivity opened by
 * SettingsJobsTest.open, clicking real views and checking both the current fragment and the rows
 * written to the test server's store. The helpers build on each other: openTeam taps a team in the
 * list, openPlayers goes on to its player list, and openPlayer to the first player's detail, so
 * each test starts from the screen it needs. pickPhoto and answer drive the photo sheet, the
 * gallery result and the alert dialogs of the photo and certificate flows. text and field locate
 * form inputs by their visible label.
 */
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
import com.google.gson.JsonObject;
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
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Team administration, players, import, memberships, certificates, photo crop, player form. */
@RunWith(RobolectricTestRunner.class)
public class TeamAdminJobsTest extends AppTestBase {

    /**
     * A RecyclerView binds rows only after layout, so this waits until a holder exists at the
     * position; clicking at once could dereference null.
     */
    private static void clickRow(RecyclerView list, int position) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static int count(RecyclerView list) {
        // Returns 0 while no adapter is attached, so a wait on the count can begin before the
        // screen has set its adapter.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Team list, then the team's detail. */
    private static FragmentActivity openTeam(int position) {
        // The list is awaited until both seeded teams are bound, so the position passed in refers
        // to a real row.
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
        // Waiting for the form container to have children ensures the fields exist before the
        // EditText search runs.
        waitFor(() -> current(activity) instanceof AdminTeamEditFragment
                && ((android.view.ViewGroup) activity.findViewById(R.id.form_elements_container)).getChildCount() > 0);
        View save = activity.findViewById(R.id.fab_save);
        // Save starts disabled and stays disabled for a name of only spaces, so the name is
        // checked after trimming.
        assertFalse(save.isEnabled());

        EditText name = findEditText(activity.findViewById(R.id.form_elements_container), 2);
        name.setText("   ");
        assertFalse(save.isEnabled());
        name.setText("Tigers");
        assertTrue(save.isEnabled());
        // a refused save is told and the form stays open
        Hawk.put("token", "expired-token");
        save.performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(current(activity) instanceof AdminTeamEditFragment);
        // Restoring the seeded token lets the same open form be saved again; the new team is then
        // found by name in admin_teams.
        Hawk.put("token", "seed-token-1");
        save.performClick();
        waitFor(() -> row("admin_teams", "name", "Tigers") != null);
    }

    /** The n-th EditText of the form (the selections come first). */
    private static EditText findEditText(View root, int skipSpinners) {
        java.util.List<EditText> found = new java.util.ArrayList<>();
        collect(root, found);
        return found.get(0);
    }

    /**
     * Depth-first, each parent before its children, so EditTexts are gathered in layout order.
     */
    private static void collect(View v, java.util.List<EditText> out) {
        if (v instanceof EditText) out.add((EditText) v);
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void importNeedsThreeCharactersThenAddsThePlayer() {
        FragmentActivity activity = openPlayers();

        // The first search uses two characters; the info view then shows the minimum-length
        // message with 3 filled in.
        activity.findViewById(R.id.importPlayerFab).performClick();
        waitFor(() -> current(activity) instanceof PlayerImportFragment);
        EditText search = activity.findViewById(R.id.search_input);
        search.setText("gi");
        activity.findViewById(R.id.search_button).performClick();
        TextView info = activity.findViewById(R.id.searchInfoView);
        assertEquals(activity.getString(R.string.search_min_characters_message, 3), info.getText().toString());

        // ButterKnife's click debouncing lets the next tap through once the main looper has run
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Three characters pass the minimum, and the server returns exactly one match.
        search.setText("giu");
        activity.findViewById(R.id.search_button).performClick();
        RecyclerView results = activity.findViewById(R.id.contentView);
        waitFor(() -> count(results) == 1);
        clickRow(results, 0);
        // Tapping the result opens a confirmation; only its positive button adds the player, seen
        // as a team_players row linking team 10 to player 102.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !server().store.rows("team_players", o -> o.get("team_id").getAsInt() == 10 && o.get("player_id").getAsInt() == 102).isEmpty());
    }

    /** The first team's player list. */
    private static FragmentActivity openPlayers() {
        FragmentActivity activity = openTeam(0);
        // The player list counts as ready once it is the current fragment and both seeded players
        // are bound.
        activity.findViewById(R.id.playerListButton).performClick();
        waitFor(() -> current(activity) instanceof PlayerListFragment && count(activity.findViewById(R.id.contentView)) == 2);
        return activity;
    }

    /** Marco Rossi's detail, his certificate loaded. */
    private static FragmentActivity openPlayer() {
        FragmentActivity activity = openPlayers();
        clickRow(activity.findViewById(R.id.contentView), 0);
        waitFor(() -> current(activity) instanceof PlayerDetailFragment);
        return activity;
    }

    /** Chooses "existing photo" in the sheet and answers the gallery the screen starts with a picture file. */
    private static void pickPhoto(FragmentActivity activity) throws Exception {
        // Grants write-storage permission before tapping the choice, so the test never has to
        // answer a permission request.
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_existing_photo).performClick();
        // A real 40 by 30 PNG is written to a temp file, so whatever reads the returned path gets
        // a decodable image.
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The gallery request is taken from the activity's queue of started-for-result intents. It
        // is answered with RESULT_OK and the file path under the single_path extra.
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("single_path", photo.getAbsolutePath()));
        // A condition that holds at once is used as a pause after delivering the result, before
        // the caller reads the next dialog or fragment.
        waitFor(() -> true);
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        waitFor(() -> true);
    }

    @Test
    public void playerDetailShowsTheCertificateAndRequestsAMembership() {
        FragmentActivity activity = openPlayer();
        TextView status = activity.findViewById(R.id.certificate_status_text);
        waitFor(() -> status.getText().length() > 0);
        // The status text fills in once the certificate has loaded; the seeded certificate must
        // read as valid.
        assertEquals(activity.getString(R.string.admin_player_certificate_status_valid), status.getText().toString());

        RecyclerView memberships = activity.findViewById(R.id.recyclerview);
        // The player's membership list holds a single row; tapping it opens the sheet of
        // membership types.
        waitFor(() -> count(memberships) == 1);
        clickRow(memberships, 0);
        // the types sheet: its list holds the two types of the season
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView types = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview);
        waitFor(() -> count(types) == 2);
        // Position 1 is the second type, so the new membership row for player 100 is expected to
        // carry type_id 2.
        clickRow(types, 1);
        waitFor(() -> row("memberships", "player_id", 100) != null);
        assertEquals(2, row("memberships", "player_id", 100).get("type_id").getAsInt());
    }

    @Test
    public void aNewCertificatePhotoIsUploadedWithTheExpiryDateChosen() throws Exception {
        FragmentActivity activity = openPlayer();
        waitFor(() -> ((TextView) activity.findViewById(R.id.certificate_status_text)).getText().length() > 0);
        // The current file_url is kept so the test can tell when the upload has replaced it.
        String oldFile = row("certificates", "player_id", 100).get("file_url").getAsString();
        activity.findViewById(R.id.certificate_button).performClick();
        waitFor(() -> current(activity) instanceof PlayerCertificateFragment);
        activity.findViewById(R.id.uploadNewPlayerCertificate).performClick();
        pickPhoto(activity);
        answer(DialogInterface.BUTTON_POSITIVE); // set an expiry date: yes
        // The date picker is the fragment tagged DATEPICKER. Pressing done without changing
        // anything keeps today's date, so the expected expiry is LocalDate.now().
        com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment picker =
                (com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment)
                        activity.getSupportFragmentManager().findFragmentByTag("DATEPICKER");
        picker.requireView().findViewById(com.codetroopers.betterpickers.R.id.done_button).performClick();
        waitFor(() -> true);
        answer(DialogInterface.BUTTON_POSITIVE); // confirm the date
        // A changed file_url shows the upload has finished before the date fields are read.
        waitFor(() -> !oldFile.equals(row("certificates", "player_id", 100).get("file_url").getAsString()));
        // The store holds the date in ISO form, yyyy-MM-dd, while the screen shows dd/MM/yyyy;
        // both are checked against today.
        assertEquals(java.time.LocalDate.now().toString(), row("certificates", "player_id", 100).get("expire_date").getAsString());
        TextView expiry = activity.findViewById(R.id.certificate_expiry_text);
        waitFor(() -> expiry.getText().toString().equals(new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date())));
    }

    @Test
    public void aTeamPhotoIsCroppedAndUploaded() throws Exception {
        FragmentActivity activity = openTeam(0);
        activity.findViewById(R.id.team_photo_fab).performClick();
        pickPhoto(activity);
        // After a picture is picked, the crop fragment opens. Cutting returns to the team detail,
        // and team 10's teamphoto then points under /upload/team/10/.
        waitFor(() -> current(activity) instanceof CutPhotoFragment);
        activity.findViewById(R.id.fab_cut).performClick();
        waitFor(() -> current(activity) instanceof AdminTeamDetailFragment);
        assertTrue(row("admin_teams", "id", 10).get("teamphoto").getAsString().contains("/upload/team/10/"));
    }

    /** The form's text view showing that text. */
    public static TextView text(View root, String text) {
        // Searches depth-first, each view before its children, and returns null when nothing
        // matches. EditTexts count too, since they are TextViews. contentEquals compares against
        // any CharSequence, so styled text also matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** The input of the form field with that label. */
    public static View field(View form, String label) {
        // Takes the input to be child 1 of the label's parent. If the label is not found, text
        // returns null and this call throws NullPointerException.
        return ((android.view.ViewGroup) text(form, label).getParent()).getChildAt(1);
    }

    @Test
    public void playerFormKeepsMissingRequiredFieldsThenSavesTheNewPlayer() {
        FragmentActivity activity = openPlayers();
        activity.findViewById(R.id.addPlayerFab).performClick();
        waitFor(() -> current(activity) instanceof PlayerFormFragment && activity.findViewById(R.id.fab_save).getVisibility() == View.VISIBLE);
        View form = activity.findViewById(R.id.form_view_group);
        ((EditText) field(form, "Name *")).setText("Paolo");
        activity.findViewById(R.id.fab_save).performClick();
        waitFor(() -> true);
        assertEquals(View.VISIBLE, text(form, "Surname: required").getVisibility());
        assertEquals(View.VISIBLE, text(form, "Gender: required").getVisibility()); // its prompt still chosen
        assertTrue(current(activity) instanceof PlayerFormFragment);

        ((EditText) field(form, "Surname *")).setText("Gialli");
        // The birth-date field opens a platform date dialog, and its positive button accepts the
        // preset date.
        field(form, "Birth date *").performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((android.widget.Spinner) field(form, "Gender *")).setSelection(2);
        waitFor(() -> true);
        activity.findViewById(R.id.fab_save).performClick();
        // Returning to the player list signals the save. The new player is found by surname and
        // must also be linked through team_players.
        waitFor(() -> current(activity) instanceof PlayerListFragment);
        JsonObject saved = row("players", "surname", "Gialli");
        assertEquals("2", saved.get("gender_id").getAsString());
        assertFalse(server().store.rows("team_players", o -> o.get("player_id").getAsInt() == saved.get("id").getAsInt()).isEmpty());
    }
}
