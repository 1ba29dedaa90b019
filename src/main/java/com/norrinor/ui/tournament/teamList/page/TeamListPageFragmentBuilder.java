/*
 * Packs a team page's group id, tournament id and tournament name into a Bundle and copies them
 * back into the fragment's fields, throwing IllegalStateException when any argument is missing.
 */
package com.norrinor.ui.tournament.teamList.page;

import android.os.Bundle;

public final class TeamListPageFragmentBuilder {
  private final Bundle args = new Bundle();

  public TeamListPageFragmentBuilder(int groupId, int tournamentId, String tournamentName) {
    args.putInt("groupId", groupId);
    args.putInt("tournamentId", tournamentId);
    args.putString("tournamentName", tournamentName);
  }

  /**
   * Inject the supplied {@code fragment}'s arguments.
   *
   * <p>
   * Injects values for the {@link android.os.Bundle} arguments bound to the fields of the specified
   * {@code fragment}.
   *
   * @param fragment The instance to process.
   */
  public static final void injectArgs(TeamListPageFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    // The checks go one by one, so a missing groupId throws after tournamentName is already
    // assigned; a null tournament name still counts as present.
    if (!args.containsKey("tournamentName")) {
      throw new IllegalStateException("required argument tournamentName is not set");
    }
    fragment.tournamentName = args.getString("tournamentName");
    if (!args.containsKey("groupId")) {
      throw new IllegalStateException("required argument groupId is not set");
    }
    fragment.groupId = args.getInt("groupId");
    if (!args.containsKey("tournamentId")) {
      throw new IllegalStateException("required argument tournamentId is not set");
    }
    fragment.tournamentId = args.getInt("tournamentId");
  }

  public TeamListPageFragment build() {
    TeamListPageFragment fragment = new TeamListPageFragment();
    // The fragment takes this builder's Bundle as its arguments, which injectArgs later reads
    // back.
    fragment.setArguments(args);
    return fragment;
  }
}
