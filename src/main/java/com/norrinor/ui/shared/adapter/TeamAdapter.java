/*
 * RecyclerView adapter that shows teams as rows with a name and a badge image and opens a team
 * detail screen on tap. The list starts empty and is replaced wholesale by setTeams; getTeams
 * returns that same list object. Each bound row captures its Team in a click listener. The
 * listener builds a TournamentTeamFragment from the adapter's tournament id and name plus the
 * team's id and player flag, and swaps it into the activity's fragment_box container.
 */
package com.norrinor.ui.shared.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.core.models.Team;
import com.norrinor.mauedsport.R;
import com.norrinor.ui.tournament.team.TournamentTeamFragment;
import com.norrinor.ui.tournament.team.TournamentTeamFragmentBuilder;

import java.util.ArrayList;
import java.util.List;

public class TeamAdapter extends RecyclerView.Adapter<TeamAdapter.ViewHolder> {

  private List<Team> teams = new ArrayList<>();
  private FragmentActivity activity;
  private int tournamentId;
  private String tournamentName;

  public TeamAdapter(FragmentActivity activity, int tournamentId, String tournamentName) {
    this.activity = activity;
    this.tournamentId = tournamentId;
    this.tournamentName = tournamentName;
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.touchLayer)
    LinearLayout touchLayer;

    @BindView(R.id.headerRole)
    TextView headerRole;
    @BindView(R.id.playerTitle)
    TextView titlePlayer;
    @BindView(R.id.playerBadge)
    ImageView playerBadge;

    public ViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }

  private void openTeamFragment(Team team, View view) {
    TournamentTeamFragment fragment = new TournamentTeamFragmentBuilder(tournamentId,
        tournamentName).teamId(team.getTeamId()).teamIsPlayer(team.getTeamIsPlayer()).build();
    activity.replaceFragment(fragment, R.id.fragment_box);
  }

  public List<Team> getTeams() {
    return teams;
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    Team team = teams.get(position);
    // A null entry binds nothing, leaving the holder's earlier views and click listener in place.
    if (team == null) {
      return;
    }
    holder.titlePlayer.setText(team.getName());
    // The role header of the shared row layout is hidden for team rows.
    holder.headerRole.setVisibility(View.GONE);
    // The badge is loaded with the application context, so the request is tied to the
    // application's lifecycle rather than the activity's.
    Glide.with(activity.getApplicationContext())
        .load(team.getBadgeImg())
        .dontAnimate()
        .placeholder(R.color.placeholder)
        .into(holder.playerBadge);
    holder.touchLayer.setOnClickListener(view -> openTeamFragment(team, view));
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.row_player, parent, false);
    return new ViewHolder(view);
  }

  public void setTeams(List<Team> teams) {
    this.teams = teams;
  }

  @Override
  public int getItemCount() {
    return teams.size();
  }

  @Override
  public long getItemId(int position) {
    // The id is the row position, so it changes when rows move.
    return position;
  }
}
