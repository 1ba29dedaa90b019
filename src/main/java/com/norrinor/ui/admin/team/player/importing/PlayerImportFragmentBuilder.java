/*
 * Creates PlayerImportFragment instances with their required team argument and reads it back
 * later. The constructor stores the team in a Bundle through ParcelerArgsBundler together with a
 * marker flag, build() attaches that Bundle, and injectArguments copies the team into the
 * fragment's field.
 */
package com.norrinor.ui.admin.team.player.importing;

import android.os.Bundle;

import com.norrinor.core.models.Team;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;

public final class PlayerImportFragmentBuilder {
  private final Bundle mArguments;

  public PlayerImportFragmentBuilder(Team team) {
    mArguments = new Bundle();
    // injectArguments checks for this boolean marker, while the team itself is stored under the
    // "team" key.
    mArguments.putBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.team", true);
    bundler.put("team", team, mArguments);
  }

  private static final ParcelerArgsBundler bundler = new ParcelerArgsBundler();

  /**
   * Inject the arguments of the fragment {@link PlayerImportFragment} from the bundle into the injectTarget
   */
  public static final void injectArguments(PlayerImportFragment injectTarget) {
    Bundle args = injectTarget.getArguments();
    // Throws IllegalStateException when the arguments or the marker are absent, so a fragment made
    // without this builder fails at once.
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }

    if (!args.containsKey("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.team")) {
      throw new IllegalStateException("required argument team is not set");
    }
    injectTarget.team = (com.norrinor.core.models.Team)bundler.get("team", args);
  }

  public PlayerImportFragment build() {
    PlayerImportFragment fragment = new PlayerImportFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }
}
