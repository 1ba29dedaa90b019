/*
 * Shows a roster of players for a match report in a RecyclerView, one row per Player in the shared
 * players list. Each row's checkbox flips whether the player takes part and then rebinds every
 * row. Tapping the row is enabled only for participants and swaps a ReportPlayerFragment for that
 * player's id into the activity's fragment box. For participants the row shows two score values, a
 * top-player rating, either a keeper rating or a best-player icon depending on the activity's
 * whitelabel flag, one discipline icon, and a detail hint while nothing has been recorded.
 * setPlayers, addPlayer, clearPlayers and setAllSelected change the list and send the matching
 * change notifications.
 */
package com.norrinor.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinor.activity.FragmentActivity;
import com.norrinor.fragment.ReportPlayerFragment;
import com.norrinor.mauedsport.R;
import com.norrinor.object.Player;

import java.util.ArrayList;
import java.util.List;

public class ReportPlayerAdapter extends RecyclerView.Adapter<ReportPlayerAdapter.ViewHolder> {

    /**
     * Public and shared by reference with whoever passed it to the constructor; any outside change
     * must be followed by a notify call for the rows to match.
     */
    public ArrayList<Player> players;
    /**
     * Supplies the colours, the whitelabel flag and the fragment swap used when a row is tapped.
     */
    private FragmentActivity activity;

