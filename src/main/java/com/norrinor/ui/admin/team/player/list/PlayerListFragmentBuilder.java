/*
 * Packs the team and teamName into a Bundle for a new PlayerListFragment, and later reads them
 * back onto the fragment's fields. The constructor fills one Bundle and build attaches it to a
 * fresh fragment. injectArguments reads the Bundle back and fails fast when the Bundle or either
 * argument is missing.
 */
package com.norrinor.ui.admin.team.player.list;

import android.os.Bundle;

import com.norrinor.core.models.Team;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;

/**
 * This class is used to build new instances of {@link PlayerListFragment} and to inject the
 * arguments into it.
 */
public final class PlayerListFragmentBuilder {

  private final Bundle mArguments;

  /**
   * Shared by all builders; it stores team with Parceler under the key team.
   */
  private static final ParcelerArgsBundler teamBundler = new ParcelerArgsBundler();

  /**
   * Create the builder for {@link PlayerListFragment}.
   *
   * Required class members:
   * 0. teamName
   * 1. team
   *
   */
  public PlayerListFragmentBuilder(Team team, String teamName) {
    mArguments = new Bundle();
    // A marker flag set to true under this fixed key. injectArguments checks this key, not team
    // itself, to decide whether team was supplied.
    mArguments.putBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.team", true);
    teamBundler.put("team", team, mArguments);
    mArguments.putString("teamName", teamName);
  }

  public static final void injectArguments(PlayerListFragment target) {
    Bundle args = target.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }

    String argteamName;
    // Only presence is checked, so a null teamName given to the constructor still passes.
    if (!args.containsKey("teamName")) {
      throw new IllegalStateException("required argument teamName is not set");
    }
    argteamName = args.getString("teamName");
    target.teamName = argteamName;


    Team argteam;
    if (!args.containsKey("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.team")) {
      throw new IllegalStateException("required argument team is not set");
    }
    argteam = (Team) teamBundler.get("team", args);
    target.team = argteam;

  }

  public PlayerListFragment build() {
    PlayerListFragment fragment = new PlayerListFragment();
    fragment.setArguments(mArguments);

    return fragment;
  }
}
