/*
 * Packs teamId into a fragment's arguments and later copies it back into the fragment's field.
 * build() sets the arguments. inject() must run on a fragment built this way, or it throws
 * IllegalStateException.
 */
package com.norrinor.ui.team.tournament;

import android.os.Bundle;

public final class TeamTournamentFragmentBuilder {
  private final Bundle args;

  public TeamTournamentFragmentBuilder(int teamId) {
    args = new Bundle();
    args.putInt("teamId", teamId);
  }

  public static final void inject(TeamTournamentFragment f) {
    Bundle args = f.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    // Checked with containsKey because getInt returns 0 for a missing key.
    if (!args.containsKey("teamId")) {
      throw new IllegalStateException("required argument teamId is not set");
    }
    f.teamId = args.getInt("teamId");
  }

  public TeamTournamentFragment build() {
    TeamTournamentFragment fragment = new TeamTournamentFragment();
    fragment.setArguments(args);
    return fragment;
  }
}