    public ReportPlayerAdapter(FragmentActivity activity, ArrayList<Player> players) {
        this.players = players;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_player_report,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Null entries are skipped entirely; every view update below happens only for a real
        // player.
        final Player item = players.get(position);

        if (item != null) {
            holder.separator.setVisibility(View.VISIBLE);
            holder.playerTitle.setText(item.getName());
            holder.jerseyText.setText(item.getJerseyNumber());
            boolean touchable = item.isTakePart();
            // Only participants can open the report form: the tap layer is disabled for players
            // not taking part, while its click listener is still set further down.
            holder.touchLayer.setEnabled(touchable);
            holder.playerCheck.setChecked(item.isTakePart());
            // Toggling goes through toggleSelection, which rebinds every row so this row's
            // colours, values and enabled state follow the new flag.
            holder.playerCheck.setOnClickListener(view -> this.toggleSelection(item, view));
            if (item.isTakePart()) {
                holder.playerTitle.setTextColor(activity.getResources().getColor(R.color.gray_800));
                // Score entries 1 and 2 feed goalText and aGoalText; a zero is shown as an empty
                // field rather than as 0, and the same holds for the star rating.
                int goal = item.findScore(1).getValue();
                int aGoal = item.findScore(2).getValue();
                double star = item.getTopPlayer();
                // The keeper rating counts only for goalkeepers; for any other player it is forced
                // to 0, so keeperText stays blank and the played check treats it as unset.
                double keeper = (item.isGoalkeeper()) ? item.getTopGoalkeeper() : 0;

                //set goal values
                if (0 == goal)
                    holder.goalText.setText("");
                else
                    holder.goalText.setText(goal + "");

                if (0 == aGoal)
                    holder.aGoalText.setText("");
                else
                    holder.aGoalText.setText(aGoal + "");

                if (0 == star)
                    holder.starText.setText("");
                else
                    holder.starText.setText(Double.toString(star));

                //set discipline
                if (item.findDiscipline(1).hasValue()
                        && (item.findDiscipline(2).hasValue()
                        || item.findDiscipline(7).getValue()
                                > 0 || item.findDiscipline(8).getValue()
                        > 0)) {
                    // The discipline icon comes from the first matching case: entry 1 together
                    // with entry 2 or a positive entry 7 or 8 gives this icon; entry 1 alone gives
                    // the next one; entry 2, 7 or 8 without entry 1 gives the third; entry 3 alone
                    // reuses this first resource. Example: entries 1 and 8 set pick this branch,
                    // while entry 8 alone picks the third.
                    holder.disciplineImg.setImageResource(2131231047);
                    holder.disciplineImg.setVisibility(View.VISIBLE);
                } else if (item.findDiscipline(1).hasValue()) {
                    holder.disciplineImg.setImageResource(2131231051);
                    holder.disciplineImg.setVisibility(View.VISIBLE);
                } else if (item.findDiscipline(2).hasValue()
                        || item.findDiscipline(7).getValue() > 0
                        || item.findDiscipline(8).getValue() > 0) {
                    holder.disciplineImg.setImageResource(2131231049);
                    holder.disciplineImg.setVisibility(View.VISIBLE);
                } else if (item.findDiscipline(3).hasValue()) {
                    holder.disciplineImg.setImageResource(2131231047);
                    holder.disciplineImg.setVisibility(View.VISIBLE);
                } else {
                    // GONE is set explicitly because a recycled holder may still show an icon from
                    // an earlier player.
                    holder.disciplineImg.setVisibility(View.GONE);
                }

                // Whitelabel mode shows a best-player icon in place of the keeper rating, and its
                // played check also looks at best player and discipline entries 7 and 8.
                if (activity.isWhitelabel()) {
                    holder.keeperText.setText("");
                    if (item.isBestPlayer()) {
                        holder.bestPlayerImg.setVisibility(View.VISIBLE);
                    } else {
                        holder.bestPlayerImg.setVisibility(View.GONE);
                    }
                    //check if is played
                    if (goal == 0 && aGoal == 0 && star == 0
                            && !item.isBestPlayer() && item.isTakePart()
                            && !item.findDiscipline(1).hasValue()
                            && !item.findDiscipline(3).hasValue()
                            && !item.findDiscipline(2).hasValue()
                            && item.findDiscipline(7).getValue() <= 0
                            && item.findDiscipline(8).getValue() <= 0) {
                        // The detail hint appears only for a participant with nothing recorded:
                        // every value zero, not best player, no discipline entry 1, 2 or 3 and no
                        // positive entry 7 or 8. Any single recorded value hides it.
                        holder.detailLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.detailLayout.setVisibility(View.GONE);
                    }
                } else {
                    // Outside whitelabel mode the best-player icon is always hidden. The played
                    // check below uses the keeper rating and ignores discipline entries 7 and 8,
                    // so a player with only entry 7 set still shows the detail hint.
                    holder.bestPlayerImg.setVisibility(View.GONE);
                    if (0 == keeper)
                        holder.keeperText.setText("");
                    else
                        holder.keeperText.setText(Double.toString(keeper));

                    //check if is played
                    if (goal == 0 && aGoal == 0 && star == 0 && keeper == 0 && item.isTakePart()
                            && !item.findDiscipline(1).hasValue() && !item.findDiscipline(3)
                            .hasValue()
                            && !item.findDiscipline(2).hasValue()) {
                        holder.detailLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.detailLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                // Non-participants get a greyed name and every value view cleared or hidden, so
                // nothing from a recycled holder stays on screen.
                holder.playerTitle.setTextColor(activity.getResources().getColor(R.color.gray_500));
                holder.goalText.setText("");
                holder.aGoalText.setText("");
                holder.starText.setText("");
                holder.keeperText.setText("");
                holder.disciplineImg.setVisibility(View.GONE);
                holder.bestPlayerImg.setVisibility(View.GONE);
                holder.detailLayout.setVisibility(View.GONE);
            }

            //open report form
            holder.touchLayer.setOnClickListener(view -> this.openReport(item, view));

        }
    }

    @Override
    public int getItemCount() {
        return players.size();
    }

    public void setPlayers(List<Player> players) {
        // Clears first, which fires a range removal, then appends players one by one, each with
        // its own insert notification; an empty list leaves the adapter empty.
        this.clearPlayers();
        for (Player player : players) {
            this.addPlayer(player);
        }
    }

    private void insertPlayer(Player player, int position) {
        // Position must lie between 0 and the list size; addPlayer always passes the size, so it
        // appends at the end.
        this.players.add(position, player);
        notifyItemInserted(position);
    }
    public void addPlayer(Player player) {
        this.insertPlayer(player, this.players.size());
    }

    /***************************************************************************
     * Events
     **************************************************************************/
    private void toggleSelection(Player player, View view) {
        // Flips the flag on the shared Player object itself, then refreshes every row rather than
        // only the tapped one.
        player.setTakePart(!player.isTakePart());
        notifyDataSetChanged();
    }

    /***************************************************************************
     * Viewholder
     **************************************************************************/
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView playerTitle, jerseyText, goalText, aGoalText, starText, keeperText;
        public LinearLayout backgroundLayer, touchLayer;
        public RelativeLayout detailLayout;
        public ImageView disciplineImg, playerBadge, bestPlayerImg;
        public CheckBox playerCheck;
        public View separator;

        public ViewHolder(View itemView) {
            super(itemView);
            // Each row view is looked up once here, so binding never searches the layout again.
            this.backgroundLayer = (LinearLayout) itemView.findViewById(R.id.backgroundLayer);
            this.touchLayer = (LinearLayout) itemView.findViewById(R.id.touchLayer);
            this.playerCheck = (CheckBox) itemView.findViewById(R.id.playerCheck);
            this.playerTitle = (TextView) itemView.findViewById(R.id.playerTitle);
            this.jerseyText = (TextView) itemView.findViewById(R.id.jerseyText);
            this.goalText = (TextView) itemView.findViewById(R.id.goalText);
            this.aGoalText = (TextView) itemView.findViewById(R.id.aGoalText);
            this.starText = (TextView) itemView.findViewById(R.id.starText);
            this.keeperText = (TextView) itemView.findViewById(R.id.keeperText);
            this.detailLayout = (RelativeLayout) itemView.findViewById(R.id.detailText);
            this.disciplineImg = (ImageView) itemView.findViewById(R.id.discImg);
            this.bestPlayerImg = (ImageView) itemView.findViewById(R.id.isBestImg);
            this.playerBadge = (ImageView) itemView.findViewById(R.id.playerBadge);
            this.separator = itemView.findViewById(R.id.separtornopad);
        }
    }

    public void setAllSelected(boolean selected) {
        // Sets every player's participation to the same value, then rebinds all rows once after
        // the loop.
        for (int i = 0; i < players.size(); i++) {
            Player player = players.get(i);
            player.setTakePart(selected);
        }
        notifyDataSetChanged();
    }

    public void clearPlayers() {
        // The size is read before clearing because the removal notice needs the count of rows that
        // were shown; an empty list notifies a range of zero.
        int size = this.players.size();
        this.players.clear();
        notifyItemRangeRemoved(0, size);
    }

    public List<Player> getPlayers() {
        return players;
    }

    @Override
    public long getItemId(int position) {
        // Row ids equal positions, so an id follows the slot rather than the player.
        return position;
    }

    /**
     * Apre il box del report match
     */
    private void openReport(Player player, View view) {
        Fragment newFragment = new ReportPlayerFragment();
        Bundle info = new Bundle();
        // Only the player's id is passed, under the key PLAYER_ID; the report fragment replaces
        // whatever is in the fragment_box container.
        info.putInt("PLAYER_ID", player.getId());
        newFragment.setArguments(info);
        activity.replaceFragment(newFragment, R.id.fragment_box);
    }
}
