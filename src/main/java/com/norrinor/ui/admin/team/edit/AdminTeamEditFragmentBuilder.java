package com.norrinor.ui.admin.team.edit;

import android.os.Bundle;

import com.norrinor.core.models.Team;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;

/**
 * The boolean flag records whether withTeam was called. injectArguments reads the team only when
 * that flag is set.
 */
public final class AdminTeamEditFragmentBuilder {
    private static final ParcelerArgsBundler bundler = new ParcelerArgsBundler();
    private final Bundle args = new Bundle();

    /**
     * Reads the optional team argument from the fragment's arguments into its field.
     *
     * @param f The fragment instance to inject the arguments into.
     */
    public static final void injectArguments(AdminTeamEditFragment f) {
        Bundle args = f.getArguments();
        // Without the flag, team stays null, which the fragment treats as add mode.
        if (args.getBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.team")) {
            f.team =
                    (Team) bundler.get("team", args);
        }
    }

    /**
     * Creates the {@link AdminTeamEditFragment} with the collected arguments.
     */
    public AdminTeamEditFragment build() {
        AdminTeamEditFragment fragment = new AdminTeamEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public AdminTeamEditFragmentBuilder withTeam(Team value) {
        args.putBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.team", true);
        bundler.put("team", value, args);
        return this;
    }
}
