package com.norrinor.ui.team;

import android.os.Bundle;

import com.norrinor.core.models.Team;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;

/**
 * Builds the fragment's argument bundle; injectArguments reads it back into the fragment's fields.
 */
public final class TeamCareerFragmentBuilder {
  private final Bundle args = new Bundle();

  private static final ParcelerArgsBundler teamBundler = new ParcelerArgsBundler();

  /**
   * Inject the arguments of the {@link TeamCareerFragment} which have been set via {@link TeamCareerFragmentBuilder}
   * into the fields of the given {@link TeamCareerFragment}
   *
   * <p>This reads the arguments from the fragment's Bundle and sets the fields of the fragment.
   * This is basically the opposite of {@link #build() }</p>
   *
   * @param fragment The fragment in which the argument should be injected
   */
  public static final void injectArguments(TeamCareerFragment fragment) {
    Bundle args = fragment.getArguments();

    if (args != null && args.containsKey("teamId")) {
      // When the key is absent, teamId stays 0.
      fragment.teamId = args.getInt("teamId");
    }

    // The flag marks that a team was stored through the Parceler bundler. Without it, team stays
    // null.
    if (args.getBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.team")) {
      fragment.team = (Team) teamBundler.get("team", args);
    }
  }

  /**
   * Create the builder
   */
  public TeamCareerFragmentBuilder() {}

  /**
   * Create the {@link TeamCareerFragment} with the arguments supplied to this builder.
   */
  public TeamCareerFragment build() {
    TeamCareerFragment fragment = new TeamCareerFragment();
    fragment.setArguments(args);
    return fragment;
  }

  public TeamCareerFragmentBuilder team(Team team) {
	  // Set alongside the team so injectArguments knows to read it back.
	  args.putBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.team", true);
    teamBundler.put("team", team, args);
    return this;
  }

  public TeamCareerFragmentBuilder teamId(int teamId) {
    args.putInt("teamId", teamId);
    return this;
  }
}
