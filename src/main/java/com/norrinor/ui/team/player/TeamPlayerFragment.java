/*
 * Shows a team's roster as a list split into a staff section and a player section with sticky
 * headers, and opens a tapped player's detail screen in the host activity. The presenter is built
 * from the component made in setupViews and loads the roster for the team id and optional
 * tournament id. setData then clears the adapter and refills it section by section. The instance
 * is retained, so onViewCreated takes the current host activity and builds a new adapter for each
 * view.
 */
package com.norrinor.ui.team.player;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.application.NorrinorApp;
import com.norrinor.core.models.Team;
import com.norrinor.core.ui.base.BaseLceViewStateFragment;
import com.norrinor.mauedsport.R;
import com.norrinor.network.resultModels.TextHeader;
import com.norrinor.network.resultModels.lists.PlayerList;
import com.norrinor.ui.player.PlayerCareerFragment;
import com.norrinor.ui.player.PlayerCareerFragmentBuilder;
import com.norrinor.ui.shared.adapter.ManualFlexibleStickyAdapter;
import com.norrinor.ui.tournament.player.TPlayerFragment;
import com.norrinor.ui.tournament.player.TPlayerFragmentBuilder;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;
import com.hannesdorfmann.mosby.mvp.viewstate.lce.LceViewState;
import com.hannesdorfmann.mosby.mvp.viewstate.lce.data.RetainingLceViewState;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.ArrayList;
import java.util.List;

@FragmentWithArgs
public class TeamPlayerFragment extends BaseLceViewStateFragment<RecyclerView, List<PlayerList>, TeamPlayerView, TeamPlayerPresenter> implements FlexibleAdapter.OnItemClickListener, TeamPlayerView {

    private TeamPlayerComponent component;
    @Arg(required = false)
    int tournamentId;

    /**
     * Required, and passed through the Parceler bundler. loadData reads its team id, and taps
     * inside a tournament pass it on to the player screen.
     */
    @Arg(bundler = ParcelerArgsBundler.class)
    Team team;

    /**
     * Recreated with each view as the adapter's starting list.
     */
    private List<PlayerList> items;
    private ManualFlexibleStickyAdapter<PlayerList> adapter;


    @BindView(R.id.contentView) RecyclerView recyclerView;
    @BindView(R.id.refreshLayout) SwipeRefreshLayout refreshLayout;
    @BindView(R.id.placeholderBox)
    RelativeLayout placeholderLayout;
    @BindView(R.id.placeholderImage)
    ImageView placeholderImage;
    @BindView(R.id.placeholderTitle)
    TextView placeholderTtile;
    @BindView(R.id.placeholderDesc)
    TextView placeholderDesc;
    @BindView(R.id.sticky_header_container_2) FrameLayout stickyContainer;
    /**
     * Assigned in d2 by a cast, so the host must be com.norrinor.activity.FragmentActivity or the
     * cast fails.
     */
    private FragmentActivity activity;

    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        return null;
    }

    @Override
    public LceViewState<List<PlayerList>, TeamPlayerView> createViewState() {
        return new RetainingLceViewState<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lce;
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        this.component = DaggerTeamPlayerComponent.builder().setAppComponent(((NorrinorApp) getActivity().getApplication()).getAppComponent()).build();
    }

    private void setupRecyclerView() {
        items = new ArrayList<>();

        // Headers are shown as soon as items are added, and they stay pinned at the top while
        // their section scrolls.
        adapter = new ManualFlexibleStickyAdapter<>(items, this, stickyContainer);
        adapter.setDisplayHeadersAtStartUp(true);
        adapter.setStickyHeaders(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The retained instance outlives its activity, so the current one is taken with each view.
        activity = (FragmentActivity) getActivity();

        setupRecyclerView();
    }

    @Override
    public boolean onItemClick(View view, int position) {
        // Without a tournament, the tap opens the player's career screen; with a tournament id, it
        // opens the tournament player screen for this team. Both replace the content of
        // fragment_box in the host activity, and a position without an item returns false.
        PlayerList playerList = adapter.getItem(position);

        if (playerList != null) {
            if (tournamentId == 0) {
                PlayerCareerFragment cpfm = new PlayerCareerFragmentBuilder()
                        .setPlayerId(playerList.getPlayerId())
                        .build();
                activity.replaceFragment(cpfm, R.id.fragment_box);
            } else {
                TPlayerFragment fragment = new TPlayerFragmentBuilder(team, tournamentId).playerId(playerList.getPlayerId()).build();
                activity.replaceFragment(fragment, R.id.fragment_box);
            }

            return true;
        }

        return false;
    }

    @Override
    public TeamPlayerPresenter createPresenter() {
        return component.createPresenter();
    }

    @Override
    public List<PlayerList> getData() {
        // Always returns null; the roster lives only in the adapter.
        return null;
    }

    @Override
    public void showEmpty() {
        placeholderLayout.setVisibility(View.VISIBLE);

        Glide.with(getContext())
                .load(2131230924)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(placeholderImage);

        placeholderDesc.setText(getString(R.string.empty_state_player_list));
    }

    @Override public void loadData(boolean pullToRefresh) {
        // The pull-to-refresh flag is ignored. Every load asks for this team's whole roster in the
        // given tournament, which is 0 when none was passed.
        presenter.loadPlayers(tournamentId, team.getTeamId());
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        setRetainInstance(true);

        // The activity is also taken here so it is set before the first view exists; onViewCreated
        // replaces it after a recreation.
        activity = (FragmentActivity) getActivity();
    }

    @Override
    public void showResults() {
        placeholderLayout.setVisibility(View.GONE);
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        // Turns swiping off, then reports a pull-to-refresh load to the base class whatever the
        // caller passed.
        refreshLayout.setEnabled(false);

        super.showLoading(true);

    }

    @Override
    public void setData(List<PlayerList> playerList) {
        // Each load starts from an empty adapter, headers and footers included, so rosters do not
        // stack. A null or empty list therefore leaves the list blank.
        adapter.clear();
        adapter.removeAllScrollableHeaders();
        adapter.removeAllScrollableFooters();
        refreshLayout.setEnabled(false);
        int playerCount = 0;
        int coachCount = 0;

        if (null == playerList || playerList.isEmpty()) {
            return;
        }

        // New header objects are made on each call. Every item in a section points to the same
        // header, which groups them under it.
        TextHeader headerPlayer = new TextHeader(getString(R.string.dis_players));
        TextHeader headerCoach = new TextHeader(getString(R.string.dis_staff));

        List<PlayerList> playerSection = new ArrayList<>();
        List<PlayerList> staffSection = new ArrayList<>();

        // Splits the roster in one pass and keeps the order within each section. Staff items only
        // get their header here, while players are also marked enabled.
        for (PlayerList p: playerList) {
            if (p.isStaff()) {
                p.setHeader(headerCoach);

                staffSection.add(p);
                continue;
            }

            p.setEnabled(true);
            p.setHeader(headerPlayer);

            playerSection.add(p);
        }

       // Staff are added before players. Each item's index within its section comes from a running
       // count, so three staff get 0, 1 and 2 under the staff header, and players restart at 0
       // under theirs.
       if (staffSection.size() > 0) {
           for (PlayerList p: staffSection) {
               p.setEnabled(false);
               adapter.addItemToSection(p, headerCoach, coachCount);
               coachCount++;
           }
       }

       if (playerSection.size() > 0) {
           for (PlayerList p: playerSection) {
               adapter.addItemToSection(p, headerPlayer, playerCount);
               playerCount++;
           }
       }
    }
}
