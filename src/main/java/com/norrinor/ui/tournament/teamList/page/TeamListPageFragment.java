/*
 * Lists the teams of one tournament group in a RecyclerView with pull-to-refresh, loading and
 * keeping them through the Mosby load-content-error view state. The arguments name the group and
 * the tournament. setupViews builds the component that createPresenter uses, loadData asks the
 * presenter for the group's teams, and setData pushes the result into the TeamAdapter. The
 * fragment retains its instance, and getData reads the teams back from the adapter so the
 * retaining view state can keep them.
 */
package com.norrinor.ui.tournament.teamList.page;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.norrinor.activity.FragmentActivity;
import com.norrinor.application.NorrinorApp;
import com.norrinor.core.models.Team;
import com.norrinor.core.ui.base.BaseLceViewStateFragment;
import com.norrinor.mauedsport.R;
import com.norrinor.ui.shared.adapter.TeamAdapter;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.hannesdorfmann.mosby.mvp.viewstate.lce.LceViewState;
import com.hannesdorfmann.mosby.mvp.viewstate.lce.data.RetainingLceViewState;

import java.util.List;

@FragmentWithArgs
public class TeamListPageFragment
    extends BaseLceViewStateFragment<RecyclerView, List<Team>, com.hannesdorfmann.mosby.mvp.lce.MvpLceView<List<Team>>, TeamListPagePresenter>
    implements SwipeRefreshLayout.OnRefreshListener {

    @Arg int    groupId;
    @Arg int    tournamentId;
    @Arg String tournamentName;

    @BindView(R.id.contentView) RecyclerView      recyclerView;
    @BindView(R.id.refreshLayout) SwipeRefreshLayout refreshLayout;

    private TeamListPageComponent component;
    private FragmentActivity      activity;
    private TeamAdapter           adapter;

    @Override public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The fragment handles swipes itself, and onRefresh reloads with pullToRefresh set to
        // true.
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        activity = (FragmentActivity) getActivity();
        // A new adapter is made each time the view is built, so it stays empty until setData or
        // the view state fills it.
        adapter = new TeamAdapter(activity, tournamentId, tournamentName);
        recyclerView.setAdapter(adapter);
    }

    @Override protected String getErrorMessage(final Throwable e, final boolean pullToRefresh) {
        return null;
    }

    @Override public LceViewState<List<Team>, com.hannesdorfmann.mosby.mvp.lce.MvpLceView<List<Team>>> createViewState() {
        return new RetainingLceViewState<>();
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_lce;
    }

    @Override protected void setupViews() {
        component = DaggerTeamListPageComponent.builder().setAppComponent(((NorrinorApp) getActivity().getApplication()).getAppComponent()).build();
    }

    @Override public TeamListPagePresenter createPresenter() {
        return component.createPresenter();
    }

    @Override public List<Team> getData() {
        // Reads the data back from the adapter, so it reflects the last setData call.
        return adapter.getTeams();
    }

    @Override public void loadData(boolean pullToRefresh) {
        presenter.loadTeams(groupId, pullToRefresh);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = (FragmentActivity) getActivity();
        // Keeps this fragment instance, with its arguments, component and presenter fields, across
        // configuration changes instead of recreating it.
        setRetainInstance(true);
    }

    @Override public void showError(Throwable e, boolean pullToRefresh) {
        super.showError(e, pullToRefresh);
        // Each state change also drives the swipe spinner: on while loading, off on content or
        // error, so a failed refresh does not leave it spinning.
        refreshLayout.setRefreshing(false);
    }

    @Override public void showLoading(boolean pullToRefresh) {
        super.showLoading(pullToRefresh);
        refreshLayout.setRefreshing(true);
    }

    @Override public void showContent() {
        super.showContent();
        refreshLayout.setRefreshing(false);
    }

    @Override public void onRefresh() {
        loadData(true);
    }

    @Override public void setData(List<Team> data) {
        // notifyDataSetChanged redraws the whole list after the adapter's teams are replaced.
        adapter.setTeams(data);
        adapter.notifyDataSetChanged();
    }
}
