/*
 * Shows one tournament's header (badge, title, sport, place and a follow bell) and hosts a child
 * BtnFragment that lays out the tournament's buttons in a grid. onCreate reads the ids and an
 * optional page to open from the arguments, and onCreateView builds the tournament endpoint and
 * calls loadTournament. onSuccess turns the "tournament" JSON into a Tournament, binds the header
 * and pushes a BtnFragment carrying that same JSON as "JSON_CONFIG". When that JSON parses,
 * BtnFragment fills the grid without a second request and opens the LOAD_PAGE screen once. Screens
 * opened through navigateTo go on the child back stack, and goBack unwinds that stack before
 * leaving the activity.
 */
package com.norrinor.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.adapter.TournamentBtnAdapter;
import com.norrinor.mauedsport.R;
import com.norrinor.object.Tournament;
import com.norrinor.object.TournamentBtn;
import com.norrinor.ui.tournament.document.TournamentDocumentFragment;
import com.google.android.material.snackbar.Snackbar;

import it.telvitec.mclibmodule.activity.MaterialActivity;
import it.telvitec.mclibmodule.fragment.RestFragment;
import it.telvitec.mclibmodule.rest.RestClient;
import it.telvitec.mclibmodule.tools.JsonTool;
import it.telvitec.mclibmodule.ui.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TournamentHomeFragment extends LegacyRestFragment implements SwipeRefreshLayout.OnRefreshListener {

    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    private FragmentActivity activity;
    private FragmentManager fragmentManager;

    private LinearLayout tournamentHeader;
    private View separator;
    private View rootView;

    /**
     * Tournament endpoint with ":tid" filled in onCreateView, from tournamentId or, when that is
     * 0, from roundId.
     */
    private String endpointUrl;
    /**
     * Auth headers from the activity, sent with the tournament request and both follow requests.
     */
    HashMap<String, String> requestParams;

    /**
     * Looked up in loadTournament, so it is set before bindTournament or toggleFollow use it.
     */
    private ImageView followImage;

    private SwipeRefreshLayout swipeRefresh;

    /**
     * Stays null until the options menu is created, which is why initViews and bindTournament
     * check it; hidden until a tournament is bound.
     */
    private MenuItem shareItem;

    /**
     * Set to this fragment in onCreateView and cleared in its onDestroyView. BtnFragment reads it
     * when building its adapter, so it holds the fragment whose view was created last.
     */
    private static TournamentHomeFragment instance;

    /**
     * Null until the first successful load; loadTournament sends a request only while it is null
     * and otherwise just rebinds it.
     */
    private Tournament tournament;

    /**
     * 0 means no tournament id was given, and roundId is then used in the URL together with
     * type=round.
     */
    private int tournamentId = 0;
    private int roundId;


    /**
     * Name of a child page to open once the buttons exist; passed on unchanged to BtnFragment.
     */
    private String loadPage;

    /**
     * Extra id for that page; forwarded to BtnFragment only when greater than 0.
     */
    private int loadId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host must be a FragmentActivity, since its auth, dialog, toolbar and share helpers
        // are used throughout.
        activity = (FragmentActivity) getActivity();

        Bundle b = getArguments();

        if (b != null) {
            tournamentId = b.getInt("TOURNAMENT_ID", 0);
            roundId = b.getInt("ROUND_ID", 0);
            loadPage = b.getString("LOAD_PAGE", "");
            // Bundle.getInt without a default returns 0 when the key is missing.
            loadId = b.getInt("LOAD_ID");
        }

    }



    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflated after the view is built, so the share item starts hidden by initViews only if
        // this runs first; bindTournament shows it again.
        inflater.inflate(R.menu.share_menu, menu);
        shareItem = menu.findItem(R.id.share);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tournament, container, false);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true);


        instance = this;
        // The child manager owns R.id.tournamentbox; goBack counts its back stack entries to
        // decide how far to go back.
        fragmentManager = getChildFragmentManager();


        // generate rest url
        if (tournamentId > 0) endpointUrl = RestClient.replacePlaceholder(
                activity.getString(R.string.ep_tournament),
                ":tid", tournamentId + "");
        else
            endpointUrl = RestClient.replacePlaceholder(
                    activity.getString(R.string.ep_tournament),
                    ":tid", roundId + ""); // usa roundId come tournamentId

        // Taken before loadTournament because the request sends these headers.
        requestParams = activity.getAuthHeaders();

        // init views
        initViews();

        // load tournament
        loadTournament();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared only when still pointing here, so a newer instance that created its view later
        // keeps its reference.
        if (instance == this) instance = null;
    }

    /**
     * Requires rootView to be inflated; leaves the header hidden until bindTournament has data to
     * show.
     */
    public void initViews() {
        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorLayout);

        if (shareItem != null) shareItem.setVisible(false);

        tournamentHeader = (LinearLayout) rootView.findViewById(R.id.tournamentHeader);

        separator = rootView.findViewById(R.id.separtornopad);

        // INVISIBLE rather than GONE keeps the header's space, so the layout does not jump when
        // bindTournament shows it.
        tournamentHeader.setVisibility(View.INVISIBLE);
        separator.setVisibility(View.INVISIBLE);

        // gestione tasto indietro del telefono
        rootView.setFocusableInTouchMode(true);
        // The key listener gets events only while the root view has focus, so the back key depends
        // on this request.
        rootView.requestFocus();
        rootView.setOnKeyListener((v, keyCode, event) -> handleKey(v, keyCode, event));

        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        if(toolbar != null) toolbar.setTitle("");
        // Registered without navigation, but the listener below still routes navigation clicks to
        // goBack.
        activity.setToolbarWithoutNavigation(toolbar);

        toolbar.setNavigationOnClickListener((v) -> onNavigationClick(v));

        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);
    }

    private boolean handleKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN is acted on, so one press goes back one level instead of two (down and
        // up); returning true consumes the key event.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() ==KeyEvent.ACTION_DOWN ){
            goBack();
            return true;
        } else
            return false;
    }

    private void onNavigationClick(View v) {
        goBack();
    }

    /**
     * With one entry it pops to the root BtnFragment and restores the league title; with more it
     * only pops; with none it leaves through the activity. Example: two navigateTo calls give 2
     * entries, the first back leaves 1 and the title as is, the second pops to the root and resets
     * the title.
     */
    private void goBack() {
        if (fragmentManager.getBackStackEntryCount() == 1) {
            fragmentManager.popBackStack();
            if (tournament != null && tournament.getLeague() != null)
                setTitles(tournament.getLeague().getTitle(), "");
            else
                setTitle("");
        } else if (fragmentManager.getBackStackEntryCount() > 1)
            fragmentManager.popBackStack();
        else
            activity.navigateBack();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Shares the tournament title and web URL, and only once a tournament has loaded.
        if (item.getItemId() == R.id.share && tournament != null)
            activity.shareText(tournament.getTitle(), tournament.getWebUrl());
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart(Message msg) {
        // Paired with dismissDialog in both onSuccess and onError.
        activity.showDialog();
    }

    @Override
    protected void onSuccess(Message msg) {

        // The id given to getWithParams tells which request this reply belongs to; only
        // "REST_TOURNAMENT" is handled, and any other id just closes the dialog.
        String endpoint = getRequestId();
        JSONObject result = getResponseJson();

        JSONObject tournamentObj;

        try {

            if (endpoint.equals("REST_TOURNAMENT")) {

                // isNull is true for a missing key as well as a JSON null, so getJSONObject is
                // reached only when a value is present.
                if (!result.isNull("tournament")) {
                    tournamentObj = result.getJSONObject("tournament");

                    if (tournamentObj != null) {
                        // Serialised before building the Tournament so the child gets the raw JSON
                        // and can build its own copy.
                        String jsonConfig = tournamentObj.toString();
                        tournament = new Tournament(tournamentObj);

                        bindTournament();
                        // Each successful load replaces the child grid with a new BtnFragment.
                        showBtnFragment(jsonConfig);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs even after a JSONException, so the dialog always closes.
        activity.dismissDialog();
    }

    @Override
    protected void onError(Message msg) {
        activity.dismissDialog();
    }


    /**
     * Example: tournamentId 0 and roundId 42 give a URL with ":tid" set to 42 and the extra
     * parameter type=round; once a tournament exists, a call only rebinds the cached data.
     */
    public void loadTournament() {
        followImage = (ImageView) rootView.findViewById(R.id.followImg);

        if(tournament == null)  {
            HashMap<String, String> d = new HashMap<>();
            if(tournamentId == 0 && roundId > 0) {
                // type = round
                d.put("type","round");
            }
            // requestParams carries the auth headers; d holds only the optional type=round entry.
            getWithParams(endpointUrl, "REST_TOURNAMENT", requestParams, d);
        } else {
            bindTournament();
        }

    }

    /**
     * Does nothing until a tournament exists; views are looked up on each call, so it can run
     * again after a refresh.
     */
    private void bindTournament() {

        if (tournament != null) {
            ImageView badgeImg = (ImageView) rootView.findViewById(R.id.badgeImg);
            TextView titleText = (TextView) rootView.findViewById(R.id.titleText);
            TextView sportText = (TextView) rootView.findViewById(R.id.sportText);
            LinearLayout placeBox = (LinearLayout) rootView.findViewById(R.id.placeBox);
            TextView placeText = (TextView) rootView.findViewById(R.id.placeText);

            // Passing "" as the subtitle clears it, whereas null would leave it unchanged.
            if(tournament.getLeague() != null)
                setTitles(tournament.getLeague().getTitle(), "");

            // Glide.with(this) needs the fragment attached, so the badge is skipped when it is
            // not.
            if (isAttached())
                Glide.with(this)
                        .load(tournament.getBadge())
                        .into(badgeImg);

            titleText.setText(tournament.getTitle());

            final String tournamentSport = tournament.getSport();

            // Hides the sport line when the value is null or empty.
            if (tournamentSport == null || tournamentSport.isEmpty())
                sportText.setVisibility(View.GONE);
            else
                sportText.setText(tournamentSport);

            // The place box is set both ways, so a rebind also hides a place that has gone.
            if (!tournament.getLocality().isEmpty()) {
                placeBox.setVisibility(View.VISIBLE);
                placeText.setText(tournament.getLocality());
            } else {
                placeBox.setVisibility(View.GONE);
            }

            // Followed shows a green circle with a white bell; not followed shows only the plain
            // bell image.
            if (tournament.isIfollow()) {
                followImage.setBackgroundResource(R.drawable.circle_green_white);
                followImage.setImageResource(R.drawable.vc_notifications_white);
            } else {
                followImage.setImageResource(R.drawable.follow_push_bell);
            }

            followImage.setVisibility(View.VISIBLE);

            followImage.setOnClickListener((v) -> onFollowClick(v));

            if (shareItem != null) shareItem.setVisible(true);

            tournamentHeader.setVisibility(View.VISIBLE);
            separator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unfollowing asks for confirmation first; following is sent at once.
     */
    private void onFollowClick(View v) {
       if (tournament.isIfollow())
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.gl_unfollow_ask)
                    .setOnCancelListener((d) -> d.dismiss())
                    .setPositiveButton(activity.getString(R.string.mc_yes), (d, w) -> confirmUnfollow(d, w))
                    .setNegativeButton(getString(R.string.mc_no), (d, w) -> dismissDialog(d, w))
                    .show();
        else
            toggleFollow(tournament);
    }

    private static void dismissDialog(DialogInterface d, int w) {
        d.dismiss();
    }

    /**
     * Sends the unfollow before closing the dialog, using the tournament held by the fragment.
     */
    private void confirmUnfollow(DialogInterface d, int w) {
        toggleFollow(tournament);
        d.dismiss();
    }

    /**
     * Swaps the bell for a progress bar and sends DELETE when already following, POST otherwise,
     * to the follow endpoint with ":type" set to tournament and ":id" set to t's id. Example: not
     * following, reply {"success":true}, so the flag becomes true, the bell turns green and a
     * snackbar says the user now follows t.
     */
    public void toggleFollow(final Tournament t) {
        final ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.progress_follow);
        followImage.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);

                try {
                    JSONObject json = new JSONObject(response);

                    boolean success = JsonTool.getBoolean(json, "success");

                    if (success) {

                        // The local flag flips only when the server reports success, so a refused
                        // request leaves the icon unchanged.
                        t.setIfollow(!t.isIfollow());

                        if (t.isIfollow()) {
                            followImage.setBackgroundResource(R.drawable.circle_green_white);
                            followImage.setImageResource(R.drawable.vc_notifications_white);

                            Snackbar.make(coordinatorLayout, activity.getString(R.string.gl_you_follow) + ' ' + t.getTitle(), Snackbar.LENGTH_SHORT).show();

                        } else {
                            followImage.setBackgroundResource(R.drawable.bg_white_rounded);
                            followImage.setImageResource(R.drawable.follow_push_bell);

                            Snackbar.make(coordinatorLayout, activity.getString(R.string.gl_you_not_follow) + ' ' + t.getTitle(), Snackbar.LENGTH_SHORT).show();
                        }

                        followImage.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Shown again even when parsing fails or success is false, so the bell never stays
                // hidden behind a finished progress bar.
                followImage.setVisibility(View.VISIBLE);
            }
        };


        // A failed request restores the same two views and changes no follow state.
        Response.ErrorListener error = (err) -> onFollowError(progressBar, err);

        String endpoint = RestClient.replacePlaceholder(getString(R.string.ep_follow), ":type", "tournament");
        endpoint = RestClient.replaceWithInt(endpoint, ":id", t.getId());

        // The HTTP method is chosen from the state before the reply flips it.
        if (t.isIfollow())
            getRestClient().deleteWithListeners(endpoint, requestParams, new HashMap<>(), listener, error);
        else
            getRestClient().postWithListeners(endpoint, requestParams, new HashMap<>(), listener, error);
    }

    private void onFollowError(ProgressBar progressBar, VolleyError error) {
        progressBar.setVisibility(View.GONE);
        followImage.setVisibility(View.VISIBLE);
    }


    @Override
    public void onRefresh() {
        loadTournament();
        // The pull spinner stops at once; the activity dialog from onStart shows progress instead,
        // and after a first load this only rebinds cached data.
        swipeRefresh.setRefreshing(false);
    }



    /**
     * Passes the ids, the raw tournament JSON and the page to open; LOAD_PAGE and LOAD_ID are
     * added only when set, so the child's defaults "" and 0 apply otherwise.
     */
    private void showBtnFragment(String config) {
        BtnFragment fragment = new BtnFragment();

        Bundle b = new Bundle();

        b.putInt("TOURNAMENT_ID", tournamentId);
        b.putInt("ROUND_ID", roundId);


        if (config != null && !config.isEmpty())
            b.putString("JSON_CONFIG", config);

        if (loadPage != null && !loadPage.isEmpty())
            b.putString("LOAD_PAGE", loadPage);

        if (loadId > 0)
            b.putInt("LOAD_ID", loadId);

        fragment.setArguments(b);



        pushFragment(fragment);
    }

    /**
     * Replaces without adding to the back stack, so the pushed fragment is the root that goBack
     * returns to; commitAllowingStateLoss lets it run from a network reply that arrives after
     * state was saved.
     */
    public void pushFragment(Fragment fragment) {
        FragmentTransaction ft = fragmentManager.beginTransaction();

        ft.replace(R.id.tournamentbox, fragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.commitAllowingStateLoss();
    }

    /**
     * Adds the screen to the child back stack with a fade. A title equal to gl_enjorer gets the
     * tournament's count appended, for example "<title> (12)"; a null title falls back to the
     * tournament title, or "" before one has loaded.
     */
    public void navigateTo(Fragment fragment, String title) {

        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        ft.replace(R.id.tournamentbox, fragment);
        ft.addToBackStack(null);
        ft.commit();

        if(title != null) {
            if (title.equals(getString(R.string.gl_enjorer)) && tournament != null)
                title = title + " (" + tournament.getEnjorersCount() + ")";

            setTitle(title);
        } else {
            if (tournament != null)
                setTitle(tournament.getTitle());
            else
                setTitle("");
        }


    }

    /**
     * A null part leaves that part of the toolbar unchanged, while "" clears it.
     */
    public void setTitles(String main, String sub) {
        if (toolbar != null) {
            if (main != null) toolbar.setTitle(main);
            if (sub != null) toolbar.setSubtitle(sub);
        }
    }

    public void setTitle(String title) {
        setTitles(title, null);
    }

    /**
     * Grid of a tournament's buttons, built from the JSON_CONFIG argument or, when that did not
     * parse, fetched from the tournament endpoint; it can also open one page at start from
     * LOAD_PAGE.
     */
    public static class BtnFragment extends RestFragment {

        private FragmentActivity activity;
        private HashMap<String, String> requestParams;

        private Tournament tournament;

        private String endpointUrl;

        private View rootView;
        private RecyclerView recyclerView;

        private SwipeRefreshLayout swipeRefresh;
        private GridLayoutManager layoutManager;

        public TournamentBtnAdapter adapter;

        /**
         * Number of grid columns, used by both the layout manager and the spacing decoration.
         */
        public int spanCount = 3;
        private int tournamentId = 0;

        private int loadId;

        private String loadPage;

        private int roundId;

        /**
         * No dialog here; loadButtons and populateButtons show it themselves.
         */
        @Override
        protected void onStart(Message msg) {
        }

        @Override
        protected void onSuccess(Message msg) {
            String endpoint = getRequestId();
            JSONObject result = getResponseJson();
            JSONObject tournamentObj;

            try {

                if (endpoint.equals("REST_TOURNAMENT")) {

                    // A missing "tournament" object leaves the grid empty and only closes the
                    // dialog.
                    tournamentObj = JsonTool.getJSONObject(result, "tournament");

                    if (tournamentObj != null) {
                        tournament = new Tournament(tournamentObj);

                        populateButtons();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            activity.dismissDialog();
        }

        @Override
        protected void onError(Message msg) {
            activity.dismissDialog();
        }

        /**
         * Pull to refresh is disabled, the placeholder is hidden, and the grid gets 3 columns with
         * 10 dp spacing; the adapter starts empty and has to exist before loadButtons runs.
         */
        private void setupRecycler() {
            swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
            swipeRefresh.setEnabled(false);
            swipeRefresh.setColorSchemeResources(R.color.apptheme);

            recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
            recyclerView.setBackgroundColor(getResources().getColor(R.color.WHITE));

            RelativeLayout placeHolderBox = (RelativeLayout) rootView.findViewById(R.id.placeholderBox);
            placeHolderBox.setVisibility(View.GONE);

            layoutManager = new GridLayoutManager(activity, spanCount);
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, (int) MaterialActivity.dpToPx(10.0F, activity), true));

            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(layoutManager);

            adapter = new TournamentBtnAdapter(TournamentHomeFragment.instance, new ArrayList<>(), tournamentId);
            recyclerView.setAdapter(adapter);
        }


        /**
         * Rebuilds the adapter in config order followed by one padding button, then opens
         * LOAD_PAGE if set. LOAD_PAGE names map to config button types, not always one to one:
         * "vote" looks up "votes", "topdiscipline" looks up "discipline", and both "CALENDAR" and
         * "CALENDAR2" use "calendar".
         */
        private void populateButtons() {

            activity.showDialog();


            if (tournament != null && tournament.getConfigButtons() != null) {

                List<TournamentBtn> bl = tournament.getConfigButtons();

                // Cleared first so that repeated calls do not duplicate buttons.
                adapter.clearButtons();

                adapter.setTournament(tournament);

                for (int pos = 0; pos < bl.size(); pos++)
                    adapter.addButton(bl.get(pos));

                adapter.addPaddingButton();
            }

            activity.dismissDialog();

            if (loadPage != null && !loadPage.isEmpty()) {
                switch (loadPage) {
                    case "RULES":
                        adapter.openRules();
                        break;
                    case "GALLERY":
                        adapter.openGallery();
                        break;
                    case "ALBUM":
                        adapter.openAlbum(loadId);
                        break;
                    case "topplayer":
                        adapter.openTeamTableWithGroups(roundId, tournament.findConfigButton("topplayer"));
                        break;
                    case "topdiscipline":
                        adapter.openTeamTableWithGroups(roundId, tournament.findConfigButton("discipline"));
                        break;
                    case "topgoalkeeper":
                        adapter.openTeamTableWithGroups(roundId, tournament.findConfigButton("topgoalkeeper"));
                        break;
                    case "score":
                        adapter.openTeamTableWithGroups(roundId, tournament.findConfigButton("score"));
                        break;
                    case "toprole":
                        adapter.openTeamTableWithGroups(roundId, tournament.findConfigButton("toprole"));
                        break;
                    case "stat":
                        adapter.openTeamTableWithGroups(roundId, tournament.findConfigButton("stat"));
                        break;
                    case "vote":
                        adapter.openTeamTableWithGroups(roundId, tournament.findConfigButton("votes"));
                        break;
                    case "TEAMTABLE":
                        adapter.openTeamTableRound(roundId, tournament.findConfigButton("teamtable"));
                        break;
                    case "CALENDAR":
                        adapter.openCalendar(roundId, tournament.findConfigButton("calendar"));
                        break;
                    case "CALENDAR2":
                        // loadId is passed through as the last argument.
                        adapter.openCalendarForDay(roundId, tournament.findConfigButton("calendar"), loadId);
                        break;
                    case "statement":
                        // Opens a document for every button of type "statement", so two such
                        // buttons open two.
                        for (TournamentBtn btn : tournament.getConfigButtons()) {
                            if (btn.getType().equals("statement"))
                                adapter.openDocument(btn.getTitle(), TournamentDocumentFragment.DocumentType.STATEMENT);
                        }
                        break;
                }

                // dopo aver aperto la pagina una volta, la disabilita
                loadPage = "";
            }

        }

        /**
         * Clears the grid, then fetches when no tournament came with the arguments; otherwise it
         * fills the grid after 150 ms through a Handler on the thread that called it.
         */
        public void loadButtons() {
            activity.showDialog();

            adapter.clearButtons();

            if (tournament == null)
                get(endpointUrl, "REST_TOURNAMENT", requestParams);
            else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        activity.showDialog();

                        populateButtons();
                    }
                }, 150);
            }
        }


        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // The host must be a FragmentActivity for its dialog and auth helpers.
            activity = (FragmentActivity) getActivity();

            Bundle b = getArguments();

            if (b != null) {
                tournamentId = b.getInt("TOURNAMENT_ID", 0);
                roundId = b.getInt("ROUND_ID", 0);
                loadPage = b.getString("LOAD_PAGE", "");
                // If JSON_CONFIG fails to parse, tournament stays null and loadButtons fetches it
                // instead.
                loadId = b.getInt("LOAD_ID",0);


                String jsonConfig = b.getString("JSON_CONFIG");

                try {
                    JSONObject tournamentObj = new JSONObject(jsonConfig);
                    tournament = new Tournament(tournamentObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            rootView = inflater.inflate(R.layout.fragment_swipe_recycler, container, false);

            // generate rest url
            endpointUrl = RestClient.replacePlaceholder(
                    activity.getString(R.string.ep_tournament),
                    ":tid", tournamentId + "");

            requestParams = activity.getAuthHeaders();

            // Has to run before loadButtons, which uses the adapter created here.
            setupRecycler();

            loadButtons();

            return rootView;
        }

    }
}
