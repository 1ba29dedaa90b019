/*
 * Shows team statistics in a six-column grid. The stats come either from a list passed in as a
 * fragment argument or, when none is given, from TeamStatPresenter, which loads them for the team
 * and tournament. createPresenter relies on the component that setupViews builds. onViewCreated
 * sets up the adapter and grid, then either renders the passed list or starts the load. The
 * presenter later calls back showEmpty, showResults and showStats. When the list is empty, a
 * placeholder with an image and a message replaces the grid.
 */
package com.norrinor.ui.team.stat;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.norrinor.application.NorrinorApp;
import com.norrinor.core.ui.base.BaseMvpFragment;
import com.norrinor.mauedsport.R;
import com.norrinor.network.resultModels.NameValue;
import com.norrinor.ui.misc.decorators.GridDividerDecoration;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;

import java.util.List;

@FragmentWithArgs
public class TeamStatFragment extends BaseMvpFragment<TeamStatView, TeamStatPresenter>
        implements TeamStatView {

    @BindView(R.id.tteam_stat_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.placeholderBox)
    RelativeLayout placeholderLayout;
    @BindView(R.id.placeholderImage)
    ImageView placeholderImage;
    @BindView(R.id.placeholderTitle)
    TextView placeholderTtile;
    @BindView(R.id.placeholderDesc)
    TextView placeholderDesc;

    /**
     * Optional arguments. When one is absent, teamStats stays null and the ints stay 0, which
     * onViewCreated treats as not given.
     */
    @Arg(bundler = ParcelerArgsBundler.class, required = false)
    List<NameValue> teamStats;
    @Arg(required = false)
    int teamId;
    @Arg(required = false)
    boolean teamIsPlayer;
    @Arg(required = false)
    int tournamentId;

    private TeamStatComponent component;
    private TeamStatAdapter adapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Nothing is set up when there is no team but a tournament is given, or when there is no
        // team and no passed list. For example, teamId 0 with tournamentId 5 returns here and the
        // grid gets no adapter.
        if ((teamId == 0 && tournamentId != 0)  ||
                (teamId == 0 && teamStats == null)) {
            return;
        }

        adapter = new TeamStatAdapter();

        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 6);

        // Six-column grid: grouped stats take a third of a row, the others half.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads the adapter's current list by position, so it must be the list the adapter
                // is showing.
                return adapter.getItems().get(position).isGrouped() ? 2 : 3;
            }
        });

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridDividerDecoration(getContext()));
        recyclerView.setAdapter(adapter);

        // A passed list, even an empty one, is shown directly and no request is made. Only a null
        // list triggers loadStats.
        if (teamStats != null) {
            if (teamStats.isEmpty()) {
                showEmpty();
            } else {
                showResults();
                adapter.setItems(teamStats);
                adapter.notifyDataSetChanged();
            }
        } else {
            presenter.loadStats(tournamentId, teamId, teamIsPlayer);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tteam_stat;
    }

    @Override
    protected void setupViews() {
        component = DaggerTeamStatComponent.builder()
                .appComponent(((NorrinorApp) getActivity().getApplication()).getAppComponent())
                .build();
    }

    @Override
    public TeamStatPresenter createPresenter() {
        return component.newPresenter();
    }

    @Override
    public void showEmpty() {
        recyclerView.setVisibility(View.GONE);
        placeholderLayout.setVisibility(View.VISIBLE);

        Glide
                .with(getContext())
                .load(R.drawable.gif_stats)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(placeholderImage);

        // The message depends on where the data came from: a passed list selects
        // empty_state_stats, a loaded one empty_state_team_stat.
        if (teamStats != null) {
            placeholderDesc.setText(getString(R.string.empty_state_stats));
        } else {
            placeholderDesc.setText(getString(R.string.empty_state_team_stat));
        }
    }

    @Override
    public void showResults() {
        recyclerView.setVisibility(View.VISIBLE);
        placeholderLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showStats(List<NameValue> stats) {
        // The presenter calls showResults before this, so the grid is already visible when the
        // items arrive.
        adapter.setItems(stats);
        adapter.notifyDataSetChanged();
    }

}
