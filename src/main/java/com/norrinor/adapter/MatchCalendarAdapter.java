/*
 * Renders a calendar of Match objects in a RecyclerView, mixing row_match_calendar rows with
 * loader rows for entries whose match id is -1. getItemViewType maps those entries to type 1,
 * onCreateViewHolder inflates the loader layout for any non-zero type, and onBindViewHolder
 * returns early for them. For regular rows, binding sets the section label and separator by
 * looking at the next entry, loads team badges with Glide while the fragment is attached, and
 * picks scores, status box, bold winner and live blinking by match status, or a reduced day-off
 * layout. Tapping a non-day-off row opens a MatchFragment for that match id.
 */
package com.norrinor.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.fragment.MatchFragment;
import com.norrinor.mauedsport.R;
import com.norrinor.object.Match;

import it.telvitec.mclibmodule.fragment.RestFragment;

import java.util.ArrayList;

public class MatchCalendarAdapter extends RecyclerView.Adapter<MatchCalendarAdapter.ViewHolder> {

    /**
     * Held by reference as passed in; addMatch and insertMatch edit it and notify, other edits
     * need their own notify call.
     */
    public ArrayList<Match> matches;
    /**
     * Owning fragment: Glide loads are bound to it and start only while isAdded() is true, and its
     * context loads the blink animation.
     */
    private RestFragment fragment;
    /**
     * Resolves the day-off string and swaps in the detail fragment.
     */
    private FragmentActivity activity;

    /* =========================================================
       CONSTRUCTOR
       ========================================================= */

    public MatchCalendarAdapter(RestFragment fragment, ArrayList<Match> matches) {
        this.matches = matches;
        this.fragment = fragment;
        // The value returned by getActivity() must be a FragmentActivity, or this cast throws
        // ClassCastException.
        this.activity = (FragmentActivity) fragment.getActivity();
    }

    /* =========================================================
       HELPER METHODS
       ========================================================= */

    // Handles row click → opens MatchFragment for that match
    private void openMatchFragment(Match match, View view) {
        Fragment fragment = new MatchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("MATCH_ID", match.getMatchId());
        fragment.setArguments(bundle);
        // The new MatchFragment, carrying the id under "MATCH_ID", is placed into the fragment_box
        // container through the activity.
        activity.replaceFragment(fragment, R.id.fragment_box);
    }

    /* =========================================================
       PUBLIC METHODS
       ========================================================= */

    // Adds a single match at the end of the list
    public void addMatch(Match match) {
        insertMatch(match, matches.size());
    }

    // Inserts a match at a specific position, notifies adapter
    public void insertMatch(Match match, int position) {
        // position must be within 0..size, or ArrayList.add throws IndexOutOfBoundsException
        // before the adapter is notified.
        matches.add(position, match);
        notifyItemInserted(position);
    }


    /* =========================================================
       RECYCLER VIEW METHODS
       ========================================================= */

