/*
 * Packs the stat fragment's arguments into a Bundle and reads them back into a TeamStatFragment's
 * fields. Each with-method adds one key and returns the builder for chaining. build attaches the
 * Bundle to a new fragment. injectArgs copies back only the keys that are present and leaves the
 * other fields at their defaults.
 */
package com.norrinor.ui.team.stat;

import android.os.Bundle;

import com.norrinor.network.resultModels.NameValue;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;

import java.util.List;

public final class TeamStatFragmentBuilder {
  private final Bundle args;

  /**
   * teamStats goes through ParcelerArgsBundler instead of a plain Bundle put. It is stored under
   * "data", with a separate boolean flag marking that it was set.
   */
  private static final ParcelerArgsBundler bundler = new ParcelerArgsBundler();

  public TeamStatFragmentBuilder() {
    args = new Bundle();
  }

  public static final void injectArgs(TeamStatFragment target) {
    Bundle extras = target.getArguments();
    // Reads the list only when withTeamStats has set the flag, so an unset list leaves teamStats
    // untouched.
    if (extras.getBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.data")) {
      target.teamStats = bundler.get("data", extras);
    }
    if (extras.containsKey("teamId")) {
      target.teamId = extras.getInt("teamId");
    }
    if (extras.containsKey("tournamentId")) {
      target.tournamentId = extras.getInt("tournamentId");
    }
    if (extras.containsKey("teamIsPlayer")) {
      target.teamIsPlayer = extras.getBoolean("teamIsPlayer");
    }
  }

  public TeamStatFragment build() {
    TeamStatFragment fragment = new TeamStatFragment();
    fragment.setArguments(args);
    return fragment;
  }

  public TeamStatFragmentBuilder withTeamStats(List<NameValue> teamStats) {
    args.putBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.data", true);
    bundler.put("data", teamStats, args);
    return this;
  }

  public TeamStatFragmentBuilder withTeamId(int teamId) {
    args.putInt("teamId", teamId);
    return this;
  }

  public TeamStatFragmentBuilder withTeamIsPlayer(boolean teamIsPlayer) {
    args.putBoolean("teamIsPlayer", teamIsPlayer);
    return this;
  }

  public TeamStatFragmentBuilder withTournamentId(int tournamentId) {
    args.putInt("tournamentId", tournamentId);
    return this;
  }
}
