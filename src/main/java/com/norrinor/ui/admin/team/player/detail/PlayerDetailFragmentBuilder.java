/*
 * Packs a player, team and team name into a fragment's arguments Bundle and reads them back into
 * the fragment's fields. Team and player go through the Parceler bundler, each paired with a
 * boolean marker key whose presence injectArguments checks; teamName is stored as a plain string.
 * injectArguments expects a fragment whose arguments came from build(), and throws
 * IllegalStateException when the Bundle or any required key is absent.
 */
package com.norrinor.ui.admin.team.player.detail;

import android.os.Bundle;

import com.norrinor.core.models.Player;
import com.norrinor.core.models.Team;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;

public final class PlayerDetailFragmentBuilder {
  private static final ParcelerArgsBundler bundler = new ParcelerArgsBundler();

  private final Bundle args;

  public PlayerDetailFragmentBuilder(Player player, Team team, String teamName) {
    args = new Bundle();
    // The marker key only records that the value under "player" was stored by the bundler;
    // injectArguments tests for this key, not for "player" itself.
    args.putBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.player", true);
    bundler.put("player", player, args);
    args.putBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.team", true);
    bundler.put("team", team, args);
    args.putString("teamName", teamName);
  }

  public static final void injectArguments(PlayerDetailFragment instance) {
    Bundle args = instance.getArguments();
    if (args == null) throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    // Checks run in the order teamName, team, player, so the first missing one is the one
    // reported.
    if (!args.containsKey("teamName")) {
      throw new IllegalStateException("required argument teamName is not set");
    }
    instance.teamName = args.getString("teamName");
    if (!args.containsKey("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.team")) {
      throw new IllegalStateException("required argument team is not set");
    }
    // The bundler returns an untyped value that is cast back to the model type.
    instance.team = (com.norrinor.core.models.Team) bundler.get("team", args);
    if (!args.containsKey("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.player")) {
      throw new IllegalStateException("required argument player is not set");
    }
    instance.player = (com.norrinor.core.models.Player) bundler.get("player", args);
  }

  public PlayerDetailFragment build() {
    PlayerDetailFragment fragment = new PlayerDetailFragment();
    fragment.setArguments(args);
    return fragment;
  }
}
