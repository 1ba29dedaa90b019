/*
 * Search screen for finding players and importing one into the team passed as an argument. The
 * search button or the keyboard's search action calls loadData, which asks the presenter for
 * matching players only when the trimmed query is long enough. Results come back through setData
 * and fill the list adapter. Tapping a player goes through the presenter to
 * showImportConfirmation, and the dialog's Yes button starts the import; on success a toast
 * appears and the screen closes. The presenter comes from the component that setupViews builds.
 */
package com.norrinor.ui.admin.team.player.importing;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norrinor.activity.FragmentActivity;
import com.norrinor.application.NorrinorApp;
import com.norrinor.core.models.Player;
import com.norrinor.core.models.Team;
import com.norrinor.core.ui.base.BaseLceViewStateFragment;
import com.norrinor.mauedsport.R;
import com.norrinor.ui.admin.team.player.list.PlayerListAdapter;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;
import com.hannesdorfmann.mosby.mvp.viewstate.lce.LceViewState;
import com.hannesdorfmann.mosby.mvp.viewstate.lce.data.RetainingLceViewState;

import java.util.List;

@FragmentWithArgs
public class PlayerImportFragment extends BaseLceViewStateFragment<RecyclerView, List<Player>, PlayerImportView, PlayerImportPresenter> implements PlayerImportView, PlayerListAdapter.PlayerListClickable {

    @BindView(R.id.loadingView)
    ProgressBar loadingView;

    PlayerImportComponent playerImportComponent;
    FragmentActivity activity;

    List<Player> players;
    PlayerListAdapter adapter;

    @Arg(bundler = ParcelerArgsBundler.class)
    Team team;

    @BindView(R.id.contentView)
    RecyclerView recyclerView;

    @BindView(R.id.searchInfoView)
    TextView searchInfoView;

    @BindView(R.id.search_input)
    EditText searchInput;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Minimum length of the trimmed query, also shown in the hint; for example "  ab " trims to
     * "ab", length 2 < 3, so no request is sent.
     */
    Integer minSearchCharacters = 3;

    /**
     * Only the keyboard's search action starts a search and counts as handled; returning false
     * leaves other actions to their default handling.
     */
    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            onSearchClicked();
            return true;
        }
        return false;
    }

    /**
     * The dialog and button index are ignored; only the current team and the player's id go to the
     * presenter.
     */
    private void onConfirmImport(Player player, DialogInterface dialog, int which) {
        presenter.importPlayer(team, player.getPlayerId());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cast requires the host to be the app's FragmentActivity, which later provides
        // toolbar setup, keyboard hiding and back navigation.
        activity = (FragmentActivity) getActivity();

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The fragment is the adapter's click callback, so taps on rows reach onPlayerClicked.
        adapter = new PlayerListAdapter(getContext(), this);
        recyclerView.setAdapter(adapter);

        if(toolbar != null) {
            activity.setToolbarWithNavigation(toolbar);
            toolbar.setTitle(R.string.admin_team_player_list_import);
        }

        searchInput.setOnEditorActionListener((v, actionId, event) -> onSearchEditorAction(v, actionId, event));
        // Focusing the field and then showing the soft keyboard lets the user type a query as soon
        // as the screen opens.
        searchInput.requestFocus();

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchInput,  0);
    }

    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        return null;
    }

    @Override
    public LceViewState<List<Player>, PlayerImportView> createViewState() {
        // A retaining view state keeps the loaded list, read through getData, when the view is
        // recreated.
        return new RetainingLceViewState<>();
    }

    @Override
    public void onPlayerClicked(PlayerListAdapter.AdminTeamPlayerListViewHolder holder, Player player) {
        // Closes the keyboard before the presenter calls back to show the confirmation dialog.
        activity.hideKeyboard();
        presenter.confirmImport(player);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_admin_team_player_import;
    }

    @Override
    protected void setupViews() {
        // createPresenter reads this field, so it stays null until this method has run.
        playerImportComponent =  DaggerPlayerImportComponent.builder()
                .setAppComponent(((NorrinorApp) getActivity().getApplication()).getAppComponent())
                .build();
    }

    @Override
    public PlayerImportPresenter createPresenter() {
        return playerImportComponent.getPresenter();
    }

    @Override
    public List<Player> getData() {
        return players;
    }

    @Override
    public void showImportConfirmation(Player player) {
        // Dialog names the chosen player; No only dismisses it, while Yes passes the player to
        // onConfirmImport.
        new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.admin_player_import_confirm_title))
                .setMessage(getString(R.string.admin_player_import_confirm_text, player.getName() ))
                .setIcon(2131230813)
                .setPositiveButton(R.string.mc_yes, (dialog, which) -> onConfirmImport(player, dialog, which))
                .setNegativeButton(R.string.mc_no, null)
                .show();
    }

    @Override
    public void loadData(boolean pullToRefresh) {

        // The same trimmed text is used for the length check and for the query, so surrounding
        // spaces never reach the server.
        if(searchInput.getText().toString().trim().length() >= minSearchCharacters) {
            searchInfoView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);

            presenter.loadPlayersToImport(team.getTeamId(), searchInput.getText().toString().trim());
        }
        else {
            // Below the minimum no request is made and the hint shows the required count; the
            // loading indicator is not touched.
            searchInfoView.setVisibility(View.VISIBLE);
            searchInfoView.setText(getString(R.string.search_min_characters_message, minSearchCharacters));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A retained instance keeps fields such as team and players when the host activity is
        // recreated.
        setRetainInstance(true);
    }

    @OnClick({R.id.search_button})
    public void onSearchClicked() {
        loadData(false);
    }

    @Override
    public void setData(List<Player> players) {
        // Hides the spinner that loadData showed before the request.
        loadingView.setVisibility(View.GONE);

        this.players = players;

        adapter.setPlayers(players);
        adapter.notifyDataSetChanged();

        // An empty result shows the no-results message; otherwise the info view stays hidden, as
        // loadData left it.
        if(players.size() <= 0) {
            searchInfoView.setText(R.string.no_search_results);
            searchInfoView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showImportSuccess() {
        Toast.makeText(getContext(), R.string.admin_player_import_imported, Toast.LENGTH_SHORT).show();
        // Leaves the screen once the import has finished.
        activity.onBackPressed();
    }
}
