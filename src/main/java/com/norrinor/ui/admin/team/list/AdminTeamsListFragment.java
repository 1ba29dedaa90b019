/*
 * Drives the list screen. onCreate gets the view model, injects its dependencies through the
 * component, subscribes to the teams and row-select events with the fragment's own lifecycle, and
 * then starts loading. Each new view is bound in onViewCreated, which builds a fresh adapter and
 * replays the latest teams value onto it. Search text flows from the toolbar SearchView into the
 * adapter's filter, and a row tap comes back through the view model's select event to open the
 * detail fragment with the tapped badge as the shared element. handleTeamsResource touches views
 * and the adapter, so it relies on LiveData delivering only while the fragment is started, after a
 * view exists.
 */
package com.norrinor.ui.admin.team.list;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.transition.Fade;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrinor.activity.FragmentActivity;
import com.norrinor.application.NorrinorApp;
import com.norrinor.core.di.CommonInjector;
import com.norrinor.core.models.Team;
import com.norrinor.core.network.Resource;
import com.norrinor.core.utils.FirebaseAnalyticsHelper;
import com.norrinor.mauedsport.R;
import com.norrinor.ui.admin.team.detail.AdminTeamDetailFragmentBuilder;
import com.norrinor.ui.admin.team.edit.AdminTeamEditFragmentBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/**
 * Lists admin teams with search, an add button shown only with permission, and shared-element
 * navigation to team detail. The instance is retained, so the view model survives configuration
 * changes, while the root view and adapter are rebuilt with each view.
 */
