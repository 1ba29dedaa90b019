package com.norrinor.ui.admin.team.detail;

import android.os.Bundle;

import com.norrinor.core.models.Team;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;

/**
 * This builder provides a strongly typed API to build a fragment in a safe way.
 * Returns a {@link AdminTeamDetailFragment} instance.
 *
 */
public final class AdminTeamDetailFragmentBuilder {

    //Argument Bundler
    private final static ParcelerArgsBundler bundler = new ParcelerArgsBundler();

    //Bundle that contains the arguments
    private final Bundle args;

    /**
     * Creates a new Builder. The given parameters are equivalent to the same-named parameters from
     * AdminTeamDetailFragment
     *
     */
    public  AdminTeamDetailFragmentBuilder(
            Team team
    ) {
        this.args = new Bundle();
        // injectArguments checks this marker key, not "team" itself, to decide whether the
        // argument was set.
        this.args.putBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.team", true);
        this.bundler.put("team", team, args);
    }

    /**
     * Injects the arguments set via this builder into the given fragment
     * This method will throw a runtime error if the following required arguments aren't set:<br>
     * <ul>
     *<li>team</li>
     *</ul>
     *
     */
    public static final void injectArguments(AdminTeamDetailFragment fragment) {
        // Throws IllegalStateException when the fragment has no arguments or the team marker is
        // missing.
        Bundle args = fragment.getArguments();
        if (args == null) {
            throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
        }
        if (!args.containsKey("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.team")) {
            throw new IllegalStateException("required argument team is not set");
        }
        fragment.team = bundler.get("team", args); // Fragment field team
    }

    /**
     * Creates the fragment instance and sets the saved arguments (if there are any so far).
     * This methods defaults to {@link AdminTeamDetailFragment#AdminTeamDetailFragment()}.
     *
     * @return the created fragment
     */
    public AdminTeamDetailFragment build() {
        // Every build() passes this builder's single Bundle, so fragments built from one builder
        // share it.
        AdminTeamDetailFragment fragment = new AdminTeamDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
