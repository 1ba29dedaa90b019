/*
 * Shows a player's header, the top two statistics, the player's nationality and a sectioned career
 * list of teams and their tournaments. onViewCreated starts the presenter's loads from a full
 * Player argument. When only an id is given, it fetches the player first, and showPlayer then
 * triggers the country, stats and career loads. The presenter calls back into the show and hide
 * methods on the main thread. Tapping a tournament row replaces the screen with that tournament's
 * home fragment. The player field is shared state that bindPlayerHeader, showTeams and showPlayer
 * all read.
 */
package com.norrinor.ui.player;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.application.NorrinorApp;
import com.norrinor.core.models.Country;
import com.norrinor.core.models.Player;
import com.norrinor.core.ui.base.BaseMvpFragment;
import com.norrinor.fragment.TournamentHomeFragment;
import com.norrinor.mauedsport.R;
import com.norrinor.network.resultModels.NameValue;
import com.norrinor.network.resultModels.career.player.PlayerCareerTeam;
import com.norrinor.network.resultModels.career.player.PlayerCareerTournament;
import com.norrinor.network.resultModels.tournaments.Tournament;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;

import de.hdodenhof.circleimageview.CircleImageView;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@FragmentWithArgs
public class PlayerCareerFragment extends BaseMvpFragment<PlayerCareerView, PlayerCareerPresenter>
        implements PlayerCareerView, FlexibleAdapter.OnItemClickListener {

    /**
     * Both arguments are optional. onViewCreated picks its loading path from which of playerId or
     * player is set.
     */
    @Arg(required = false)
    int playerId;
    @Arg(bundler = ParcelerArgsBundler.class, required = false)
    Player player;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.player_photo)
    CircleImageView playerPhoto;
    @BindView(R.id.player_age_sex_label)
    TextView playerAgeSexLabel;
    @BindView(R.id.player_age_sex_value)
    TextView playerAgeSexValue;
    @BindView(R.id.player_nationality_label)
    TextView playerNationalityLabel;
    @BindView(R.id.player_nationality_value)
    TextView playerNationalityValue;
    @BindView(R.id.country_flag)
    ImageView playerNationalityFlag;
    @BindView(R.id.player_first_stat_value)
    TextView playerFirstStatValue;
    @BindView(R.id.player_first_stat_label)
    TextView playerFirstStatLabel;
    @BindView(R.id.player_secondary_stat_value)
    TextView playerSecondaryStatValue;
    @BindView(R.id.player_secondary_stat_label)
    TextView playerSecondaryStatLabel;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.placeholderBox)
    RelativeLayout placeholderLayout;
    @BindView(R.id.placeholderImage)
    ImageView placeholderImage;
    @BindView(R.id.placeholderTitle)
    TextView placeholderTtile;
    @BindView(R.id.placeholderDesc)
    TextView placeholderDesc;
    /**
     * Stays null until setupViews runs. createPresenter dereferences it, so setupViews must run
     * first.
     */
    private PlayerCareerComponent component;
    /**
     * Holds PlayerCareerTournament rows under PlayerCareerTeam section headers, and is rebuilt by
     * each showTeams call.
     */
    private FlexibleAdapter<PlayerCareerTournament> adapter;
    private FragmentActivity activity;

    private void setupRecyclerView() {
        // Starts empty; showTeams fills it later.
        adapter = new FlexibleAdapter<>(new ArrayList<>(), getContext());
        adapter.addListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be com.norrinor.activity.FragmentActivity, or this cast throws
        // ClassCastException.
        activity = (FragmentActivity) getActivity();
        activity.setToolbarWithNavigation(toolbar);

        // When there is no Player but the id is non-zero, only the player is fetched here.
        // showPlayer binds the header and starts the remaining loads once the player arrives.
        if (player == null && playerId != 0) {
            presenter.loadPlayer(playerId);

        } else {
            // A Player argument lets the header show at once. loadPlayer still runs, but because
            // this.player is already set, its result only refreshes the photo.
            bindPlayerHeader();

            presenter.loadPlayer(player.getPlayerId());
            presenter.loadCountry(player.getCountryCode());
            presenter.loadStats(player.getPlayerId());
            presenter.loadCareer(player.getPlayerId());
        }

        // The loads deliver through the main-thread scheduler, which runs their callbacks after
        // this method returns, so they find the adapter already set up.
        setupRecyclerView();
    }

    @Override
    public void showTeams(List<PlayerCareerTeam> teams) {
        // Clears rows, headers, footers and selection so that a repeated delivery replaces the
        // list instead of appending to it.
        adapter.clear();
        adapter.removeAllScrollableHeaders();
        adapter.removeAllScrollableFooters();
        adapter.clearSelection();

        // An empty list leaves the adapter cleared. The presenter shows the empty state for that
        // case instead of calling this method.
        if (teams.isEmpty())
            return;

        // Reverses the caller's list in place, so the last team received becomes the first
        // section. For example, teams A, B, C are shown as C, B, A.
        Collections.reverse(teams);

        for (PlayerCareerTeam team : teams) {
            // Index inside the current section. It restarts at 0 for each team so tournaments keep
            // their received order under their header.
            int position = 0;
            // A section is enabled only when the team id equals the player's id and the names
            // match. This reads player, which both onViewCreated paths set before loadCareer is
            // called.
            team.setEnabled(team.getTeamId() == player.getPlayerId() && team.getName().equals(player.getName()));
            adapter.addSection(team);
            for (PlayerCareerTournament tournament : team.getTournaments()) {
                // Mark the golden cup holder
                if (tournament.getWinnerTeamId().equals(team.getTeamId()))
                    tournament.setGolden(true);
                // Links the tournament to its section header before the tournament is inserted.
                tournament.setHeader(team);
                adapter.addItemToSection(tournament, team, position);
                position++;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_player_career;
    }

    @Override
    protected void setupViews() {
        // The application must be a NorrinorApp, because its AppComponent is read through this
        // cast.
        component = DaggerPlayerCareerComponent
                .builder()
                .setAppComponent(((NorrinorApp) getActivity().getApplication()).getAppComponent())
                .build();
    }

    @Override
    public PlayerCareerPresenter createPresenter() {
        return component.getPresenter();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showStats(List<NameValue> stats) {
        // Only the first two entries are shown and any further ones are ignored. An empty list
        // changes nothing.
        if (stats.size() > 0) {
            playerFirstStatLabel.setText(stats.get(0).getName());
            // getValue() must be non-null, because toString is called on it.
            playerFirstStatValue.setText(stats.get(0).getValue().toString());

            if (stats.size() > 1) {
                playerSecondaryStatLabel.setText(stats.get(1).getName());
                playerSecondaryStatValue.setText(stats.get(1).getValue().toString());
            }
        }
    }

    public void bindPlayerHeader() {
        toolbar.setTitle(player.getName());
        // The label and the value use the same slash layout. For example, age 25 gives "25/"
        // followed by the gender text.
        playerAgeSexLabel.setText(getString(R.string.age) + "/" + getString(R.string.setting_gender_body));
        playerAgeSexValue.setText(player.getAge() + "/" + player.getGenderText());
        Glide.with(getContext())
                .load(player.getPhotoUrl())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(playerPhoto);
    }

    @Override
    public boolean onItemClick(View view, int position) {
        // Passes the tapped tournament's id to the new fragment under the TOURNAMENT_ID key.
        final Tournament tournament = adapter.getItem(position);

        if (tournament != null) {
            Fragment fragment = new TournamentHomeFragment();
            Bundle args = new Bundle();
            args.putInt("TOURNAMENT_ID", tournament.getTournamentId());
            fragment.setArguments(args);
            activity.replaceFragment(fragment, R.id.fragment_box);
            // Returns true to report the click as handled. A null item returns false instead.
            return true;
        }

        return false;
    }

    @Override
    public void showEmptyState() {
        // The placeholder stays visible until a later career load with data calls hidePlaceholder.
        placeholderLayout.setVisibility(View.VISIBLE);
        Glide.with(getContext())
                .load(2131230924)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(placeholderImage);
        placeholderDesc.setText(getString(R.string.empty_state_player_career));
    }

    @Override
    public void showLoading() {
        // The refresh layout is enabled only while a load runs, and hideLoading disables it again.
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setEnabled(false);
    }

    @Override
    public void hidePlaceholder() {
        placeholderLayout.setVisibility(View.GONE);
    }

    @Override
    public void showPlayer(Player player) {
        // When a Player was passed in, only its photo URL is updated from the fetched player and
        // reloaded. The other loads already started in onViewCreated.
        if (this.player != null) {
            this.player.setPhotoUrl(player.getPhotoUrl());
            Glide.with(getContext())
                    .load(player.getPhotoUrl())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(playerPhoto);

        } else {
            // The fetched player is stored before the loads start, because showTeams later reads
            // this.player.
            this.player = player;
            bindPlayerHeader();

            presenter.loadCountry(player.getCountryCode());
            presenter.loadStats(player.getPlayerId());
            presenter.loadCareer(player.getPlayerId());
        }

    }

    @Override
    public void showNationality(Country country) {
        playerNationalityValue.setText(country.getName());
        // This request is tied to the fragment, while the other image loads use the fragment's
        // context.
        Glide.with(this)
                .load(country.getPhotoUrl())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(playerNationalityFlag);
    }
}
