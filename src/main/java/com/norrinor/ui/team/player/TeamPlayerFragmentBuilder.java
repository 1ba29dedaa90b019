/*
 * Packs a team player fragment's arguments into a Bundle and unpacks them into the fragment's
 * fields. The team goes through a shared Parceler bundler together with a marker flag, and the
 * tournament id is an optional plain int. build attaches the bundle to a new fragment, and inject
 * copies the values back.
 */
package com.norrinor.ui.team.player;

import android.os.Bundle;

import com.norrinor.core.models.Team;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;

public final class TeamPlayerFragmentBuilder {
    private final Bundle bundle;

        private static final ParcelerArgsBundler bundler = new ParcelerArgsBundler();

    public TeamPlayerFragmentBuilder(Team team) {
        bundle = new Bundle();
        // Marks that the team argument is stored through the custom bundler
        bundle.putBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.team", true);
        bundler.put("team", team, bundle);
    }

    public final static void inject(TeamPlayerFragment fragment) {
    Bundle args = fragment.getArguments();

    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }

                if (args.containsKey("tournamentId")) {
                    fragment.tournamentId = args.getInt("tournamentId");
                }

                // The required check looks for the marker flag, not the "team" key itself, so a
                // bundle holding a team without the flag is rejected.
                if (!args.containsKey("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.team")) {
                      throw new IllegalStateException("required argument team is not set");
                    }
        fragment.team = (Team) bundler.get("team", args);
      }

    public TeamPlayerFragment build() {
    TeamPlayerFragment fragment = new TeamPlayerFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

    public TeamPlayerFragmentBuilder setTournamentId(int tournamentId) {
    bundle.putInt("tournamentId", tournamentId);
    return this;
  }
}
