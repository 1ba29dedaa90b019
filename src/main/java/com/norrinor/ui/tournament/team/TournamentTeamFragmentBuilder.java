package com.norrinor.ui.tournament.team;

import android.os.Bundle;

import com.norrinor.core.models.Team;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;

/**
 * Writes the fragment's arguments into a Bundle, and injectArguments reads them back. The keys
 * must match between the two.
 */
public final class TournamentTeamFragmentBuilder {
  private final Bundle args;
  private static final ParcelerArgsBundler parcelerBundler = new ParcelerArgsBundler();

  /**
   * Starts building a new {@link com.norrinor.ui.tournament.team.TournamentTeamFragment}.
   * @param tournamentId Value for tournamentId
   * @param tournamentName Value for tournamentName
   */
  public TournamentTeamFragmentBuilder(Integer tournamentId, String tournamentName) {
    args = new Bundle();
    // tournamentId is unboxed here, so a null Integer throws NullPointerException.
    args.putInt("tournamentId", tournamentId);
    args.putString("tournamentName", tournamentName);
  }

  /**
   * Change the arguments of the given {@link com.norrinor.ui.tournament.team.TournamentTeamFragment} to the values that this
   * instance has.
   * @param mInstance The instance to write the current arguments to
   */
  public static final void injectArguments(TournamentTeamFragment mInstance) {
    Bundle args = mInstance.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }

    // Missing required arguments throw IllegalStateException. Missing optional ones leave the
    // field default: 0, false or null.
    if (!args.containsKey("tournamentName")) {
      throw new IllegalStateException("required argument tournamentName is not set");
    }
    mInstance.tournamentName = args.getString("tournamentName");

    if (!args.containsKey("tournamentId")) {
      throw new IllegalStateException("required argument tournamentId is not set");
    }
    mInstance.tournamentId = args.getInt("tournamentId");

    if (args.containsKey("teamId")) {
      mInstance.teamId = args.getInt("teamId");
    }

    // team is read only when its separate boolean flag is true; otherwise it stays null.
    if (args.getBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.team")) {
      mInstance.team = parcelerBundler.get("team", args);
    }

    if (args.containsKey("teamIsPlayer")) {
      mInstance.teamIsPlayer = args.getBoolean("teamIsPlayer");
    }
  }

  /**
   * Build the instance of {@link com.norrinor.ui.tournament.team.TournamentTeamFragment}
   * with the arguments supplied to this builder.
   * @return instance of {@link com.norrinor.ui.tournament.team.TournamentTeamFragment} with the arguments supplied to this
   * builder.
   */
  public TournamentTeamFragment build() {
    TournamentTeamFragment mInstance = new TournamentTeamFragment();
    mInstance.setArguments(args);
    return mInstance;
  }

  /**
   * Change the value for the optional argument teamId.
   * @param teamId Value for teamId
   * @return This builder for fluent API
   */
  public TournamentTeamFragmentBuilder teamId(int teamId) {
    // A teamId of 0 with no team makes the fragment throw once its view is created.
    args.putInt("teamId", teamId);
    return this;
  }

  /**
   * Change the value for the optional argument teamIsPlayer.
   * @param teamIsPlayer Value for teamIsPlayer
   * @return This builder for fluent API
   */
  public TournamentTeamFragmentBuilder teamIsPlayer(boolean teamIsPlayer) {
    args.putBoolean("teamIsPlayer", teamIsPlayer);
    return this;
  }
}
