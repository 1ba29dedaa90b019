/*
 * Shows a team's players as RecyclerView rows of photo, name and birth date, and reports row taps
 * to a PlayerListClickable. The owner replaces the list through setPlayers and must refresh the
 * view itself. Each bind loads the photo with Glide, reformats the birth date and gives the image
 * a per-row transition name, which the click handler uses for a shared-element transition.
 */
package com.norrinor.ui.admin.team.player.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norrinor.Norrinor;
import com.norrinor.core.models.Player;
import com.norrinor.mauedsport.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlayerListAdapter extends RecyclerView.Adapter<PlayerListAdapter.AdminTeamPlayerListViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 before the first setPlayers; setPlayers can also put
     * null here, and getItemCount treats that as no rows.
     */
    private List<Player> players = new ArrayList<>();
    PlayerListClickable clickListener;
    private Context context;

    public PlayerListAdapter(Context context, PlayerListClickable callback) {
        this.context = context;
        this.clickListener = callback;
    }

    @Override
    public AdminTeamPlayerListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_team, parent, false);
        return new AdminTeamPlayerListViewHolder(view);
    }

    private void onRowClicked(AdminTeamPlayerListViewHolder holder, int position, View v) {
        // Looks the player up by the position captured at bind time and passes it with the holder,
        // whose playerImage the listener uses as the shared element.
        clickListener.onPlayerClicked(holder, players.get(position));
    }

    @Override
    public void onBindViewHolder(AdminTeamPlayerListViewHolder holder, int position) {
        Player player = players.get(position);
        // Glide loads into the reused ImageView, replacing any photo requested for the row's
        // previous binding.
        Glide.with(context)
                .load(player.getPhotoUrl())
                .into(holder.playerImage);

        holder.playerName.setText(player.getName());

        // Reformat the birth date from the API format to dd/MM/yyyy
        try {
            // Output looks like "05/03/1990". If ParseException is thrown, playerDate is
            // cleared.
            Date date = Norrinor.DATE_FORMAT.parse(player.getBirthDate());
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
            String birthDate = formatter.format(date);
            holder.playerDate.setText(birthDate);
        } catch (ParseException e) {
            e.printStackTrace();
            holder.playerDate.setText("");
        }

        // Unique transition name per row for the shared element animation
        ViewCompat.setTransitionName(holder.playerImage, "playerImage_" + position);

        holder.itemView.setOnClickListener(v -> onRowClicked(holder, position, v));
    }

    public List<Player> getPlayers() {
        return players;
    }

    public void setPlayers(List<Player> players) {
        this.players = players;
    }

    @Override
    public int getItemCount() {
        if (players != null) {
            return players.size();
        } else {
            return 0;
        }
    }

    public interface PlayerListClickable {
        void onPlayerClicked(AdminTeamPlayerListViewHolder holder, Player player);
    }

    public class AdminTeamPlayerListViewHolder extends RecyclerView.ViewHolder {

        public ImageView playerImage;
        public TextView playerName, playerDate;

        public AdminTeamPlayerListViewHolder(View v) {
            super(v);
            playerImage = (ImageView) v.findViewById(R.id.itemImage);
            playerName = (TextView) v.findViewById(R.id.itemName);
            playerDate = (TextView) v.findViewById(R.id.itemText);
        }
    }
}
