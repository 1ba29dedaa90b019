/*
 * Shows one player of a tournament team: photo, name, role, jersey number, a highlighted stat and
 * the other stats. Arguments arrive through TPlayerFragmentBuilder. setupViews builds the
 * component, createPresenter takes the presenter from it, and onViewCreated either shows a passed
 * Player or asks the presenter to fetch it by id. The presenter calls back showPlayer,
 * showHighlightedStat and showStats, and the career link opens PlayerCareerFragment for the stored
 * player.
 */
package com.norrinor.ui.tournament.player;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.application.NorrinorApp;
import com.norrinor.core.models.Player;
import com.norrinor.core.models.Team;
import com.norrinor.core.ui.base.BaseMvpFragment;
import com.norrinor.mauedsport.R;
import com.norrinor.network.resultModels.NameValue;
import com.norrinor.ui.player.PlayerCareerFragment;
import com.norrinor.ui.player.PlayerCareerFragmentBuilder;
import com.norrinor.ui.team.stat.TeamStatFragment;
import com.norrinor.ui.team.stat.TeamStatFragmentBuilder;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

@FragmentWithArgs
public class TPlayerFragment extends BaseMvpFragment<TPlayerView, TPlayerPresenter> implements TPlayerView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tplayer_team_name)
    TextView teamName;

    @OnClick(R.id.tplayer_career_textview)
    void onCareerClick(View view){
        // Uses the player field, which holds either the passed argument or the player stored by
        // showPlayer after a fetch.
        PlayerCareerFragment fragment = new PlayerCareerFragmentBuilder().setPlayer(player).build();
        activity.replaceFragment(fragment, R.id.fragment_box);
    }

    @BindView(R.id.tplayer_role_textview)
    TextView playerRole;

    @BindView(R.id.tplayer_highlighted_stat_label_textview)
    TextView playerHilightedStatName;

    @BindView(R.id.tplayer_highlighted_stat_value_textview)
    TextView playerHighlightedStatValue;

    @BindView(R.id.tplayer_badge_imageview)
    CircleImageView playerImageView;

    @BindView(R.id.tplayer_stat_container)
    FrameLayout playerStatContainer;

    @BindView(R.id.tplayer_number)
    TextView playerNumber;

    /**
     * Required argument; when no player is passed, a value of 0 stops any loading.
     */
    @Arg
    int tournamentId;

    @Arg(bundler = ParcelerArgsBundler.class)
    Team team;

    /**
     * Optional and stays 0 when not supplied, which blocks loading by id if player is also absent.
     */
    @Arg(required = false)
    int playerId;

    /**
     * Optional; when present, onViewCreated shows it at once and fetches only the stats.
     */
    @Arg(bundler = ParcelerArgsBundler.class, required = false)
    Player player;

    /**
     * Built in setupViews and read by createPresenter, so setupViews must run first or
     * createPresenter throws a NullPointerException.
     */
    private TPlayerComponent component;
    private FragmentActivity activity;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // The cast throws unless getActivity() returns a com.norrinor.activity.FragmentActivity.
        // onCareerClick needs it for replaceFragment.
        activity = (FragmentActivity) getActivity();

        // Navigation is set on the host activity only when a toolbar was bound.
        if(toolbar != null) activity.setToolbarWithNavigation(toolbar);

        // Without a passed player, load it by its id
        if(player == null){
            // All three ids must be known. For example, tournamentId 5 with a team and playerId 0
            // loads nothing, and the view stays empty.
            if(tournamentId != 0 && team != null && playerId != 0){
                presenter.loadPlayer(tournamentId, team.getTeamId(), playerId);
                // The two requests are independent, so the player and stats results may arrive in
                // either order.
                presenter.loadPlayerStats(tournamentId, team.getTeamId(), playerId);
                return;
            }
            return;
        }
        showPlayer(player);

        // Player details are already known here, so only stats are requested, using the passed
        // player's id rather than the playerId argument.
        presenter.loadPlayerStats(tournamentId, this.team.getTeamId(), player.getPlayerId());

    }

    @Override
    public void showStats(List<NameValue> nameValues) {

        TeamStatFragment teamStatFragment = new TeamStatFragmentBuilder().withTeamStats(nameValues).build();
        // Each call swaps a new stats fragment into the container; commit schedules the change
        // rather than applying it at once.
        getChildFragmentManager().beginTransaction().replace(R.id.tplayer_stat_container, teamStatFragment).commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tplayer;
    }

    @Override
    protected void setupViews() {
        // Takes AppComponent from the application object, so the host's Application must be a
        // NorrinorApp or the cast throws.
        component = DaggerTPlayerComponent.builder()
                .setAppComponent(((NorrinorApp) getActivity().getApplication()).getAppComponent())
                .build();
    }

    @Override
    public TPlayerPresenter createPresenter() {
        return component.presenter();
    }

    @Override
    public void showPlayer(Player player) {
        // Stored so onCareerClick can open the career of a player that was fetched rather than
        // passed.
        this.player = player;
        toolbar.setTitle(player.getName());
        // The team name comes from the team argument, not from the player.
        teamName.setText(team.getName());
        // An empty role is shown as a dash.
        playerRole.setText(player.getRole().isEmpty() ? "-" : player.getRole());
        // An empty jersey number hides the view entirely instead of showing blank text.
        if(player.getJerseyNumber().isEmpty()) playerNumber.setVisibility(View.GONE);
        else playerNumber.setText(player.getJerseyNumber());
        // Glide loads the photo asynchronously and ties the request to this fragment's lifecycle.
        Glide.with(this).load(player.getPhotoUrl()).into(playerImageView);
    }

    @Override
    public void showHighlightedStat(NameValue stat) {
        playerHilightedStatName.setText(stat.getName());
        // Each grouped stat overwrites the previous text, so when there are several, only the last
        // one delivered stays visible.
        playerHighlightedStatValue.setText(stat.getValue().toString());
    }
}
