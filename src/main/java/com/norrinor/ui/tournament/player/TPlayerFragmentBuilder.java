/*
 * Carries the player screen's arguments in a Bundle and reads them back into a TPlayerFragment.
 * The constructor stores the required team, through the Parceler bundler plus a boolean marker
 * key, and the tournament id. playerId can be added before build attaches the Bundle to a new
 * fragment. injectArguments later copies the values into the fragment's fields and throws
 * IllegalStateException when the Bundle or a required value is absent.
 */
package com.norrinor.ui.tournament.player;

import android.os.Bundle;

import com.norrinor.core.models.Player;
import com.norrinor.core.models.Team;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;

public final class TPlayerFragmentBuilder {

    private final Bundle args;

    private static final ParcelerArgsBundler bundler = new ParcelerArgsBundler();

    public TPlayerFragmentBuilder(Team team, int tournamentId) {
        args = new Bundle();
        // injectArguments tests this marker key, not the "team" key, to decide whether the team
        // was set.
        args.putBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.team", true);
        bundler.put("team", team, args);
        args.putInt("tournamentId", tournamentId);
    }

/**

* Inject the supplied {@link TPlayerFragment fragment} with the current arguments of its argument bundle.

*/
public static final void injectArguments(TPlayerFragment fragment){
final Bundle args = fragment.getArguments();
if (args == null) {
throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
}
if (!args.containsKey("tournamentId")) {
throw new IllegalStateException("required argument tournamentId is not set");
}
fragment.tournamentId = args.getInt("tournamentId");
if (!args.containsKey("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.team")) {
throw new IllegalStateException("required argument team is not set");
}
fragment.team = (Team)bundler.get("team", args);
// getBoolean returns false for a missing key, so player stays null unless its marker was stored.
if (args.getBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.player")) {
	fragment.player = (Player)bundler.get("player", args);
}
// Optional; without the key the fragment keeps its default of 0.
if (args.containsKey("playerId")) {
	fragment.playerId = args.getInt("playerId");
}
}
/**

* Creates a new instance of {@link TPlayerFragment TPlayerFragment} injected with the previously set arguments.

*/
public TPlayerFragment build(){
TPlayerFragment fragment = new TPlayerFragment();
fragment.setArguments(args);
return fragment;
}

public TPlayerFragmentBuilder playerId(int value) {
	args.putInt("playerId", value);
	return this;
}

}
