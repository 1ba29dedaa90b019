/*
 * Shows the tournaments a team took part in, grouped under sticky season headers, and opens a
 * tournament's home screen on tap. setupViews builds the component, and createPresenter asks that
 * component for a presenter, so setupViews must run first. loadData asks the presenter for the
 * seasons of teamId. The presenter answers through setData or showEmptyState. The instance is
 * retained across configuration changes, and the retaining view state reads the shown list back
 * through getData.
 */
package com.norrinor.ui.team.tournament;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.application.NorrinorApp;
import com.norrinor.core.ui.base.BaseLceViewStateFragment;
import com.norrinor.fragment.TournamentHomeFragment;
import com.norrinor.mauedsport.R;
import com.norrinor.network.resultModels.Season;
import com.norrinor.network.resultModels.TextHeader;
import com.norrinor.network.resultModels.TournamentList;
import com.norrinor.network.resultModels.tournaments.Tournament;
import com.norrinor.ui.shared.adapter.ManualFlexibleStickyAdapter;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.hannesdorfmann.mosby.mvp.viewstate.lce.LceViewState;
import com.hannesdorfmann.mosby.mvp.viewstate.lce.data.RetainingLceViewState;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@FragmentWithArgs
public class TeamTournamentFragment extends BaseLceViewStateFragment<RecyclerView, List<Season>, TeamTournamentView,
        TeamTournamentPresenter> implements FlexibleAdapter.OnItemClickListener, TeamTournamentView {

    @BindView(R.id.contentView) RecyclerView recyclerView;
    @BindView(R.id.refreshLayout) SwipeRefreshLayout refreshLayout;
    @BindView(R.id.placeholderBox) RelativeLayout placeholderLayout;
    @BindView(R.id.placeholderImage) ImageView placeholderImage;
    @BindView(R.id.placeholderTitle) TextView placeholderTtile;
    @BindView(R.id.placeholderDesc) TextView placeholderDesc;
    @BindView(R.id.sticky_header_container_1) FrameLayout stickyContainer;

    /**
     * Filled from the fragment arguments by the builder's inject. It is compared with each
     * tournament's winner team id to mark wins.
     */
    @Arg int teamId;

    private FragmentActivity activity;
    private TeamTournamentComponent component;
    private ManualFlexibleStickyAdapter<TournamentList> adapter;
    /**
     * Holds the seasons as last passed to setData, in server order, and is returned by getData for
     * the view state. It is null or empty when nothing was listed.
     */
    private List<Season> seasons;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lce;
    }

    @Override
    protected void setupViews() {
        // Casts the application to NorrinorApp, so the app must run under that class.
        component = DaggerTeamTournamentComponent.builder().appComponent(((NorrinorApp) requireActivity().getApplication()).getAppComponent()).build();
    }

    /**
     * Runs for each new view, so each view gets a fresh empty adapter tied to that view's sticky
     * header container.
     */
    private void initAdapter() {
        adapter = new ManualFlexibleStickyAdapter<>(new ArrayList<>(), this, stickyContainer);
        adapter.setStickyHeaders(true);
        adapter.setDisplayHeadersAtStartUp(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
    }

    @Override
    public boolean onItemClick(View view, int position) {
        // getItem may return null for a position with no item. In that case the click is not
        // handled and false is returned.
        Tournament tournament = adapter.getItem(position);
        if(tournament != null) {
            Fragment fragment = new TournamentHomeFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("TOURNAMENT_ID", tournament.getTournamentId());
            fragment.setArguments(bundle);

            // Needs activity to be set, which onCreate and onViewCreated both do before any click
            // can arrive.
            activity.replaceFragment(fragment, R.id.fragment_box);
            return true;
        }
        return false;
    }

    @Override
    public List<Season> getData() {
        return seasons;
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // pullToRefresh is ignored. Each call does a full reload for this teamId.
        presenter.loadTeamSeasons(teamId);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The retained instance outlives its activity, so the current one is taken with each view.
        activity = (FragmentActivity) getActivity();
        initAdapter();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment, with its component and seasons, through configuration changes. The
        // views and adapter are rebuilt in onViewCreated.
        setRetainInstance(true);

        // The host must be com.norrinor.activity.FragmentActivity. Any other host throws
        // ClassCastException here.
        activity = (FragmentActivity) requireActivity();
    }

    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        return null;
    }

    @Override
    public LceViewState<List<Season>, TeamTournamentView> createViewState() {
        return new RetainingLceViewState<>();
    }

    @Override
    public TeamTournamentPresenter createPresenter() {
        return component.getPresenter();
    }

    @Override
    public void setData(List<Season> data) {
        // Turns pull-to-refresh off once data arrives. showLoading turns it back on.
        refreshLayout.setEnabled(false);
        // Empties the adapter first, so a repeated call replaces the list rather than appending to
        // it.
        adapter.clear();

        // Null or empty input leaves the list empty and stores data as it was given.
        if(data == null || data.isEmpty()) {
            seasons = data;
            return ;
        }

        // Reverses the caller's list in place, e.g. seasons [A, B, C] display as C, B, A. seasons
        // keeps a copy in the original order.
        seasons = new ArrayList<>(data);
        Collections.reverse(data);

        for (Season season : data) {
            // One header object per season is shared by all of that season's tournaments, so they
            // group under a single sticky header.
            TextHeader textHeader = new TextHeader(season.getTitle());

            // Counts positions within the section and restarts at 0 for each season. For example,
            // three tournaments get 0, 1 and 2.
            int index = 0;
            List<TournamentList> list = season.getTournaments();
            for (TournamentList tournamentList : list) {
                tournamentList.setHeader(textHeader);
                tournamentList.setTeam(true);
                // setWon is only ever called with true here, so this loop never clears a flag.
                if (tournamentList.getWinnerTeamId() == teamId) {
                    tournamentList.setWon(true);
                }
                tournamentList.setEnabled(true);

                adapter.addItemToSection(tournamentList, textHeader, index);
                ++index;
            }
        }
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        refreshLayout.setEnabled(true);
        // The argument is ignored, and true is always passed on to the base class.
        super.showLoading(true);
    }

    @Override
    public void showEmptyState() {
        // Shows the placeholder with the tournament image faded in and the team empty-state text.
        // The title view is left untouched.
        placeholderLayout.setVisibility(View.VISIBLE);
        Glide.with(requireContext())
                .load(R.drawable.tourney)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(placeholderImage);

        placeholderDesc.setText(getString(R.string.empty_state_team_tournament));
    }

    @Override
    public void hideEmptyState() {
        placeholderLayout.setVisibility(View.GONE);
    }
}
