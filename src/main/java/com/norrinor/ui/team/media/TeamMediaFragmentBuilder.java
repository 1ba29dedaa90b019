/*
 * Packs a team media fragment's arguments into a Bundle and reads them back. The constructor
 * stores the required team id and the setters add the optional ones. build attaches the bundle to
 * a new fragment, and inject copies the values into the fragment's fields.
 */
package com.norrinor.ui.team.media;

import android.os.Bundle;

public final class TeamMediaFragmentBuilder {
  private final Bundle bundle = new Bundle();

  public TeamMediaFragmentBuilder(int teamId) {
    bundle.putInt("teamId", teamId);
  }

  public static final void inject(TeamMediaFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }

    // A missing team id is an error, while absent optional keys leave their fields at 0 or false.
    if (!args.containsKey("teamId")) {
      throw new IllegalStateException("required argument teamId is not set");
    }
    fragment.teamId = args.getInt("teamId");

    if (args.containsKey("tournamentId")) {
      fragment.tournamentId = args.getInt("tournamentId");
    }

    if (args.containsKey("teamIsPlayer")) {
      fragment.teamIsPlayer = args.getBoolean("teamIsPlayer");
    }
  }

  public TeamMediaFragment build() {
    TeamMediaFragment fragment = new TeamMediaFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  public TeamMediaFragmentBuilder setTeamIsPlayer(boolean teamIsPlayer) {
    bundle.putBoolean("teamIsPlayer", teamIsPlayer);
    return this;
  }

  public TeamMediaFragmentBuilder setTournamentId(int tournamentId) {
    bundle.putInt("tournamentId", tournamentId);
    return this;
  }
}
