/*
 * Creates PlayerCareerFragment instances with their arguments stored in a Bundle, and copies those
 * arguments back into the fragment's fields. A player goes through the Parceler bundler together
 * with a boolean flag that marks it as set. playerId is stored as a plain int entry.
 */
package com.norrinor.ui.player;

import android.os.Bundle;

import com.norrinor.core.models.Player;

@SuppressWarnings("ALL")
public final class PlayerCareerFragmentBuilder {
  private static final com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler bundler = new com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler();


  private final android.os.Bundle args = new Bundle();

  public static final void injectArguments(PlayerCareerFragment f) {
    Bundle args = f.getArguments();
    {
      java.lang.String key = "com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.player";
      // The flag, not the player entry itself, decides whether player is read back. Without the
      // flag, the field stays null.
      if (args.getBoolean(key)) {
        f.player = (Player) bundler.get("player", args);
      }
    }
    // When the entry is absent, playerId keeps its default of 0.
    if (args.containsKey("playerId")) {
      f.playerId = args.getInt("playerId");
    }
  }

  public PlayerCareerFragment build() {
    PlayerCareerFragment fragment = new PlayerCareerFragment();
    // Every fragment built from this builder gets the same Bundle instance.
    fragment.setArguments(args);
    return fragment;
  }

  public PlayerCareerFragmentBuilder setPlayer(Player value) {
    String key = "com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.player";
    args.putBoolean(key, true);
    {
      bundler.put("player", value, args);
    }
    return this;
  }

  public PlayerCareerFragmentBuilder setPlayerId(int value) {
    args.putInt("playerId", value);
    return this;
  }
}
