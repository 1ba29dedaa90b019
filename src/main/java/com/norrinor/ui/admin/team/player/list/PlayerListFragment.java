/*
 * Shows one team's player roster with pull-to-refresh and leads to the player detail, new player
 * form and import screens. setupViews builds the component that createPresenter reads, and
 * onViewCreated wires the toolbar, swipe listener and adapter. loadData asks the presenter for the
 * team's players by id, and setData puts the result into the adapter. Every resume and every swipe
 * reloads, and showContent and showError both stop the refresh spinner. The team and teamName
 * arguments are required and are supplied by PlayerListFragmentBuilder.
 */
package com.norrinor.ui.admin.team.player.list;

import android.os.Build;
import android.os.Bundle;
import android.transition.Fade;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.norrinor.activity.FragmentActivity;
import com.norrinor.application.NorrinorApp;
import com.norrinor.core.models.Player;
import com.norrinor.core.models.Team;
import com.norrinor.core.ui.base.BaseLceViewStateFragment;
import com.norrinor.mauedsport.R;
import com.norrinor.ui.admin.team.list.DetailsTransition;
import com.norrinor.ui.admin.team.player.detail.PlayerDetailFragmentBuilder;
import com.norrinor.ui.admin.team.player.importing.PlayerImportFragmentBuilder;
import com.norrinor.ui.shared.playerForm.PlayerFormFragmentBuilder;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;
import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;
import com.hannesdorfmann.mosby.mvp.viewstate.lce.LceViewState;
import com.hannesdorfmann.mosby.mvp.viewstate.lce.data.RetainingLceViewState;

import java.util.List;

@FragmentWithArgs
public class PlayerListFragment extends BaseLceViewStateFragment<RecyclerView, List<Player>, MvpLceView<List<Player>>, PlayerListPresenter>
        implements SwipeRefreshLayout.OnRefreshListener,
        PlayerListAdapter.PlayerListClickable {

    FragmentActivity activity;
    PlayerListComponent component;
    PlayerListAdapter adapter;

    @BindView(R.id.contentView)
    RecyclerView recyclerView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.fabMenu)
    FloatingActionsMenu fabMenu;

    /**
     * Only passed on to the detail fragment; the toolbar shows a fixed roster title instead.
     */
    @Arg
    String teamName;

    /**
     * Bundled with Parceler. Its id selects whose players load, and it is handed to every screen
     * this one opens.
     */
    @Arg(bundler = ParcelerArgsBundler.class)
    Team team;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * The adapter is created here. setData and getData both use it, so they need this method to have
     * run first.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = (FragmentActivity) getActivity();

        if (toolbar != null) {
            toolbar.setTitle(getString(R.string.team_players_roster));
            activity.setToolbarWithNavigation(toolbar);
        }

        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // A new adapter is made each time the view is built, so a view recreated on return from
        // the back stack starts empty until setData runs.
        adapter = new PlayerListAdapter(requireContext(), this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * createPresenter reads component, so this method must have run before a presenter is requested.
     */
    @Override
    protected void setupViews() {
        component = DaggerPlayerListComponent.builder()
                .appComponent(((NorrinorApp) getActivity().getApplication()).getAppComponent())
                .build();
    }

    @Override
    public PlayerListPresenter createPresenter() {
        return component.providePresenter();
    }

    @Override
    public List<Player> getData() {
        return adapter.getPlayers();
    }

    @Override
    public void setData(List<Player> data) {
        adapter.setPlayers(data);
        // Redraws every row, since the whole list is replaced at once.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showContent() {
        super.showContent();
        // Stops the swipe spinner once data is shown; showError does the same, so a failed load
        // also clears it.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume, including on return from the detail screen pushed on the back
        // stack, so changes made there appear in the list.
        loadData(false);
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        super.showError(e, pullToRefresh);
        refreshLayout.setRefreshing(false);
    }

    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        return null;
    }

    /**
     * A swipe reloads with pullToRefresh true, while onResume loads with false.
     */
    @Override
    public void onRefresh() {
        loadData(true);
    }

    @Override
    public LceViewState<List<Player>, MvpLceView<List<Player>>> createViewState() {
        // RetainingLceViewState keeps the list as an object rather than writing it to a Bundle.
        return new RetainingLceViewState<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_admin_team_players_list;
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // Uses the id of the team argument, so team must be set from the arguments before the
        // first resume or swipe.
        presenter.loadPlayers(pullToRefresh, team.getTeamId());
    }

    @Override
    public void onPlayerClicked(PlayerListAdapter.AdminTeamPlayerListViewHolder holder, Player player) {
        Fragment fragment = new PlayerDetailFragmentBuilder(player, team, teamName).build();

        // Transitions are set only on Lollipop and later; older devices get a plain replace with
        // no animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fragment.setSharedElementEnterTransition(new DetailsTransition());
            fragment.setEnterTransition(new Fade());
            setExitTransition(new Fade());
            fragment.setSharedElementReturnTransition(new DetailsTransition());
        }

        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .addSharedElement(holder.playerImage, "playerImage")
                .replace(R.id.fragment_box, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * The view binding wires this to addPlayerFab. It collapses the open FAB menu before it swaps
     * in the new player form for this team.
     */
    @OnClick
    void onAddPlayerClicked() {
        fabMenu.collapse();
        Fragment fragment = new PlayerFormFragmentBuilder()
                .withTeam(team)
                .build();

        activity.replaceFragmentWithTag(fragment, R.id.fragment_box, "PLAYER_FORM");
    }

    /**
     * Bound to importPlayerFab; it collapses the menu, then opens the import screen for the same
     * team.
     */
    @OnClick
    void onImportPlayerClicked() {
        fabMenu.collapse();

        Fragment fragment = new PlayerImportFragmentBuilder(team)
                .build();

        activity.replaceFragmentWithTag(fragment, R.id.fragment_box, "IMPORT_PLAYER");
    }
}
