/*
 * Shows one team, or a single player, within a tournament: a header with name, badge and follow
 * button, and a tabbed pager of detail pages. The team either arrives ready-made as an argument or
 * is fetched through the presenter by tournament and team id, and both paths end in bindTeam.
 * Follow clicks go to the presenter, which answers with showFollowed or showUnfollowed. Those
 * methods also write the flag back into the held Team, so the next click sends the opposite
 * request.
 */
package com.norrinor.ui.tournament.team;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.application.NorrinorApp;
import com.norrinor.core.models.Team;
import com.norrinor.core.ui.base.BaseMvpFragment;
import com.norrinor.mauedsport.R;
import com.norrinor.ui.player.PlayerCareerFragmentBuilder;
import com.norrinor.ui.team.TeamCareerFragmentBuilder;
import com.google.android.material.tabs.TabLayout;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;

@FragmentWithArgs
public class TournamentTeamFragment extends BaseMvpFragment<TournamentTeamView, TournamentTeamPresenter>
        implements TournamentTeamView {
    /**
     * Set in setupViews and read by createPresenter, so createPresenter needs setupViews to have
     * run first.
     */
    private TournamentTeamComponent component;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.team_name)
    TextView teamName;
    @BindView(R.id.team_photo)
    ImageView teamPhotoImageView;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.team_tournament_name)
    TextView tournamentNameView;
    @BindView(R.id.team_follow_btn)
    ImageView followTeamButton;
    @BindView(R.id.team_follow_progress)
    ProgressBar followProgressWheel;
    @BindView(R.id.team_founded_value)
    TextView teamFoundedValue;
    @BindView(R.id.team_founded_label)
    TextView teamFoundedLabel;

    private FragmentActivity activity;

    /**
     * Optional. When it is absent, teamId must be non-zero so the team can be loaded instead.
     */
    @Arg(bundler = ParcelerArgsBundler.class, required = false)
    Team team;
    /**
     * Picks the player endpoint for loading, hides the follow controls in hideTeamInfo, and
     * chooses the player career screen in onCareerClick.
     */
    @Arg(required = false)
    boolean teamIsPlayer;

    @Arg
    String tournamentName;
    /**
     * Zero counts as unset; if team is also null, onViewCreated throws.
     */
    @Arg(required = false)
    int teamId;
    @Arg
    Integer tournamentId;

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // May be null if the fragment is not attached; in that case toolbar setup is skipped.
        activity = (FragmentActivity) getActivity();
        if (activity != null) activity.setToolbarWithNavigation(toolbar);
        // Starts with an empty title and hidden founded fields until a team is bound.
        hideTeamInfo();
        // Example: with team null and teamId 0 this throws. With team null and teamId 7 it loads
        // team 7 asynchronously and binds it later in setTeam. With a team present it binds at
        // once.
        if(team == null)
            if(teamId == 0)
                throw new RuntimeException("team and teamId not set!");
            else
                presenter.loadTeam(tournamentId, teamId, teamIsPlayer);
        else
            bindTeam();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tournamentteam;
    }

    @Override
    protected void setupViews() {
        // Casts the activity's application to NorrinorApp, so it fails if the application is any
        // other type.
        component = DaggerTournamentTeamComponent.builder()
                .appComponent(((NorrinorApp) getActivity().getApplication()).getAppComponent()).build();
    }

    @Override
    public TournamentTeamPresenter createPresenter() {
        return component.getPresenter();
    }

    @Override
    public void setTeam(Team team) {
        this.team = team;
        bindTeam();
    }

    private void hideTeamInfo() {
        teamFoundedLabel.setVisibility(View.GONE);
        teamFoundedValue.setVisibility(View.GONE);
        boolean isPlayer = (teamIsPlayer) ? true : false;
        // Players get no follow button or progress indicator.
        followTeamButton.setVisibility((isPlayer) ? View.GONE : View.VISIBLE);
        followProgressWheel.setVisibility(isPlayer ? View.GONE : View.VISIBLE);
        toolbar.setTitle("");
    }

    private void bindTeam() {
        toolbar.setTitle(team.getName());
        tournamentNameView.setText(tournamentName);
        teamName.setText(team.getName());
        Glide.with(this).load(team.getBadgeImg()).into(teamPhotoImageView);
        // Shows the team's current follow flag on the button.
        if (this.team.isFollowed())
            showFollowed();
        else
            showUnfollowed();

        // Each bind installs a new adapter built around the currently held Team.
        viewPager.setAdapter(new TournamentTeamPagerAdapter(getChildFragmentManager(), team, tournamentId));
        // Keeps up to two pages on either side alive, so with three tabs every page stays created.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);

        // tab icons depend on whether the team is a single player (one tab less)
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                switch (i) {
                    case 0:
                        // Icons are given as raw resource ids. For a team, tab 0 is the players
                        // page; for a player, tab 0 is the stats page, matching the pager
                        // adapter's shift by one.
                        tab.setIcon((!team.getTeamIsPlayer()) ? 2131231124 : 2131231125);
                        break;
                    case 1:
                        tab.setIcon((team.getTeamIsPlayer()) ? 2131231127 : 2131231125);
                        break;
                    case 2:
                        tab.setIcon(2131231127);
                        break;
                }
            }
        }
    }

    @OnClick(R.id.team_follow_btn)
    void followTeamClicked(View v) {
        // Ignores clicks until a team is bound.
        if (team == null)
            return;
        // Shows a pending state (spinner on, icon cleared) until the presenter calls back with the
        // result.
        followProgressWheel.setVisibility(View.VISIBLE);
        followTeamButton.setBackgroundResource(R.drawable.circle_green_white);
        followTeamButton.setImageDrawable(null);
        // The current flag picks the request: a followed team gets an unfollow request, otherwise
        // a follow request.
        if (team.isFollowed())
            presenter.unfollowTeam(team.getTeamId());
        else
            presenter.followTeam(team.getTeamId());
    }

    @Override
    public void showUnfollowed() {
        // INVISIBLE keeps the spinner's space in the layout.
        followProgressWheel.setVisibility(View.INVISIBLE);
        // Writing the flag back makes the next click send the opposite request.
        this.team.setFollowed(false);
        followTeamButton.setBackgroundResource(R.drawable.circle_green);
        followTeamButton.setImageResource(2131231070);
    }

    @Override
    public void showFollowed() {
        followProgressWheel.setVisibility(View.INVISIBLE);
        // Same write-back as showUnfollowed, but with the flag set.
        this.team.setFollowed(true);
        followTeamButton.setBackgroundResource(R.drawable.circle_green_white);
        followTeamButton.setImageResource(2131231069);
    }

    @OnClick(R.id.career_btn)
    void onCareerClick(View v) {
        BaseMvpFragment fragment;
        // Players open the player career screen keyed by the teamId argument; teams open the team
        // career screen with the bound Team.
        if(teamIsPlayer)
            fragment = new PlayerCareerFragmentBuilder().setPlayerId(teamId).build();
        else
            fragment = new TeamCareerFragmentBuilder().team(team).build();
        // Swaps the content of the activity's fragment_box container.
        activity.replaceFragment(fragment, R.id.fragment_box);
    }
}