    @Override
    public void onBindViewHolder(final ViewHolder holder, int i) {

        final int position = i;
        Match match = matches.get(i);
        if (match == null) return;

        // Loader item
        if (match.getMatchId() == -1) return;

        // Show section label if present
        if (match.getSummary() == null || match.getSummary().isEmpty()) {
            // A null or empty summary hides the label, so a non-empty summary marks the first row
            // of a section.
            holder.labelText.setVisibility(View.GONE);
        } else {
            holder.labelText.setText(match.getSummary());
            holder.labelText.setVisibility(View.VISIBLE);
        }

        // Hide separator if next match starts another section
        if (position < matches.size() - 1
                && matches.get(position + 1).getSummary() != null
                && !matches.get(position + 1).getSummary().isEmpty()) {
            // For entries [X with summary, Y without, Z with summary], Y hides its separator
            // because Z opens a new section, while X shows it; the last entry always shows its
            // separator since there is no next entry.
            holder.separatorNoPad.setVisibility(View.GONE);
        } else {
            holder.separatorNoPad.setVisibility(View.VISIBLE);
        }

        /* =========================
           TEAMS & LOGOS
           ========================= */

        if (match.getTeamA() != null) {
            holder.teamAText.setText(match.getTeamA().getName());
            // When the fragment is not attached no load starts, and the ImageView keeps whatever
            // badge an earlier binding left.
            holder.teamAImg.setVisibility(View.VISIBLE);

            if (holder.teamAImg != null && fragment.isAdded())
                Glide.with(fragment)
                        .load(match.getTeamA().getBadgeImg())
                        .into(holder.teamAImg);
        } else {
            // Without team A the name is blanked and the badge hidden.
            holder.teamAText.setText("");
            holder.teamAImg.setVisibility(View.GONE);
        }

        // Default typography
        holder.teamAText.setTypeface(null, Typeface.NORMAL);
        // Both names are reset to normal before the status switch because holders are recycled and
        // only some cases set bold.
        holder.teamBText.setTypeface(null, Typeface.NORMAL);

        if (!match.isDayOff()) {
            // A recycled day-off row hid these.
            holder.centerBox.setVisibility(View.VISIBLE);
            holder.fieldText.setVisibility(View.VISIBLE);

            if (match.getTeamB() != null) {
                holder.teamBText.setText(match.getTeamB().getName());
                holder.teamBImg.setVisibility(View.VISIBLE);

                if (holder.teamBImg != null && fragment.isAdded())
                    Glide.with(fragment)
                            .load(match.getTeamB().getBadgeImg())
                            .into(holder.teamBImg);
            } else {
                holder.teamBText.setText("");
                holder.teamBImg.setVisibility(View.GONE);
            }

            // Set field info
            holder.fieldText.setText(match.getField());

            // Default status UI
            holder.statusImg.setVisibility(View.GONE);
            // Visible status text and a hidden status image are the baseline that each status case
            // then adjusts.
            holder.statusText.setText(match.getMatchStatusText());
            holder.statusText.setVisibility(View.VISIBLE);

            // Clears any blink left from a live match previously bound to this holder; only status
            // 2 restarts it.
            holder.stopBlinking();

            /* =========================
               MATCH STATUS HANDLING
               ========================= */

            switch (match.getMatchStatus()) {

                // Status 1 shows the status box instead of the result box, with both scores set to
                // "0".
                case 1:
                    holder.resultBox.setVisibility(View.GONE);
                    holder.statusBox.setVisibility(View.VISIBLE);
                    holder.resultAText.setText("0");
                    holder.resultBText.setText("0");
                    break;

                case 2:
                case 3:
                    // Statuses 2 and 3 show the result box with the real scores.
                    holder.resultBox.setVisibility(View.VISIBLE);
                    holder.statusBox.setVisibility(View.GONE);
                    holder.resultAText.setText("" + match.getScoreA());
                    holder.resultBText.setText("" + match.getScoreB());

                    // Live match → blinking dot
                    if (match.getMatchStatus() == 2) {
                        // Status 2 adds the blinking live dot and sets no bold team.
                        holder.liveDot.setVisibility(View.VISIBLE);
                        holder.startBlinking(fragment.getContext());

                    } else if (match.getScoreA() > match.getScoreB()) {
                        // Team A wins
                        holder.teamAText.setTypeface(null, Typeface.BOLD);
                        // For status 3 the higher score is bolded: 3-1 bolds team A, 0-2 bolds
                        // team B, and a draw such as 1-1 leaves both normal from the reset above.
                        holder.teamBText.setTypeface(null, Typeface.NORMAL);

                    } else if (match.getScoreA() < match.getScoreB()) {
                        // Team B wins
                        holder.teamAText.setTypeface(null, Typeface.NORMAL);
                        holder.teamBText.setTypeface(null, Typeface.BOLD);
                    }
                    break;

                case 4:
                case 5:
                    // Statuses 4 and 5 show the status image in the status box and blank both
                    // scores.
                    holder.resultBox.setVisibility(View.GONE);
                    holder.statusBox.setVisibility(View.VISIBLE);
                    holder.statusImg.setVisibility(View.VISIBLE);
                    holder.resultAText.setText("");
                    holder.resultBText.setText("");
                    break;

                case 6:
                    // Status 6 fills the scores even though the result box is hidden, and bolds
                    // neither team.
                    holder.resultBox.setVisibility(View.GONE);
                    holder.statusBox.setVisibility(View.VISIBLE);
                    holder.resultAText.setText("" + match.getScoreA());
                    holder.resultBText.setText("" + match.getScoreB());
                    break;

                case 7:
                    // Statuses 7 and 8 also hide the result box and fill the scores but fix the
                    // bold: 7 bolds team B and 8 bolds team A, whatever the scores.
                    holder.resultBox.setVisibility(View.GONE);
                    holder.statusBox.setVisibility(View.VISIBLE);
                    holder.resultAText.setText("" + match.getScoreA());
                    holder.resultBText.setText("" + match.getScoreB());
                    holder.teamAText.setTypeface(null, Typeface.NORMAL);
                    holder.teamBText.setTypeface(null, Typeface.BOLD);
                    break;

                case 8:
                    holder.resultBox.setVisibility(View.GONE);
                    holder.statusBox.setVisibility(View.VISIBLE);
                    holder.resultAText.setText("" + match.getScoreA());
                    holder.resultBText.setText("" + match.getScoreB());
                    holder.teamAText.setTypeface(null, Typeface.BOLD);
                    holder.teamBText.setTypeface(null, Typeface.NORMAL);
                    break;

                case 0:
                default:
                    // Status 0 and any unlisted value show the result box with empty scores.
                    holder.resultBox.setVisibility(View.VISIBLE);
                    holder.statusBox.setVisibility(View.GONE);
                    holder.resultAText.setText("");
                    holder.resultBText.setText("");
                    break;
            }

            // Row click → open match details
            holder.touchLayer.setOnClickListener(
                    view -> openMatchFragment(match, view)
            );

        } else {

            /* =========================
               DAY OFF MATCH
               ========================= */

            holder.teamBText.setText(activity.getString(R.string.dayoff));
            // On a day off the team B slot shows the day-off string without a badge, and the row's
            // click listener is removed so taps do nothing.
            holder.teamBImg.setVisibility(View.GONE);
            holder.touchLayer.setOnClickListener(null);
            holder.stopBlinking();
            // INVISIBLE rather than GONE keeps the center box and field text taking their space in
            // the layout.
            holder.centerBox.setVisibility(View.INVISIBLE);
            holder.fieldText.setVisibility(View.INVISIBLE);
            holder.resultAText.setText("");
            holder.resultBText.setText("");

            holder.teamAText.setTypeface(null, Typeface.NORMAL);
            // Team B's day-off text is always bold, team A's name normal.
            holder.teamBText.setTypeface(null, Typeface.BOLD);
        }

        // Date and time
        holder.dateText.setText(match.getDate());
        // Date and time are set for every non-loader entry, day off included.
        holder.timeText.setText(match.getTime());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Loader view
        if (viewType != 0) {
            // Any non-zero type, which getItemViewType gives only to id -1 entries, gets the
            // loader layout; binding returns before such a holder's fields are used.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.stream_loader, parent, false);
            return new ViewHolder(view);
        }

        // Standard match row
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_match_calendar, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return matches.size();
    }