public class AdminTeamsListFragment extends Fragment {
    /**
     * Bound by ButterKnife in onViewCreated and not valid before a view exists.
     */
    @BindView(R.id.contentView) RecyclerView recyclerView;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.loadingView) ProgressBar progressBar;
    @BindView(R.id.errorView) TextView errorView;

    private SearchView searchView;
    /**
     * The host activity cast, set in onViewCreated; the toolbar setup and the add button depend on
     * it.
     */
    FragmentActivity activity;
    private View rootView;
    private FirebaseAnalyticsHelper analyticsHelper;

    @BindView(R.id.fab_add) FloatingActionButton floatingActionButton;


    private AdminTeamsListAdapter adapter;
    private AdminTeamListViewModel viewModel;

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Maps each load state to the UI. LOADING clears the rows and shows the spinner. SUCCESS fills
     * the list and shows the add button only when the view model reports create permission. ERROR
     * shows the message and hides the spinner, leaving the rows as they were.
     */
    private void handleTeamsResource(Resource<List<Team>> resource) {
        switch (resource.getStatus()) {
            case LOADING:
                progressBar.setVisibility(View.VISIBLE);
                // Passing an empty list rather than null keeps counting and filtering working
                // during the reload.
                adapter.setTeams(new ArrayList<>());
                adapter.notifyDataSetChanged();
                break;
            case SUCCESS:
                progressBar.setVisibility(View.GONE);
                if (viewModel.hasCreateTeamPermission()) {
                    floatingActionButton.show();
                }
                adapter.setTeams(resource.getData());
                adapter.notifyDataSetChanged();
                break;
            case ERROR:
                errorView.setText(resource.getMessage());
                errorView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                break;
        }
    }
    /**
     * Unpacks the event sent by the adapter: first the clicked row's holder, then its team.
     */
    private void onTeamRowClicked(Pair<AdminTeamsListAdapter.AdminTeamListViewHolder, Team> rowInfo) {
        openTeamDetail(rowInfo.getFirst(), rowInfo.getSecond());
    }

    private  boolean hideKeyboardOnTouch(View v, MotionEvent event) {
        hideKeyboard(v);
        // Returning false leaves the touch unconsumed, so the list still scrolls after the
        // keyboard is hidden.
        return false;
    }
    private void openTeamDetail(
            AdminTeamsListAdapter.AdminTeamListViewHolder holder,
            Team team
    ) {
        Fragment detailFragment = new AdminTeamDetailFragmentBuilder(team)
                .build();

        // The android.transition objects and shared-element animations are set only on API 21 and
        // above; older devices get a plain replace.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            detailFragment.setSharedElementEnterTransition(new DetailsTransition());
            detailFragment.setEnterTransition(new Fade());
            // The list itself fades out while the detail fades in.
            setExitTransition(new Fade());
            detailFragment.setSharedElementReturnTransition(new DetailsTransition());
        }

        // The tapped badge, named teamBadge_N, is mapped to the name teamBadge on the detail side;
        // the back stack entry lets Back return here and play the return transition.
        getActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .addSharedElement(holder.badgeView, "teamBadge")
                .replace(R.id.fragment_box, detailFragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The analytics helper may be absent, and screen logging is then skipped.
        analyticsHelper = CommonInjector.getCommonComponent().getFirebaseAnalyticsHelper();
        if (analyticsHelper != null)
            analyticsHelper.logScreen(this.getClass());

        // Binds against the stored rootView, the same view that onCreateView returned.
        ButterKnife.bind(this, rootView);

        // This cast throws ClassCastException if the host is not the app's FragmentActivity.
        activity = (FragmentActivity) getActivity();
        if (toolbar != null) {
            toolbar.setTitle(activity.getString(R.string.tt_team));
            activity.setToolbarWithNavigation(toolbar);
        }

        // The adapter is rebuilt with each view so it holds the current context; the last teams
        // state is replayed onto it.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new AdminTeamsListAdapter(requireContext(), viewModel);
        recyclerView.setAdapter(adapter);
        // getValue is null before the first load result, so nothing is replayed then. Otherwise
        // the current state, such as SUCCESS from before a rotation, fills the new adapter at
        // once. The observer, added once to the retained fragment, is not sent a value it has
        // already seen.
        Resource<List<Team>> teams = viewModel.getTeamsLiveData().getValue();
        if (teams != null) {
            handleTeamsResource(teams);
        }

        // Touching the list hides the soft keyboard that the search field left open.
        recyclerView.setOnTouchListener(this::hideKeyboardOnTouch);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this retained fragment, so the same view model and its loaded teams survive
        // rotation.
        viewModel = ViewModelProviders.of(this).get(AdminTeamListViewModel.class);
        // The fields are injected before loadTeams is called below, so the API and the app state
        // are set when loading starts.
        DaggerAdminTeamsListComponent.builder()
                .appComponent(((NorrinorApp) requireContext().getApplicationContext()).getAppComponent())
                .build()
                .inject(viewModel);

        setHasOptionsMenu(true);
        // Retaining keeps this instance, its view model and its observers across configuration
        // changes, so this setup runs once.
        setRetainInstance(true);
        // The observers are tied to the fragment's lifecycle, not the view's, so they are added
        // once and outlive each view.
        viewModel.getTeamsLiveData().observe(this, this::handleTeamsResource);
        viewModel.getTeamSelectEvent().observe(this, this::onTeamRowClicked);
        viewModel.loadTeams();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.search_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.search_item);
        searchView = (SearchView) searchItem.getActionView();

        // Both submit and each keystroke refilter the list; returning false keeps the SearchView's
        // default handling.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                adapter.getFilter().filter(s);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                adapter.getFilter().filter(s);
                return false;
            }
        });

        // Reaches into the SearchView's inner text field by its appcompat id to force black text
        // on a white background.
        EditText searchEditText = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchEditText.setTextColor(Color.BLACK);
        searchEditText.setHintTextColor(Color.BLACK);
        searchEditText.setBackgroundColor(Color.WHITE);
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        // Inflated for each view creation; onDestroyView drops the previous view so it is not
        // reused after recreation.
        if (rootView == null) {
            // Kept in a field because onViewCreated binds to it and onDestroyView hides the
            // keyboard through it.
            this.rootView = inflater.inflate(R.layout.fragment_admin_teams_list, container, false);
        }
        return rootView;
    }

    @OnClick(R.id.fab_add)
    public void onAddClicked(View view) {
        // Opens the edit screen, built without a team, from the add button.
        activity.replaceFragment(new AdminTeamEditFragmentBuilder().build(), R.id.fragment_box);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Consumes the search item's click; the SearchView action view expands on its own.
        if (itemId == R.id.search_item) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs before rootView is cleared, because hiding the keyboard needs the view's window
        // token.
        hideKeyboard(rootView);
        rootView = null;
    }
}
