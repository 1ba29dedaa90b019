/*
 * Packs team, player and userId into a fragment's argument Bundle and reads them back. build
 * creates a PlayerFormFragment with the bundle, and injectArguments copies the stored values into
 * the fragment's fields. Team and Player go through ParcelerArgsBundler, each with a boolean flag
 * marking that it was stored.
 */
package com.norrinor.ui.shared.playerForm;

import android.os.Bundle;

import com.norrinor.core.models.Player;
import com.norrinor.core.models.Team;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;

public final class PlayerFormFragmentBuilder {
  private static final ParcelerArgsBundler bundler = new ParcelerArgsBundler();

  private final Bundle args = new Bundle();

  public static final void injectArguments(PlayerFormFragment fragment) {
    // Expects the fragment's arguments to be set, as build does.
    Bundle args = fragment.getArguments();
    // Each object argument is read only when its flag is true, so a missing team or player leaves
    // that field null.
    if (args.getBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.team")) {
      fragment.team = (Team) bundler.get("team", args);
    }
    // containsKey tells an absent userId, which stays null, from a stored one.
    if (args.containsKey("userId")) {
      fragment.userId = args.getInt("userId");
    }
    if (args.getBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.player")) {
      fragment.player = (Player) bundler.get("player", args);
    }
  }

  public PlayerFormFragmentBuilder withTeam(Team team) {
    args.putBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.team", true);
    bundler.put("team", team, args);
    return this;
  }

  public PlayerFormFragmentBuilder withUserId(Integer userId) {
    // Unboxing means a null userId throws NullPointerException.
    args.putInt("userId", userId);
    return this;
  }

  public PlayerFormFragmentBuilder withPlayer(Player player) {
    args.putBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.player", true);
    bundler.put("player", player, args);
    return this;
  }

  public PlayerFormFragment build() {
    PlayerFormFragment fragment = new PlayerFormFragment();
    fragment.setArguments(args);
    return fragment;
  }
}
