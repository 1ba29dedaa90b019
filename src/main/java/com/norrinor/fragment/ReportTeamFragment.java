/*
 * Lets the user edit the players of both teams in a match report, one team per pager page, and
 * posts the result to the server. onCreate parses the report from the arguments and creates the
 * pager adapter. onCreateView builds the views and waits until both pages have created their
 * player adapters before loading the players. Saving copies the page lists back into the shared
 * report, posts it as JSON, and on success copies the players into the main report fragment before
 * leaving. Emptying resets every player's stats and sets reportEdited, after which back and
 * toolbar navigation ask for confirmation before leaving.
 */
package com.norrinor.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norrinor.activity.FragmentActivity;
import com.norrinor.adapter.ReportPlayerAdapter;
import com.norrinor.mauedsport.R;
import com.norrinor.object.Player;
import com.norrinor.object.Team;
import com.norrinor.object.service.Report;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import it.telvitec.mclibmodule.rest.RestClient;
import it.telvitec.mclibmodule.tools.JsonTool;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportTeamFragment extends LegacyRestFragment {

    /**
     * Authorization headers taken from the activity in onCreateView and sent with the team post.
     */
    HashMap<String, String> requestParams;

    private FragmentActivity activity;
    private View rootView;
    private Toolbar toolbar;
    private ProgressDialog progressDialog;
    private CoordinatorLayout coordinatorLayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Created in onCreate, before any view exists, so setupViews can attach it; it holds the home
     * page at index 0 and the away page at index 1.
     */
    private Adapter pagerAdapter;

    /**
     * Set to true only by the empty confirmation; while true, confirmExit asks before leaving
     * instead of popping at once.
     */
    private boolean reportEdited;
    /**
     * Read from the arguments with 0 as default and put in place of ":mid" in the team URL.
     */
    private int matchId;
    private String teamUrl;
    /**
     * Parsed from the "report" object of the argument JSON; stays null when there are no arguments
     * or the JSON fails to parse, which makes refresh, save and sync do nothing with it.
     */
    Report report;

    private void setupViews(){
        // setup focus and back option
        rootView.setFocusableInTouchMode(true);
        // The root view must hold focus, or its key listener never receives the back key.
        rootView.requestFocus();
        rootView.setOnKeyListener((v, keyCode, event) -> this.onBackKey(v, keyCode, event));

        /** Setup toolbar **/
        toolbar = rootView.findViewById(R.id.toolbar);
        activity.setToolbarWithNavigation(toolbar);
        toolbar.setNavigationOnClickListener(v -> this.onNavigationClick(v));

        /** Setup others **/
        coordinatorLayout = rootView.findViewById(R.id.coordinatorLayout);
        /** Setup tabs **/
        tabLayout = rootView.findViewById(R.id.sliding_tabs);
        tabLayout.setTabTextColors(activity.getResources().getColor(R.color.white_shadow),
                activity.getResources().getColor(R.color.WHITE));
        /** Setup view page **/
        viewPager = rootView.findViewById(R.id.viewpager);
        // With two pages and a limit of 1, both pages stay instantiated, so the home and away
        // adapters can both exist at the same time.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);
        // Tabs take their titles from getPageTitle, which stay empty until refreshTeams sets the
        // team names and notifies the adapter.
        tabLayout.setupWithViewPager(viewPager);
        /** Setup progress dialog **/
        progressDialog = new ProgressDialog(activity);
        // Cannot be dismissed by the user; it stays up until onSuccess or onError dismisses it
        // after the team post.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.loading_edit));
        /** Setup button **/
        LinearLayout saveButton = rootView.findViewById(R.id.saveBtn);
        LinearLayout emptyButton = rootView.findViewById(R.id.emptyBtn);
        saveButton.setOnClickListener(v -> this.onSaveClick(v));
        emptyButton.setOnClickListener(v -> this.onEmptyClick(v));
    }

    /** Exit without saving confirmed. */
    private void onExitConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Leaves without posting; the report is not sent.
        popBackStackIfNeeded();
    }

    private static void onExitCancelled(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /** Handling of onBackKey click event. */
    private boolean onBackKey(View view, int keyCode, KeyEvent event){
        // Only ACTION_DOWN is handled, so one press of back opens one confirmation rather than
        // two; returning true consumes the key so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            confirmExit();
            return true;
        }
        return false;
    }

    /** Handling of the toolbar navigation click event. */
    private void onNavigationClick(View view){
        confirmExit();
    }

    /**
     * Repeats the tab and pager setup from setupViews, then adds the page change listener and
     * returns to the first page; used after emptying to rebuild the pages.
     */
    private void setupTabs(){
        /** Setup tabs **/
        tabLayout = rootView.findViewById(R.id.sliding_tabs);
        tabLayout.setTabTextColors(activity.getResources().getColor(R.color.white_shadow),
                activity.getResources().getColor(R.color.WHITE));
        /** Setup view page **/
        viewPager = rootView.findViewById(R.id.viewpager);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        /** Setup page change callback **/
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new TabLayoutOnPageChangeListener(tabLayout));
        viewPager.setCurrentItem(0);
    }

    /** Handling for the onClick event on save button. */
    private void onSaveClick(View view){
        // Without a report or its info, nothing is posted and the progress dialog is not shown.
        if (report != null && report.getInfo() != null){
            progressDialog.show();
            // The page adapters hold the edited players, so they must be copied into the report
            // before it is serialized.
            syncPlayersToReport();
            JSONObject jsonBody = null;
            try {
                // If the report text does not parse, jsonBody stays null.
                jsonBody = new JSONObject(report.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            /** Update team on server **/
            postJson(teamUrl, "REST_POST_TEAM", requestParams, jsonBody);
        }
    }

    /** I confirm empty all score to all athletes. */
    private void onEmptyConfirmed(DialogInterface dialog, int which){
        dialog.dismiss();
        // Marks the report edited, so leaving now asks for confirmation.
        reportEdited = true;
        // Stats are reset on the page lists first, then synced into the report, and the pages are
        // reloaded from it so both tabs show the cleared values.
        pagerAdapter.getHomePage().resetPlayerStats();
        pagerAdapter.getAwayPage().resetPlayerStats();
        syncPlayersToReport();
        setupTabs();
        refreshTeams();
        pagerAdapter.notifyDataSetChanged();
    }

    /** I cancel empty all score to all athletes. */
    private static void onEmptyCancelled(DialogInterface dialog, int which){
        dialog.dismiss();
    }

    /** Handling for the onClick event on empty button. */
    private void onEmptyClick(View view){
        // Show the dialog confirm
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(activity.getString(R.string.title_emply))
                .setMessage(activity.getString(R.string.body_emply))
                .setPositiveButton(activity.getString(R.string.confirm_emply), (dialog, id) -> this.onEmptyConfirmed(dialog, id))
                .setNegativeButton(getString(R.string.close_emply), (dialog, id) -> onEmptyCancelled(dialog, id))
                .show();
    }

    /** Loads the players of both teams into their pages. */
    private void refreshTeams(){
        if (report != null){
            // Each page is cleared before loading, so a team that is missing from the report
            // leaves its page empty.
            pagerAdapter.getHomePage().getPlayerAdapter().clearPlayers();
            Team teamA = report.getTeamA();
            if (teamA != null){
                // Title 0 belongs to the home tab and 1 to the away tab; the notify that follows
                // refreshes the tab titles.
                pagerAdapter.setTitleAt(0, teamA.getName());
                if (teamA.getPlayers() != null)
                    pagerAdapter.getHomePage().getPlayerAdapter().setPlayers(teamA.getPlayers());
                pagerAdapter.notifyDataSetChanged();
            }
            pagerAdapter.getAwayPage().getPlayerAdapter().clearPlayers();
            Team teamB = report.getTeamB();
            if (teamB != null){
                pagerAdapter.setTitleAt(1, teamB.getName());
                if (teamB.getPlayers() != null)
                    pagerAdapter.getAwayPage().getPlayerAdapter().setPlayers(teamB.getPlayers());
                pagerAdapter.notifyDataSetChanged();
            }
        }
        // Dismissed even when the report is null, so the activity's loading dialog never stays up.
        activity.dismissDialog();
    }

    /** Loads the teams once the pager has laid out both pages and their player adapters exist. */
    private void refreshTeamsAfterLayout(){
        // Global layout can fire many times; the listener returns until both pages have created
        // their adapters, then removes itself so refreshTeams runs once. For example, if the first
        // pass has only the home page's adapter, it waits for a later pass.
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (pagerAdapter.getHomePage().getPlayerAdapter() == null
                        || pagerAdapter.getAwayPage().getPlayerAdapter() == null) return;
                viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                refreshTeams();
            }
        });
    }

    /** Sync the players with report. **/
    private void syncPlayersToReport(){
        // Reads the lists held by the page adapters, which are the players being edited.
        List<Player> homePlayers = pagerAdapter.getHomePage().getPlayerAdapter().getPlayers();
        List<Player> awayPlayers = pagerAdapter.getAwayPage().getPlayerAdapter().getPlayers();
        // A null page list, a missing report or a missing team leaves the report untouched.
        if (homePlayers != null && report != null && report.getTeamA() != null)
            report.getTeamA().setPlayers(new ArrayList<>(homePlayers));
        if (awayPlayers != null && report != null && report.getTeamB() != null)
            report.getTeamB().setPlayers(new ArrayList<>(awayPlayers));
    }

    /** Popup warning if there are back without save team data. */
    private void confirmExit(){
        // Control if there are some edits
        if (!reportEdited) popBackStackIfNeeded();
        else {
            // Show the dialog confirm
            new AlertDialog.Builder(activity)
                    .setCancelable(false)
                    .setTitle(activity.getString(R.string.title_exitnosave))
                    .setMessage(activity.getString(R.string.body_exitnosave))
                    .setPositiveButton(activity.getString(R.string.mc_yes), (dialog, id) -> this.onExitConfirmed(dialog, id))
                    .setNegativeButton(getString(R.string.mc_cancel), (dialog, id) -> onExitCancelled(dialog, id))
                    .show();
        }
    }

    @Override
    protected void onError(Message msg) {
        // Hides both the activity dialog and the save progress, so a failed post leaves the screen
        // usable.
        activity.dismissDialog();
        progressDialog.dismiss();
    }

    /**
     * Nothing is shown here; the save progress dialog is already shown by onSaveClick before the
     * post.
     */
    @Override
    protected void onStart(Message msg) {
    }

    @Override
    protected void onSuccess(Message msg) {
        /** Parsing data from response. **/
        JSONObject jsonResponse = getResponseJson();

        /** Team update response **/
        if (getRequestId().equals("REST_POST_TEAM")) {
            // The progress dialog is dismissed before the result is checked, so it closes on
            // success and on failure alike.
            progressDialog.dismiss();
            if (JsonTool.getBoolean(jsonResponse, "success")) {
                // The main report fragment is found by its tag; its original report gets the saved
                // players so it matches what was posted.
                ReportMainFragment mainFragment = (ReportMainFragment)activity.getSupportFragmentManager().findFragmentByTag("REPORT_MAIN_TAG");
                if (mainFragment != null && mainFragment.getOriginalReport() != null) {
                    if (mainFragment.getOriginalReport().getTeamA() != null)
                        mainFragment.getOriginalReport().getTeamA().setPlayers(report.getTeamA().getPlayers());
                    if (mainFragment.getOriginalReport().getTeamB() != null)
                        mainFragment.getOriginalReport().getTeamB().setPlayers(report.getTeamB().getPlayers());
                }
                // The screen is left only on success; on failure the server's "errors" text
                // appears in a snackbar and the user stays to retry.
                popBackStackIfNeeded();
            }
            else Snackbar.make(coordinatorLayout, JsonTool.getString(jsonResponse, "errors", ""), -1).show();
        }

        /** When done stop the progress dialog. **/
        activity.dismissDialog();
    }

    /** Get player on team passing to the id. **/
    public Player findPlayerById(int id){
        // Searches team A, then team B, and returns the first player with the id, or null if no
        // player has it; both teams and their player lists must be non-null.
        for (Player player: report.getTeamA().getPlayers())
            if (player.getId() == id) return player;
        for (Player player: report.getTeamB().getPlayers())
            if (player.getId() == id) return player;
        return null;
    }

    /**
     * The necessary configuration of the fragment is performed here.
     *
     * @param savedInstanceState the saved instance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be the app's FragmentActivity; its helpers are used for the
        // toolbar, dialogs and headers.
        activity = (FragmentActivity)getActivity();
        // The child fragment manager is used because the pages are nested inside this fragment.
        pagerAdapter = new Adapter(getChildFragmentManager());
        Bundle bundle = getArguments();
        if (bundle!= null){
            matchId = bundle.getInt("MATCH_ID", 0);
            // A missing "REPORT_JSON" yields an empty string, which fails to parse and leaves
            // report null.
            String reportJson = bundle.getString("REPORT_JSON", "");
            try {
                JSONObject reportJsonObject = new JSONObject(reportJson);
                report = new Report(JsonTool.getJSONObject(reportJsonObject, "report"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_report_team, container, false);
        requestParams = activity.getAuthHeaders();
        // The match id replaces ":mid" in the endpoint template; for example, matchId 42 puts 42
        // where ":mid" was.
        teamUrl = RestClient.replaceWithInt(activity.getString(R.string.ep_match_report_team),
                ":mid", matchId);
        setupViews();
        // Deferred until the pager has laid out its pages. Each page creates its player adapter
        // only when its own view is created, so calling refreshTeams right away would find that
        // adapter null.
        refreshTeamsAfterLayout();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so the title is restored when returning to this screen.
        toolbar.setTitle(activity.getString(R.string.re_info_player));
    }

    /**
     * Pager adapter for player creation of team.
     */
    static class Adapter extends FragmentStatePagerAdapter {

        /**
         * The page instances at index 0 (home) and 1 (away); titles is kept parallel to it and
         * starts with empty entries.
         */
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public Adapter(FragmentManager fm) {
            // Two pages are created, "A" then "B", which fixes the order of home and away.
            super(fm);
            PageFragment pageA = PageFragment.newInstance("A");
            PageFragment pageB = PageFragment.newInstance("B");
            addFragment(pageA);
            addFragment(pageB);
        }

        @Override
        public int getCount() {
            // Always two, since pages are added only in the constructor.
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A page restored by the fragment manager replaces the instance created above.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Keeps the list pointing at the instance actually shown, so getHomePage and
            // getAwayPage reach the page's live adapter after recreation.
            fragments.set(position, fragment);
            return fragment;
        }

        void addFragment(Fragment fragment) {
            fragments.add(fragment);
            // Adds an empty title so every page has an entry until setTitleAt replaces it.
            titles.add("");
        }

        PageFragment getHomePage(){
            return (PageFragment)getItem(0);
        }

        PageFragment getAwayPage(){
            return (PageFragment)getItem(1);
        }

        /**
         * Does not notify the adapter; callers call notifyDataSetChanged for the tab to change.
         */
        void setTitleAt(int position, String title){
            titles.set(position, title);
        }
    }

    /**
     * One page with the player list of a single team and a check-all box.
     */
    public static class PageFragment extends Fragment{

        private FragmentActivity activity;
        private View pageView;
        private RecyclerView recyclerView;
        private ReportPlayerAdapter playerAdapter;

        /** Create a new instance of fragment **/
        public static PageFragment newInstance(String TAG) {
            PageFragment pageFragment = new PageFragment();
            Bundle bundle = new Bundle();
            // The tag is stored in the arguments, so it survives the fragment being recreated.
            bundle.putString("TAG", TAG);
            pageFragment.setArguments(bundle);
            return pageFragment;
        }

        /** Reset the score of team **/
        public void resetPlayerStats(){
            // Restart for each player
            for (int i = 0; i < playerAdapter.getItemCount() ; i++) {
                // Resets the fields on the player objects in the adapter's list; the adapter is
                // not notified here, so onEmptyConfirmed reloads the pages afterwards.
                playerAdapter.getPlayers().get(i).setTakePart(false);
                playerAdapter.getPlayers().get(i).findScore(1).setValue(0);
                playerAdapter.getPlayers().get(i).findScore(2).setValue(0);
                playerAdapter.getPlayers().get(i).setTopPlayer(0.0);
                playerAdapter.getPlayers().get(i).setTopGoalkeeper(0.0);
                playerAdapter.getPlayers().get(i).findDiscipline(7).setValue(0);
                playerAdapter.getPlayers().get(i).findDiscipline(8).setValue(0);
                playerAdapter.getPlayers().get(i).findDiscipline(1).setValue(0);
                playerAdapter.getPlayers().get(i).findDiscipline(3).setValue(0);
                playerAdapter.getPlayers().get(i).findDiscipline(2).setValue(0);
                playerAdapter.getPlayers().get(i).setGoalkeeper(false);
                playerAdapter.getPlayers().get(i).setBestPlayer(false);
            }
        }

        /** Returns the adapter of the players list. **/
        public ReportPlayerAdapter getPlayerAdapter() {
            // Null until onCreateView has run; refreshTeamsAfterLayout waits on exactly this.
            return playerAdapter;
        }

        /**
         * The necessary configuration of the fragment is performed here.
         *
         * @param savedInstanceState the saved instance.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            pageView =  inflater.inflate(R.layout.fragment_report_player_page, container, false);
            activity = (FragmentActivity) getActivity();
            recyclerView = pageView.findViewById(R.id.recyclerView);
            // A new, empty adapter is made each time the view is created; refreshTeams fills it
            // with players later.
            playerAdapter = new ReportPlayerAdapter(activity, new ArrayList<>());
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(container.getContext()));
            recyclerView.setAdapter(playerAdapter);
            CheckBox checkBox = pageView.findViewById(R.id.checkAllPlayers);
            // By the time the click listener runs, the checkbox already holds its new checked
            // state, which is then applied to every player.
            checkBox.setOnClickListener((view) -> this.onCheckAllClick(checkBox, view));
            return pageView;
        }

        private void onCheckAllClick(CheckBox checkBox, View view){
            playerAdapter.setAllSelected(checkBox.isChecked());
        }

    }

    /** Tab on change page listener. */
    private static class TabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener{
        /**
         * Weak, so the listener does not keep the tab layout alive after the views are gone.
         */
        private final WeakReference<TabLayout> tabLayoutRef;
        /**
         * The newest and previous scroll states, kept to decide whether the tab indicator follows
         * the scroll.
         */
        private int currentState;
        private int lastState;

        TabLayoutOnPageChangeListener(TabLayout tabLayout){
            tabLayoutRef = new WeakReference<>(tabLayout);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            final TabLayout tabLayout = tabLayoutRef.get();
            if (tabLayout != null) {
                // Scroll states: 1 = dragging, 2 = settling
                boolean updateIndicator = currentState == 1 ||
                        (currentState == 2
                                && lastState == 1);
                // The indicator moves while dragging, or while settling right after a drag; for
                // example, the sequence 0 → 1 → 2 gives lastState 1 and currentState 2, so it
                // moves, while a settle that does not follow a drag leaves it in place.
                tabLayout.setScrollPosition(position, positionOffset, updateIndicator);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
            // The old state is shifted before the new one is stored, so onPageScrolled sees both.
            lastState = currentState;
            currentState = i;
        }

        @Override
        public void onPageSelected(int scrollState) {
            final TabLayout tabLayout = tabLayoutRef.get();
            // The parameter holds the selected page position, and the tab at that index is
            // selected to match.
            if (tabLayout != null)
                tabLayout.getTabAt(scrollState).select();
        }

    }
}
