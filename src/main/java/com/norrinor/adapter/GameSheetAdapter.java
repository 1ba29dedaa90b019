/*
 * Shows Player objects in a RecyclerView game sheet, one row_gamesheet row each, with a section
 * label, a participation checkbox or red-card icon, name, role, jersey number and heart icon.
 * Binding reads straight from the players list, and the checkbox and jersey dialog write back into
 * that same list, so row positions index into it. Tapping an enabled row opens a numeric dialog
 * whose OK button saves the jersey into the player and the visible label, and closing the dialog
 * hides the keyboard. addPlayer and clearPlayers change the list and notify the RecyclerView.
 */
package com.norrinor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinor.mauedsport.R;
import com.norrinor.object.Player;

import java.util.ArrayList;
import java.util.List;

public class GameSheetAdapter extends RecyclerView.Adapter<GameSheetAdapter.ViewHolder> {


    /**
     * Held by reference as passed to the constructor, so the caller and this adapter share one
     * list; changes made outside addPlayer and clearPlayers need their own notify call.
     */
    public ArrayList<Player> players;
    /**
     * Used to build the dialog, read display density, resolve strings and find the focused view
     * when hiding the keyboard.
     */
    private Activity activity;

    /* =========================================================
       CONSTRUCTOR
       ========================================================= */

    public GameSheetAdapter(Activity activity, ArrayList<Player> players) {
        this.players = players;
        this.activity = activity;
    }

    /* =========================================================
       HELPER METHODS
       ========================================================= */

    // Inserts a player and notifies the RecyclerView
    private void insertPlayer(Player player, int position) {
        // position must lie in 0..size or ArrayList.add throws IndexOutOfBoundsException; the
        // notify comes after the add so the RecyclerView sees the new size.
        players.add(position, player);
        notifyItemInserted(position);
    }

    // Handles row click → opens jersey input dialog
    private void onRowClick(Player player, int position, ViewHolder holder, View view) {
        // A null jersey is passed on as an empty string so the dialog field starts blank.
        String currentJersey = player.getJerseyNumber() != null ? player.getJerseyNumber() : "";
        showJerseyDialog(position, holder, currentJersey);
    }

    // Saves jersey value entered by the user
    private void saveJersey(EditText input, int position, ViewHolder holder, DialogInterface dialog, int which) {
        String jersey = input.getText().toString();
        // Writes to the player at the position captured when the row was bound; an empty entry is
        // stored as an empty string, not null.
        players.get(position).setJerseyNumber(jersey);

        // Show "-" if empty
        holder.jerseyText.setText(jersey.isEmpty() ? "-" : jersey);

        dialog.dismiss();
    }

    // Just dismisses the dialog (negative button)
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    // Hides the soft keyboard when the dialog closes
    private void hideKeyboard(DialogInterface dialog) {
        // Only a view that currently has focus can be used to close the keyboard; with no focused
        // view nothing is done.
        View focusedView = activity.getCurrentFocus();
        if (focusedView != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /* =========================================================
       JERSEY DIALOG
       ========================================================= */

    private void showJerseyDialog(int position, ViewHolder holder, String currentJersey) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle(activity.getString(R.string.dis_jersey));

        // Falls back to an empty field when given null.
        if (currentJersey == null) currentJersey = "";

        EditText input = new EditText(activity);

        // Convert 15dp padding to pixels
        final float scale = activity.getResources().getDisplayMetrics().density;
        // Rounds 15dp to the nearest whole pixel: density 1.5 gives 22.5 + 0.5 = 23, density 2.75
        // gives 41.25 + 0.5 = 41.75, truncated to 41.
        int padding = (int) (15 * scale + 0.5f);

        // Asks for a numeric keyboard for the jersey entry.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setEms(3); // about three characters wide
        input.setLayoutParams(
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
        );
        input.setText(currentJersey);

        // The same pixel padding is applied on all four sides of the input inside the dialog.
        dialog.setView(input, padding, padding, padding, padding);

        // The lambda captures the position and holder passed in at bind time, so OK saves to that
        // list index and that holder's label.
        dialog.setPositiveButton(
                activity.getString(R.string.mc_ok),
                (d, w) -> saveJersey(input, position, holder, d, w)
        );

        dialog.setNegativeButton(
                activity.getString(R.string.mc_no),
                (d, w) -> dismissDialog(d, w)
        );

        // Runs however the dialog closes, through either button or a cancel, so the keyboard is
        // hidden in every case.
        dialog.setOnDismissListener(dialog1 -> hideKeyboard(dialog1));

        dialog.show();
    }

    /* =========================================================
       PUBLIC METHODS
       ========================================================= */

    public void addPlayer(Player player) {
        // Appends by inserting at index size.
        insertPlayer(player, players.size());
    }

    public void clearPlayers() {
        // Size is read before clearing because notifyItemRangeRemoved needs the number of removed
        // rows and after clear() it would be 0; with 12 players, rows 0..11 are reported removed.
        int size = players.size();
        players.clear();
        notifyItemRangeRemoved(0, size);
    }

    // Returns players that are NOT staff
    public List<Player> getPlayersNotStaff() {
        List<Player> list = new ArrayList<>();
        for (Player player : players) {
            // Selects entries whose isCaptain() is false; the result is a new list, so changing it
            // leaves players untouched.
            if (!player.isCaptain()) list.add(player);
        }
        return list;
    }

    // Returns staff only
    public List<Player> getStaff() {
        List<Player> list = new ArrayList<>();
        for (Player player : players) {
            // Keeps entries whose isCaptain() is true, in list order, in a new list.
            if (player.isCaptain()) list.add(player);
        }
        return list;
    }

    /* =========================================================
       RECYCLER VIEW METHODS
       ========================================================= */

    @Override
    public void onBindViewHolder(final ViewHolder holder, int i) {

        final int position = i;
        final Player player = players.get(i);

        // A null entry returns before any view is touched, so the recycled holder keeps what its
        // previous binding set.
        if (player == null) return;

        // Show section label (Staff / Players) only when needed
        if (position == 0 || players.get(position - 1).isCaptain() != player.isCaptain()) {
            // The label appears on row 0 and wherever isCaptain() differs from the previous row:
            // for [captain, captain, other] rows 0 and 2 get labels (staff, then players) and row
            // 1 hides it; if captains and others alternate, a label appears at each change.
            holder.labelText.setText(
                    player.isCaptain() ? R.string.dis_staff : R.string.dis_players
            );
            holder.labelText.setVisibility(View.VISIBLE);
        } else {
            holder.labelText.setVisibility(View.GONE);
        }

        // Handle card status
        if (!player.isSentOff()) {

            // Normal player
            holder.playerCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Writes the tick straight into the player and enables the row's jersey dialog
                    // only while ticked.
                    players.get(position).setTakePart(isChecked);
                    holder.touchLayer.setEnabled(isChecked);
                }
            });

