/*
 * Displays a match's statistics as RecyclerView rows, putting team A entries in a left-aligned
 * layout and team B entries in a right-aligned one. Plain stats show their title and value. Vote
 * stats show the user's own vote and the average in a circle, and tapping them opens a
 * number-picker dialog. The dialog keeps its current choice in the shared selectedVote field; then
 * submitVote posts the vote or deleteVote sends a delete request, and each reply writes the new
 * average and vote into the Stat captured at send time before rebinding all rows. Tapping a
 * player's photo or name opens that player's tournament page.
 */
package com.norrinor.adapter;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.norrinor.Norrinor;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.core.models.Team;
import com.norrinor.mauedsport.R;
import com.norrinor.object.Stat;
import com.norrinor.ui.tournament.player.TPlayerFragment;
import com.norrinor.ui.tournament.player.TPlayerFragmentBuilder;

import it.telvitec.mclibmodule.rest.RestClient;
import it.telvitec.mclibmodule.tools.JsonTool;
import it.telvitec.mclibmodule.ui.MaterialNumberPicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StatAdapter extends RecyclerView.Adapter<StatAdapter.ViewHolder> {

    /**
     * The match id goes into vote requests and the tournament id into the player page.
     */
    private int matchId, tournamentId;
    public ArrayList<Stat> stats;
    private FragmentActivity activity;
    /**
     * openPlayer chooses between these two teams by the stat's team letter.
     */
    private Team homeTeam, awayTeam;

    public StatAdapter(FragmentActivity activity, ArrayList<Stat> stats,
                       int matchId, Team homeTeam, Team awayTeam, int tournamentId) {
        this.stats = stats;
        this.activity = activity;
        this.matchId = matchId;
        this.homeTeam = homeTeam;
        this.awayTeam = awayTeam;
        this.tournamentId = tournamentId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Type 0 inflates the left layout and type 1 the right one, matching the values from
        // getItemViewType.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_stat_left, parent, false);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_stat_rigth, parent, false);
                break;
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Stat s = stats.get(position);

        if (s == null) {
            return;
        }

        //set player name
        if (s.getPlayer() != null) {
            // The photo and the name share one listener that opens the player page for this stat.
            View.OnClickListener goToPlayerPage = v -> openPlayer(s, v);
            holder.playerImg.setOnClickListener(goToPlayerPage);
            if (holder.playerImg != null) {
                // Glide loads the photo from its URL asynchronously into the image view.
                Glide.with(activity).load(s.getPlayer().getPhotoUrl()).into(holder.playerImg);
            }
            holder.playerText.setText(s.getPlayer().getName());
            holder.playerText.setOnClickListener(goToPlayerPage);
        }

        //check if has vote
        if (!s.hasVote()) {

            //set stat title e value
            String stat = s.getTitle() + " " + s.getValue();

            //check if is best player
            if (s.getPlayer() != null && s.getPlayer().isBestPlayer()) {
                // A best player's line is prefixed with the character for this code point and a
                // space, and the title gets the default typeface.
                stat = new String(Character.toChars(127942)) + " " + stat;
                holder.titleStat.setTypeface(Typeface.DEFAULT);
            }

            holder.titleStat.setText(stat);
            //hide vote value
            holder.valueStat.setVisibility(View.GONE);

            // Plain stat rows cannot be tapped; vote rows below turn clicking back on, which
            // matters because holders are reused between both kinds of row.
            holder.touchLayer.setClickable(false);
        } else {

            //get color property
            Resources resources = activity.getResources();

            //show title if user vote
            if (s.getMyVote() > 0) {
                // Once the user has voted, the title shows their own vote and the average sits in
                // a filled theme circle with white text; both numbers use Norrinor.numberFormat.
                holder.titleStat.setText(activity.getString(R.string.ma_vote_yours) + " " + Norrinor.numberFormat.format(s.getMyVote()));
                holder.titleStat.setTextColor(resources.getColor(R.color.gray_500));

                //set avg background
                holder.valueStat.setText(Norrinor.numberFormat.format(s.getAvg()));
                holder.valueStat.setBackgroundResource(R.drawable.circle_apptheme);
                holder.valueStat.setTextColor(resources.getColor(R.color.WHITE));
            } else {
                // With no vote yet (0 or below), the title invites a vote and the average sits in
                // an outlined circle in the theme colour.
                holder.titleStat.setText(activity.getString(R.string.ma_add_vote));
                holder.titleStat.setTextColor(resources.getColor(R.color.apptheme));
                holder.valueStat.setText(Norrinor.numberFormat.format(s.getAvg()));


                holder.valueStat.setBackgroundResource(R.drawable.circle_apptheme_empty);
                holder.valueStat.setTextColor(resources.getColor(R.color.apptheme));
            }

            // Shown explicitly because plain stat rows hide this view, and the holder may have
            // been one of them.
            holder.valueStat.setVisibility(View.VISIBLE);

            //dialog vote
            holder.touchLayer.setClickable(true);
            // The holder is passed on so the server reply updates the row the holder is bound to
            // when the vote is sent.
            holder.touchLayer.setOnClickListener(v -> onVoteClick(holder, s, v));
        }
    }

    @Override
    public int getItemCount() {
        return stats.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Team "A" maps to the left layout type 0, "B" maps to the right type 1, and any other
        // value falls back to the left layout.
        if (stats.get(position).getTeam().equals("A")) {
            return 0;
        } else if (stats.get(position).getTeam().equals("B")) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void addStat(Stat stat) {
        // Appends at the end; insertStat needs a position between 0 and the list size.
        this.insertStat(stat, this.stats.size());
    }

    public void insertStat(Stat stat, int position) {
        this.stats.add(position, stat);
        notifyItemInserted(position);
    }

    public void clearStats() {
        // Reads the size before clearing so the removal notice covers every row that was shown.
        int size = this.stats.size();
        this.stats.clear();
        notifyItemRangeRemoved(0, size);
    }

    /***************************************************************************
     * Viewholder
     **************************************************************************/
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView playerText, titleStat;
        public LinearLayout touchLayer;
        public TextView valueStat;
        public ImageView playerImg;

        public ViewHolder(View itemView) {
            super(itemView);
            this.touchLayer = (LinearLayout) itemView.findViewById(R.id.touchLayer);
            this.playerImg = (ImageView) itemView.findViewById(R.id.playerImg);
            this.playerText = (TextView) itemView.findViewById(R.id.playerText);
            this.valueStat = (TextView) itemView.findViewById(R.id.valueStat);
            this.titleStat = (TextView) itemView.findViewById(R.id.titleStat);
        }
    }

    /***************************************************************************
     * Events
     **************************************************************************/
    private void openPlayer(Stat stat, View view) {
        // Any team other than "A", not only "B", is treated as the away team here.
        Team myTeam = stat.getTeam().equals("A") ? homeTeam : awayTeam;


        // The page is built for the chosen team and the tournament, and the player's id selects
        // the player.
        TPlayerFragment playerFragment = new TPlayerFragmentBuilder(myTeam, tournamentId)
                .playerId(stat.getPlayer().getId())
                .build();
        activity.replaceFragment(playerFragment, R.id.fragment_box);
    }

    private void onVoteClick(final ViewHolder holder, Stat s, View v) {
        // Opens the dialog with the stat's player and the user's current vote, which sets where
        // the picker starts.
        showVoteDialog(holder, s.getPlayer().getId(), s.getPlayer().getName(), s.getMyVote());
    }

    /**
     * Invia il voto dell'utente
     */
    private void submitVote(final int playerId, final String vote, final RecyclerView.ViewHolder holder) {
        String endpoint = activity.getString(R.string.ep_match_addvote);

        HashMap<String, String> listParams = new HashMap<>();
        // The request carries the match id, the player id and the vote text exactly as the picker
        // displays it, such as "6.5".
        listParams.put("mid", "" + matchId);
        listParams.put("pid", "" + playerId);
        listParams.put("vote", vote);

        final int position = holder.getAdapterPosition();
        final Stat stat = position >= 0 ? stats.get(position) : null;

        Response.Listener<String> listener = response -> {
            // The stat is taken when the vote is sent. If the holder was not bound to a row then,
            // the reply is dropped. Otherwise that stat is updated even if the holder is rebound.
            if (stat != null) {
                try {
                    JSONObject data = new JSONObject(response);
                    // Missing avg or vote keys fall back to 0.0; a vote of 0 later makes the row
                    // show the add-vote prompt again. A reply that is not JSON is printed and the
                    // row stays unchanged.
                    double avg = JsonTool.optDoubleOr(data, "avg", 0.0);
                    double myVote = JsonTool.optDoubleOr(data, "vote", 0.0);
                    stat.setAvg(avg);
                    stat.setMyVote(myVote);
                    // Rebinds every row, which reaches the captured stat wherever its row now
                    // sits.
                    notifyDataSetChanged();

                    Toast.makeText(activity, activity.getString(R.string.ma_vote_confirm), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener errorListener = error -> {
            // On any request failure only a toast is shown, and the stat keeps its old values.
            Toast.makeText(activity, activity.getString(R.string.mc_something_wrong), Toast.LENGTH_SHORT).show();
        };

        activity.getRestClient().postWithListeners(endpoint, activity.getAuthHeaders(), listParams, listener, errorListener);
    }

    /**
     * Elimina il voto dell'utente
     */
    private void deleteVote(int playerId, RecyclerView.ViewHolder holder) {
        String endpoint = activity.getString(R.string.ep_match_delvote);

        HashMap<String, String> listParams = new HashMap<>();

        // The player and match ids go into the endpoint's :pid and :mid placeholders rather than
        // into the parameter map, which stays empty.
        String url = RestClient.replacePlaceholder(endpoint, ":pid", playerId + "");
        url = RestClient.replacePlaceholder(url, ":mid", matchId + "");

        final int position = holder.getAdapterPosition();
        // As in submitVote, the stat is captured at send time and stays null when the holder has
        // no bound position.
        final Stat stat = position >= 0 ? stats.get(position) : null;

        Response.Listener<String> listener = response -> {
            if (stat != null) {
                try {
                    JSONObject data = new JSONObject(response);
                    double avg = JsonTool.optDoubleOr(data, "avg", 0.0);
                    // Here the reply's vote is read as an int, defaulting to 0, which returns the
                    // row to the no-vote state when the key is absent.
                    int vote = JsonTool.optIntOr(data, "vote", 0);
                    stat.setAvg(avg);
                    stat.setMyVote(vote);
                    notifyDataSetChanged();

                    Toast.makeText(activity, activity.getString(R.string.ma_vote_deleted),
                            Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener errorListener = error -> {
            Toast.makeText(activity, activity.getString(R.string.mc_something_wrong),
                    Toast.LENGTH_SHORT).show();
        };

        activity.getRestClient().deleteWithListeners(url, activity.getAuthHeaders(), listParams,
                listener, errorListener);
    }

    /**
     * Dialog di voto del giocatore
     */
    public void showVoteDialog(final ViewHolder holder, final int playerId, String name, double myVote) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_vote);

        TextView playerName = (TextView) dialog.findViewById(R.id.playerName);
        // The picker holds indexes 0 to 19 and shows the labels built below in their place.
        MaterialNumberPicker npValue = (MaterialNumberPicker) dialog.findViewById(R.id.integerPicker);
        TextView btnCancel = (TextView) dialog.findViewById(R.id.cancelVote);
        TextView btnOk = (TextView) dialog.findViewById(R.id.addVote);
        TextView btnDel = (TextView) dialog.findViewById(R.id.deleteVote);

        npValue.setDividerColor(activity.getResources().getColor(R.color.apptheme));
        npValue.setMinValue(0);
        npValue.setMaxValue(19);
        final List<String> valueSet = new ArrayList<>();
        // Builds twenty labels in half steps: i divided by 2, with ".5" added for odd i, so i = 1
        // gives "0.5", i = 2 gives "1" and i = 20 gives "10". Index k therefore shows (k + 1) / 2.
        for (int i = 1; i <= 20; i++) {
            String val = "" + i / 2;
            if (i % 2 == 1) {
                val += ".5";
            }
            valueSet.add(val);
        }
        npValue.setDisplayedValues(valueSet.toArray(new String[valueSet.size()]));
        npValue.setWrapSelectorWheel(false);

        if (playerName != null) {
            playerName.setText(name);
        }

        //set start vote
        if (myVote == 0) {
            // With no vote the picker starts at index 11, shown as "6"; otherwise it starts at
            // index 2 × vote − 1, so a vote of 3.5 gives index 6, shown as "3.5".
            selectedVote = 11;
        } else {
            selectedVote = (int) (2 * myVote) - 1;
        }

        npValue.setValue(selectedVote);
        npValue.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Keeps the choice in the adapter-wide field that the OK handler reads; the start
                // value set above covers the case where the wheel is never moved.
                selectedVote = newVal;
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Sends the displayed label rather than the index, so index 6 posts "3.5".
                String vote = valueSet.get(selectedVote);
                if (vote != null && !vote.isEmpty()) {

                    //if is greater than 0 submit vote
                    if (Double.parseDouble(vote) > 0) {
                        submitVote(playerId, vote, holder);
                    }
                }
            }
        });

        btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Delete needs no picker value: it closes the dialog and sends the delete request
                // for this player.
                deleteVote(playerId, holder);
            }
        });

        dialog.show();
    }

    /**
     * Shared by showVoteDialog and its listeners; opening another dialog resets it, so only the
     * latest dialog's choice is kept.
     */
    private int selectedVote;
}
