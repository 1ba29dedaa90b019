/*
 * Lists ManageMatch entries in a RecyclerView using row_match rows that show field, both team
 * names, date and two optional icons chosen from the entry's game-sheet value and report flag. The
 * matches list is the only data the adapter reads; addMatch, insertMatch and clearMatches edit it
 * and notify the view. Tapping a row builds a MatchFragment carrying the inner match id and asks
 * the hosting MaterialActivity to swap it into the fragment_box container.
 */
package com.norrinor.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinor.fragment.MatchFragment;
import com.norrinor.mauedsport.R;
import com.norrinor.object.ManageMatch;

import it.telvitec.mclibmodule.activity.MaterialActivity;

import java.util.ArrayList;

public class MatchAdapter extends RecyclerView.Adapter<MatchAdapter.ViewHolder> {

    /**
     * Held by reference as passed to the constructor, so edits made elsewhere to this list need a
     * matching notify call.
     */
    public ArrayList<ManageMatch> matches;
    /**
     * Host whose replaceFragment method swaps in the detail fragment when a row is tapped.
     */
    private MaterialActivity activity;

    /* =========================================================
       CONSTRUCTOR
       ========================================================= */

    public MatchAdapter(MaterialActivity activity, ArrayList<ManageMatch> matches) {
        this.matches = matches;
        this.activity = activity;
    }

    /* =========================================================
       HELPER METHODS
       ========================================================= */

    // Inserts a match at a specific position and notifies the RecyclerView
    public void insertMatch(ManageMatch match, int position) {
        // position must be within 0..size, or ArrayList.add throws IndexOutOfBoundsException
        // before any notification is sent.
        matches.add(position, match);
        notifyItemInserted(position);
    }

    // Handles row click → opens the corresponding match fragment
    private void openMatchFragment(ManageMatch match, View view) {
        Fragment fragment = new MatchFragment();
        Bundle bundle = new Bundle();
        // The inner match's id is stored under the "MATCH_ID" key of the arguments bundle set on
        // the new fragment.
        bundle.putInt("MATCH_ID", match.getMatch().getMatchId());
        fragment.setArguments(bundle);
        activity.replaceFragment(fragment, R.id.fragment_box);
    }


    /* =========================================================
       PUBLIC METHODS
       ========================================================= */

    // Adds a single match at the end
    public void addMatch(ManageMatch match) {
        insertMatch(match, matches.size());
    }

    // Clears all matches from the list
    public void clearMatches() {
        // Size is read before clear() because notifyItemRangeRemoved needs the number of removed
        // rows; reading it afterwards would always give 0.
        int size = matches.size();
        matches.clear();
        notifyItemRangeRemoved(0, size);
    }


    /* =========================================================
       RECYCLER VIEW METHODS
       ========================================================= */

    @Override
    public void onBindViewHolder(final ViewHolder holder, int i) {

        final int position = i;
        ManageMatch match = matches.get(i);
        // A null entry returns early, leaving the recycled holder with its previous texts, icons
        // and click listener.
        if (match == null) return;

        // Fill match fields
        holder.fieldText.setText(match.getField());
        // getMatch(), getTeamA() and getTeamB() are dereferenced without checks, so each must be
        // non-null for every bound entry.
        holder.teamA.setText(match.getMatch().getTeamA().getName());
        holder.teamB.setText(match.getMatch().getTeamB().getName());

        // Show sheet status icon based on sheet status
        switch (match.getCanMakeGameSheet()) {
            // Values 1 and 2 each pick their own image resource and show the icon; 0 and any other
            // value hide it, so a recycled row never keeps an icon from its previous entry.
            case 1:
                holder.sheetImage.setImageResource(2131231258);
                holder.sheetImage.setVisibility(View.VISIBLE);
                break;

            case 2:
                holder.sheetImage.setImageResource(2131231257);
                holder.sheetImage.setVisibility(View.VISIBLE);
                break;

            case 0:
            default:
                holder.sheetImage.setVisibility(View.GONE);
                break;
        }

        // Referee icon
        if (match.isCanReport()) {

            // Among reportable matches, matchStatus 1 selects one referee image and every other
            // status selects the second one.
            if (match.getMatch().getMatchStatus() == 1) {
                holder.refereeImage.setImageResource(2131231259);
            } else {
                holder.refereeImage.setImageResource(2131231260);
            }

            holder.refereeImage.setVisibility(View.VISIBLE);

        } else {
            // Hidden whenever reporting is not allowed, whatever the match status.
            holder.refereeImage.setVisibility(View.GONE);
        }

        // Match date
        holder.dateText.setText(match.getDate());

        // Row click listener
        holder.bodyLayout.setOnClickListener(
                view -> openMatchFragment(match, view)
        );
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_match, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return matches.size();
    }

    @Override
    public long getItemId(final int position) {
        // Uses the row index as the id, so an entry's id shifts when entries before it are
        // inserted or removed.
        return position;
    }


    /* =========================================================
       VIEW HOLDER
       ========================================================= */

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout bodyLayout;
        public ImageView refereeImage, sheetImage;
        public TextView fieldText, teamA, teamB, dateText;

        public ViewHolder(final View itemView) {
            super(itemView);

            bodyLayout = (LinearLayout) itemView.findViewById(R.id.bodyLayout);
            refereeImage = (ImageView) itemView.findViewById(R.id.refereeImage);
            sheetImage = (ImageView) itemView.findViewById(R.id.sheetImage);
            fieldText = (TextView) itemView.findViewById(R.id.fieldText);
            teamA = (TextView) itemView.findViewById(R.id.teamA);
            teamB = (TextView) itemView.findViewById(R.id.teamB);
            dateText = (TextView) itemView.findViewById(R.id.dateText);
        }
    }
}