    @Override
    public long getItemId(final int position) {
        // Uses the row index as the id, so ids shift when entries are inserted before a row.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks a loader entry (match id -1) and type 0 a regular match row.
        return matches.get(position).getMatchId() == -1 ? 1 : 0;
    }

    /* =========================================================
       VIEW HOLDER
       ========================================================= */

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout touchLayer, centerBox, statusBox;
        public RelativeLayout resultBox;
        public TextView labelText, teamAText, teamBText,
                resultAText, resultBText, dateText, timeText,
                statusText, fieldText;
        public ImageView statusImg, teamAImg, teamBImg, liveDot;
        public View separatorNoPad;

        public ViewHolder(final View itemView) {
            super(itemView);

            labelText = itemView.findViewById(R.id.labelText);
            touchLayer = itemView.findViewById(R.id.touchLayer);
            centerBox = itemView.findViewById(R.id.centerBox);
            statusBox = itemView.findViewById(R.id.statusBox);
            statusImg = itemView.findViewById(R.id.statusImg);
            resultBox = itemView.findViewById(R.id.resultBox);

            teamAText = itemView.findViewById(R.id.teamAText);
            teamBText = itemView.findViewById(R.id.teamBText);
            resultAText = itemView.findViewById(R.id.resultAText);
            resultBText = itemView.findViewById(R.id.resultBText);
            dateText = itemView.findViewById(R.id.dateText);
            timeText = itemView.findViewById(R.id.timeText);
            statusText = itemView.findViewById(R.id.statusText);
            fieldText = itemView.findViewById(R.id.fieldText);

            teamAImg = itemView.findViewById(R.id.teamAImg);
            teamBImg = itemView.findViewById(R.id.teamBImg);
            separatorNoPad = itemView.findViewById(R.id.separtornopad);
            liveDot = (ImageView) itemView.findViewById(R.id.live_dot);
        }

        // Starts live-match blinking animation
        public void startBlinking(Context context) {
            // Shows the dot, then starts the blink animation loaded from the given context; in the
            // code above it is called only for status 2.
            liveDot.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.blink);
            liveDot.startAnimation(animation);
        }

        // Stops live-match blinking animation
        public void stopBlinking() {
            // Hides the dot and clears its animation; every regular and day-off bind calls this,
            // so a recycled holder does not keep blinking.
            liveDot.setVisibility(View.GONE);
            liveDot.clearAnimation();
        }
    }
}