            // The new listener is installed before setChecked, so the listener that setChecked
            // fires belongs to this row rather than one left by an earlier binding of this
            // recycled holder; it writes takePart back unchanged and syncs touchLayer.
            holder.playerCheck.setChecked(player.isTakePart());
            holder.playerCheck.setVisibility(View.VISIBLE);
            holder.redCardImage.setVisibility(View.GONE);

        } else {

            // Red card
            holder.playerCheck.setVisibility(View.GONE);
            // Sent-off players show the red card instead of the checkbox, so their takePart cannot
            // be toggled from the row.
            holder.redCardImage.setVisibility(View.VISIBLE);
        }

        holder.fieldText.setText(player.getName());

        // Player role
        String role = player.getRole();
        // Both null and empty roles hide the role text.
        if (role == null || role.length() == 0) {
            holder.roleText.setVisibility(View.GONE);
        } else {
            holder.roleText.setText(role);
            holder.roleText.setVisibility(View.VISIBLE);
        }

        // Jersey number label
        if (player.getJerseyNumber() == null || player.getJerseyNumber().isEmpty()) {
            // Null or empty jersey shows "-", the same mark saveJersey shows after an empty entry.
            holder.jerseyText.setText("-");
        } else {
            holder.jerseyText.setText(player.getJerseyNumber());
        }

        // Heart icon
        holder.heartImage.setVisibility(
                player.isCertificateCheck() ? View.VISIBLE : View.GONE
        );

        // Touch / click listeners
        holder.touchLayer.setOnClickListener(
                view -> onRowClick(player, position, holder, view)
        );

        // A disabled touchLayer does not deliver clicks, so the jersey dialog opens only for
        // players with takePart true.
        holder.touchLayer.setEnabled(player.isTakePart());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_gamesheet, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return players.size();
    }

    @Override
    public long getItemId(final int position) {
        // Uses the row index as the id, so an item's id changes when earlier items are inserted or
        // removed.
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout touchLayer;
        public TextView labelText, fieldText, roleText, jerseyText;
        public CheckBox playerCheck;
        public ImageView redCardImage, heartImage;

        public ViewHolder(final View itemView) {
            super(itemView);

            touchLayer = (LinearLayout) itemView.findViewById(R.id.touchLayer);
            labelText = (TextView) itemView.findViewById(R.id.labelText);
            playerCheck = (CheckBox) itemView.findViewById(R.id.playerCheck);
            redCardImage = (ImageView) itemView.findViewById(R.id.redCardImage);
            fieldText = (TextView) itemView.findViewById(R.id.fieldText);
            roleText = (TextView) itemView.findViewById(R.id.roleText);
            heartImage = (ImageView) itemView.findViewById(R.id.heartImage);
            jerseyText = (TextView) itemView.findViewById(R.id.magliaPlayer);
        }
    }
}
