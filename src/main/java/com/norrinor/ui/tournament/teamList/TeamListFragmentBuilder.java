/*
 * Packs a team-list fragment's five arguments into a Bundle and later copies them back into the
 * fragment's fields, failing fast when any is missing. The two list arguments are written through
 * ParcelerArgsBundler under their plain names. A boolean marker under a longer prefixed key
 * records that each list was set, and injectArgs checks those markers rather than the plain names.
 * Ints and strings go straight into the Bundle.
 */
package com.norrinor.ui.tournament.teamList;

import android.os.Bundle;

import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;

import java.util.List;

public final class TeamListFragmentBuilder {
  private final Bundle args = new Bundle();

  private static final ParcelerArgsBundler argsBundler = new ParcelerArgsBundler();

  public TeamListFragmentBuilder(List<Integer> groupIds, List<String> groupTitles, String title, int tournamentId, String tournamentName) {
    args.putBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.groupIds", true);
    argsBundler.put("groupIds", groupIds, args);
    args.putBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.groupTitles", true);
    argsBundler.put("groupTitles", groupTitles, args);
    args.putString("title", title);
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
  public static final void injectArgs(TeamListFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    // The checks run one by one, so a missing argument throws IllegalStateException after the
    // fields checked before it have already been assigned.
    if (!args.containsKey("tournamentName")) {
      throw new IllegalStateException("required argument tournamentName is not set");
    }
    fragment.tournamentName = args.getString("tournamentName");
    if (!args.containsKey("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.groupTitles")) {
      throw new IllegalStateException("required argument groupTitles is not set");
    }
    fragment.groupTitles = (List<String>) argsBundler.get("groupTitles", args);
    if (!args.containsKey("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.groupIds")) {
      throw new IllegalStateException("required argument groupIds is not set");
    }
    fragment.groupIds = (List<Integer>) argsBundler.get("groupIds", args);
    if (!args.containsKey("tournamentId")) {
      throw new IllegalStateException("required argument tournamentId is not set");
    }
    fragment.tournamentId = args.getInt("tournamentId");
    // containsKey is true even when the stored value is null, so a null title passes this check
    // and lands in the field as null.
    if (!args.containsKey("title")) {
      throw new IllegalStateException("required argument title is not set");
    }
    fragment.title = args.getString("title");
  }

  public TeamListFragment build() {
    TeamListFragment fragment = new TeamListFragment();
    // The builder's own Bundle becomes the fragment's arguments, which injectArgs reads back.
    fragment.setArguments(args);
    return fragment;
  }
}
