/*
 * Shows a team's header, a follow toggle and four tabbed pages of the team's history. The team
 * arrives either whole as an argument or as an id; with an id, the presenter fetches the team and
 * calls showTeam. populateTeam then fills the header, follow state and pager. Follow clicks put
 * the button in a pending look and ask the presenter to follow or unfollow; the reply through
 * showFollowing or showNotFollowing clears that look and records the state on the Team object. The
 * tournament views and career button stay hidden, and the founding views show only when a founding
 * date exists.
 */
package com.norrinor.ui.team;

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
import com.google.android.material.tabs.TabLayout;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;

@FragmentWithArgs
public class TeamCareerFragment extends BaseMvpFragment<TeamCareerView, TeamCareerPresenter> implements TeamCareerView {

    /**
     * An int argument, so an absent teamId reads as 0, which onViewCreated treats as no id.
     */
    @Arg(required = false)
    int teamId;
    @Arg(required = false, bundler = ParcelerArgsBundler.class)
    Team team;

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
    @BindView(R.id.tournament_bar_bg)
    View tournamentBarView;
    @BindView(R.id.tournament_bar_icon)
    ImageView tournamentBarIcon;
    @BindView(R.id.team_founded_value)
    TextView teamFoundedValue;
    @BindView(R.id.team_founded_label)
    TextView teamFoundedLabel;
    @BindView(R.id.career_btn)
    TextView careerBtn;

    /**
     * Set in setupViews; createPresenter reads it, so it needs setupViews to have run first.
     */
    private TeamCareerComponent component;

    private FragmentActivity activity;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tournamentteam;
    }

    @Override
    protected void setupViews() {
        // Casts the application to NorrinorApp to reach the shared AppComponent.
        component = DaggerTeamCareerComponent.builder().appComponent(((NorrinorApp) getActivity().getApplication()).getAppComponent()).build();
    }

    @Override
    public TeamCareerPresenter createPresenter() {
        return component.createPresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.activity = (FragmentActivity) getActivity();
        this.activity.setToolbarWithNavigation(toolbar);
        toolbar.setTitle(R.string.history);

        teamFoundedLabel.setVisibility(View.GONE);
        teamFoundedValue.setVisibility(View.GONE);
        tournamentNameView.setVisibility(View.GONE);
        tournamentBarIcon.setVisibility(View.GONE);
        tournamentBarView.setVisibility(View.GONE);
        careerBtn.setVisibility(View.GONE);

        // A passed team wins over an id. With teamId 0 and no team, nothing loads and the header
        // keeps its layout defaults.
        if ((team == null) && (teamId != 0)) {
            getPresenter().loadTeam(teamId);
        } else if (team != null) {
            populateTeam();
        }
    }

    /**
     * Needs a non-null team, so it is reached only after team is set by argument or by showTeam.
     * An empty founding string keeps both founding views hidden.
     */
    void populateTeam() {
        if(!team.getFoundation().isEmpty()){
            teamFoundedLabel.setVisibility(View.VISIBLE);
            teamFoundedValue.setVisibility(View.VISIBLE);
            teamFoundedValue.setText(team.getFoundation());
        }

        teamName.setText(team.getName());
        Glide.with(this).load(team.getBadgeImg()).into(teamPhotoImageView);
        if (team.isFollowed()) {
            showFollowing();
        } else {
            showNotFollowing();
        }
        viewPager.setAdapter(new TeamCareerPagerAdapter(getChildFragmentManager(), team));
        // With four pages, a limit of 3 keeps every page alive while switching tabs.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);

        // Icon indices follow TeamCareerPagerAdapter's page order: tournaments, players, stats,
        // media.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                continue;
            }
            switch (i) {
                case 0:
                    tab.setIcon(R.drawable.trophy_selected);
                    break;
                case 1:
                    tab.setIcon(R.drawable.team_selected);
                    break;
                case 2:
                    tab.setIcon(R.drawable.stats_selected);
                    break;
                case 3:
                    tab.setIcon(R.drawable.video_selected);
                    break;
            }
        }
    }

    @Override
    public void showTeam(Team team) {
        // Replaces any team from the arguments, so later follow clicks use the loaded one.
        this.team = team;
        populateTeam();
    }

    @OnClick(R.id.team_follow_btn)
    void followTeamClicked(View view) {
        // Clicks that come before the team has loaded are ignored.
        if (team == null) {
            return;
        }
        // A spinner shows over an emptied button until the presenter answers. The call is chosen
        // from the followed flag as it stands before that reply.
        followProgressWheel.setVisibility(View.VISIBLE);
        followTeamButton.setBackgroundResource(R.drawable.circle_green_white);
        followTeamButton.setImageDrawable(null);
        if (team.isFollowed()) {
            getPresenter().unfollowTeam(team.getTeamId());
        } else {
            getPresenter().followTeam(team.getTeamId());
        }
    }

    @Override
    public void showNotFollowing() {
        followProgressWheel.setVisibility(View.INVISIBLE);
        this.team.setFollowed(false);
        followTeamButton.setBackgroundResource(R.drawable.circle_green);
        followTeamButton.setImageResource(R.drawable.ic_team_follow_white);
    }

    @Override
    public void showFollowing() {
        followProgressWheel.setVisibility(View.INVISIBLE);
        this.team.setFollowed(true);
        followTeamButton.setBackgroundResource(R.drawable.circle_green_white);
        followTeamButton.setImageResource(R.drawable.ic_team_following_green);
    }
}
