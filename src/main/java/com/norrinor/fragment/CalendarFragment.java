/*
 * Shows a tournament round's schedule as swipeable tabs, one per day, and each tab loads the
 * matches for its own day. The outer fragment reads round ids, round titles, a starting round and
 * an optional day from its arguments. It then fetches the round's calendar configuration over REST
 * and builds a pager Adapter whose CalendarPageFragment pages each request one day's matches.
 * Choosing another round from the options submenu removes the current pages and repeats the same
 * path. An advert is requested after the configuration arrives and is reused once loaded, and the
 * callbacks tell requests apart by the id string given to get.
 */
package com.norrinor.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.norrinor.activity.FragmentActivity;
import com.norrinor.adapter.MatchCalendarAdapter;
import com.norrinor.mauedsport.R;
import com.norrinor.object.Adv;
import com.norrinor.object.Day;
import com.norrinor.object.Match;
import com.norrinor.object.service.Calendar;
import com.google.android.material.tabs.TabLayout;

import it.telvitec.mclibmodule.fragment.RestFragment;
import it.telvitec.mclibmodule.rest.RestClient;
import it.telvitec.mclibmodule.tools.JsonTool;
import it.telvitec.mclibmodule.tools.Toolbox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarFragment extends LegacyRestFragment {
    private FragmentActivity activity;
    private View rootView;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ActionBar actionBar;
    private Adv adv;

    // Layout
    private LinearLayout advBox;

    /**
     * Placement keys read in onCreate and handed to Adv.setPlacementId before the advert is shown.
     */
    private String fbBannerKey = "";
    private String amBannerKey = "";

    // Data
    private Calendar.Config config = null;
    /**
     * Round currently shown; selectRound compares an incoming id with it to choose between a new
     * request and a rebuild from the cached config.
     */
    private int roundId;
    /**
     * Parallel to roundTitles: index i of both arrays describes the same round, and buildRoundMenu
     * reads roundIds[i] for every title, so this array must be at least as long.
     */
    private int[] roundIds;
    private String[] roundTitles;
    /**
     * 0 means no day was requested, so populatePages falls back to the config's last played day;
     * it is reset to 0 when the menu switches to a different round.
     */
    private int dayId;
    private String title = "";

    // Rest
    HashMap<String, String> restParams;
    /**
     * Endpoint template with a ":gid" placeholder; it is set in onViewCreated right before
     * selectRound first needs it.
     */
    private String scheduleUrl;

    // Menu
    private MenuItem changeRoundItem;
    private MenuItem shareItem;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast fails with ClassCastException if the host is not this app's FragmentActivity;
        // every later activity call depends on it.
        activity = (FragmentActivity) getActivity();
        dayId = 0;

        // Bundle
        Bundle args = getArguments();
        if (args != null) {
            roundIds = args.getIntArray("ROUND_ARRAY_ID");
            roundTitles = args.getStringArray("ROUND_ARRAY_TITLE");
            // getInt returns 0 when the key is absent, so without "ROUND_ID" the first request is
            // made for round 0.
            roundId = args.getInt("ROUND_ID");
            dayId = args.getInt("DAY_ID", 0);
            title = args.getString("TITLE", "");
        }

        fbBannerKey = activity.getString(R.string.banner_fb_schedule);
        amBannerKey = activity.getString(R.string.banner_am_schedule);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.tournament_menu, menu);

        // Kept in a field because buildRoundMenu fills its submenu, and it only exists after the
        // menu is inflated.
        changeRoundItem = menu.findItem(R.id.changeRound);
        MenuItem legendItem = menu.findItem(R.id.legend);
        if (legendItem != null) {
            legendItem.setVisible(false);
        }
        shareItem = menu.findItem(R.id.share);

        // Called here rather than in onCreate because buildRoundMenu returns without doing
        // anything while changeRoundItem is still null.
        buildRoundMenu();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share:
                // Sharing needs the config's web URL, so the item does nothing until the calendar
                // has loaded; the text body sent with it is empty.
                if (config != null) {
                    String shareBody = "";
                    activity.shareText(shareBody, config.getWebUrl());
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_round, container, false);

        // Without this the options menu callbacks above are never called, so the round submenu
        // would never be built.
        setHasOptionsMenu(true);

        restParams = activity.getAuthHeaders();
        // String concatenation turns the boolean into "true" or "false" for the header map.
        restParams.put("fbApp", "" + Toolbox.isFacebookAppInstalled(activity.getPackageManager()));

        bindViews();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.refreshToolbar();
        // The title from the arguments is reapplied after each toolbar refresh; the subtitle is
        // set separately by selectRound.
        actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must be assigned before selectRound, which builds the request URL from it; bindViews has
        // already run in onCreateView, so the pager exists by now.
        scheduleUrl = activity.getString(R.string.ep_tournament_schedule);
        selectRound(roundId);
    }

    /**
     * Adds one submenu entry per round title, using the round id as the item id and i as its
     * order; with one round or none, the whole change-round item is hidden instead.
     */
    public void buildRoundMenu() {
        if (changeRoundItem != null && roundTitles != null && roundIds != null) {
            Menu subMenu = changeRoundItem.getSubMenu();
            if (roundIds.length > 1) {
                subMenu.clear();
                for (int i = 0; i < roundTitles.length; i++) {
                    final int roundIndex = i;
                    subMenu.add(0, roundIds[i], i, roundTitles[roundIndex]).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Remove pages from viewpager
                            if (viewPager.getAdapter() instanceof Adapter) {
                                ((Adapter) viewPager.getAdapter()).removePages();
                            }

                            // Reselecting the current round keeps the chosen day; selectRound then
                            // rebuilds the pages from the cached config without a new request.
                            if (roundIds[roundIndex] != roundId) {
                                dayId = 0;
                            }
                            selectRound(roundIds[roundIndex]);
                            // Returning false leaves the click unconsumed, so normal menu item
                            // handling still runs after this listener.
                            return false;
                        }
                    });
                }
            } else {
                changeRoundItem.setVisible(false);
            }
        }
    }

    public void bindViews() {
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        // Tab text is gray_400 when inactive and the theme color when selected.
        int inactive = activity.getResources().getColor(R.color.gray_400);
        int active = activity.getResources().getColor(R.color.apptheme);
        tabLayout.setTabTextColors(inactive, active);

        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // Keeps two pages on each side alive, so neighbouring day pages are created, and fire
        // their own match requests, before the user swipes to them.
        viewPager.setOffscreenPageLimit(2);

        advBox = (LinearLayout) rootView.findViewById(R.id.advBox);
    }

    /**
     * The subtitle is the title paired with the round id, empty if no id matches, and is cleared
     * when there is at most one round. The fetch condition also covers the first call, where the
     * id equals this.roundId but config is still null.
     */
    private void selectRound(int roundId) {
        if (activity.getSupportActionBar() != null && isAdded()) {
            if (roundTitles != null && roundTitles.length > 1) {
                String title = "";
                for (int i = 0; i < roundIds.length; i++) {
                    if (roundIds[i] == roundId) {
                        title = roundTitles[i];
                        break;
                    }
                }
                if (title != null) {
                    activity.getSupportActionBar().setSubtitle(title);
                }
            } else {
                activity.getSupportActionBar().setSubtitle("");
            }
        }

        if (this.roundId != roundId || config == null) {
            this.roundId = roundId;
            // Only ":gid" is filled here, so the request covers the whole round; the day pages
            // fill ":day" as well for their own requests.
            String url = RestClient.replacePlaceholder(scheduleUrl, ":gid", "" + roundId);
            url = RestClient.stripPlaceholders(url);
            get(url, "REST_CALENDAR", restParams);
        } else {
            // Same round with a config already loaded: pages are rebuilt from memory and the
            // cached advert is reused.
            populatePages();
            showAdv();
        }
    }

    /**
     * Turns the config into a pager position to open (vpDayIndex) and the position of the last
     * played day (pagerSelectedIndex), which receives the badge.
     */
    private void populatePages() {
        if (config == null) {
            // Without a config the only work left is closing any progress dialog opened by the
            // calendar request.
            activity.dismissDialog();
            return;
        }

        int vpDayIndex = 0;
        int pagerSelectedIndex = 0;

        // A nonzero requested day wins over the last played day; both are day numbers here, not
        // pager positions.
        vpDayIndex = dayId != 0 ? dayId : config.getLastPlayed();

        switch (config.getType()) {
            case "ELIMINAZIONE":
                // Se si tratta di una fase eliminatoria, si calcola l'indice della pagina in base al
                // numero del giorno
                List<Day> days = config.getDays();

                if (days != null) {
                    // Se è stato passato un indice giornata dall'applicazione, allora è stato
                    // passato l'id del giorno (non identifica una posizione).
                    // Va quindi calcolata la vera posizione/indice della pagina a partire dall'id
                    for (int i = 0; i < days.size(); i++) {
                        if (days.get(i).getDay() == vpDayIndex) {
                            vpDayIndex = i;
                            break;
                        }
                    }

                    // Example: days numbered 5, 6, 7 with last played 6 and dayId 0 give
                    // vpDayIndex 6, which maps to position 1, and pagerSelectedIndex 1. If no day
                    // matches, pagerSelectedIndex stays 0.
                    for (int i = 0; i < days.size(); i++) {
                        if (days.get(i).getDay() == config.getLastPlayed()) {
                            pagerSelectedIndex = i;
                            break;
                        }
                    }
                }
                break;
            case "ITALIANA":
                // Days of this type are numbered from 1, so position equals number minus one; for
                // example, last played 4 with dayId 0 opens position 3 and badges position 3.
                vpDayIndex--;
                pagerSelectedIndex = config.getLastPlayed() - 1;
                break;
        }

        //Remove current pages from ViewPager
        viewPager.removeAllViews();
        // The old views and adapter are dropped first so that only pages for the new round remain
        // in the pager.
        viewPager.setAdapter(null);

        // The child fragment manager is used because the day pages are nested in this fragment.
        // For any config type other than the two handled, the Adapter gets no days and the pager
        // stays empty.
        viewPager.setAdapter(new Adapter(getChildFragmentManager(), roundId, config, activity.getString(R.string.day_match), pagerSelectedIndex));
        // Tabs are rebuilt from the new adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);

        // Jumps straight to the target day without a scroll animation.
        viewPager.setCurrentItem(vpDayIndex, false);

        activity.dismissDialog();
    }

    /**
     * Does nothing when adverts are disabled; otherwise it fetches the advert the first time and
     * reuses the stored Adv after that.
     */
    private void showAdv() {
        if (activity.getAdvEnable()) {
            if (adv == null) {
                get(activity.getString(R.string.ep_adv), "REST_ADV_CALENDAR", restParams);
            } else {
                adv.showIn(this, advBox);
            }
        }
    }

    @Override
    protected void onStart(final Message msg) {
        // Only the calendar request shows the blocking dialog; the advert request loads silently.
        String requestId = getRequestId();

        if (requestId.equals("REST_CALENDAR")) {
            activity.showDialog();
        }
    }

    @Override
    protected void onSuccess(Message msg) {
        String requestId = getRequestId();
        JSONObject jsonResult = getResponseJson();

        try {
            if (requestId.equals("REST_CALENDAR")) {
                JSONObject calendar = JsonTool.optJSONObject(jsonResult, "calendar");

                if (calendar != null) {
                    // Only the config is kept; each day page fetches and parses its own Calendar
                    // with the matches.
                    config = new Calendar(calendar).getConfig();

                    populatePages();
                    showAdv();
                }

            }
            // ADV
            else if (requestId.equals("REST_ADV_CALENDAR")) {
                JSONObject advJson = JsonTool.optJSONObject(jsonResult, "ADV");
                if (advJson != null) {
                    adv = new Adv(advJson);
                    // Placement ids must be set before showIn, which renders the advert into
                    // advBox.
                    adv.setPlacementId(fbBannerKey, amBannerKey);
                    adv.showIn(this, advBox);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs for both request types and after a logged JSONException, so the dialog never stays
        // open after a reply.
        activity.dismissDialog();
    }

    @Override
    protected void onError(Message msg) {
        activity.dismissDialog();
    }

    /**
     * Builds all day pages up front in its constructor, in day order, and hands out those
     * instances from getItem.
     */
    static class Adapter extends FragmentStatePagerAdapter {
        private final List<Day> days = new ArrayList<>();
        /**
         * Kept so removePages can remove the page fragments from the same manager the pager used.
         */
        private FragmentManager fragmentManager;
        private List<Fragment> pages = new ArrayList<>();

        public Adapter(final FragmentManager fragmentManager, final int roundId, Calendar.Config config, String dayTitle, int selectedIndex) {
            super(fragmentManager);
            this.fragmentManager = fragmentManager;

            days.clear();

            switch (config.getType()) {
                case "ELIMINAZIONE":
                    // Days come from the config as they are, so pager position i is config day i.
                    days.addAll(config.getDays());
                    break;

                case "ITALIANA":
                    for (int i = 1; i <= config.getNumberOfDays(); i++) {
                        // Synthesizes days 1 to getNumberOfDays() titled with dayTitle plus the
                        // number, for example "X 1", "X 2", "X 3" for three days.
                        days.add(new Day(i, 0, dayTitle + " " + i));
                    }
                    break;
            }

            // If selectedIndex is outside 0 to size minus one, no page is marked.
            pages.clear();
            for (int i = 0; i < days.size(); i++) {
                // Si passa true all'ultima giornata giocata alla pagina
                boolean isLast = i == selectedIndex;
                pages.add(CalendarPageFragment.newInstance(roundId, days.get(i), isLast));
            }
        }

        @Override
        public int getCount() {
            return days.size();
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            return days.get(position).getTitle();
        }

        @Override
        public androidx.fragment.app.Fragment getItem(final int position) {
            return pages.get(position);
        }

        /**
         * Commits one remove transaction per page and empties the list; the menu calls this before
         * selectRound attaches a new adapter.
         */
        void removePages() {
            for (int i = 0; i < pages.size(); i++) {
                fragmentManager.beginTransaction().remove(pages.get(i)).commit();
            }
            pages.clear();
        }
    }

    /**
     * One day's match list; it builds its own request from the round, day and repetition count in
     * its arguments and groups matches under leg headings when there is more than one repetition.
     */
    public static class CalendarPageFragment extends RestFragment {
        private FragmentActivity activity;
        private View rootView;
        private SwipeRefreshLayout swipeRefresh;
        private TextView placeHolderView, lastPlayedView;
        private ProgressBar loaderBar;

        // Data
        private Calendar calendar;
        /**
         * repetition is the number of legs for the day; above 1 it turns on the headings built by
         * buildRepetitionTitles.
         */
        private int roundId, dayId, repetition;
        private boolean isLast = false;

        // Rest
        HashMap<String, String> restParams;
        private String scheduleUrl;

        // List
        private RecyclerView recyclerView;
        private LinearLayoutManager layoutManager;
        private MatchCalendarAdapter matchAdapter;

        /**
         * The bundle keys here must match the ones onCreate reads, including the "RIPETITION"
         * spelling.
         */
        public static CalendarPageFragment newInstance(int roundId, Day day, boolean isLast) {
            CalendarPageFragment frag = new CalendarPageFragment();
            Bundle b = new Bundle();
            b.putInt("ROUND_ID", roundId);
            b.putInt("RIPETITION", day.getRepetition());
            b.putInt("DAY_ID", day.getDay());
            b.putBoolean("IS_LAST", isLast);
            frag.setArguments(b);
            return frag;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            activity = (FragmentActivity) getActivity();

            // Bundle
            Bundle args = getArguments();
            if (args != null) {
                roundId = args.getInt("ROUND_ID", 0);
                // Defaults differ from the outer fragment: a missing day falls back to 1, not 0.
                dayId = args.getInt("DAY_ID", 1);
                repetition = args.getInt("RIPETITION", 0);
                isLast = args.getBoolean("IS_LAST", false);
            }

            setVisibleFlag(false);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            rootView = inflater.inflate(R.layout.fragment_calendar_page, container, false);

            lastPlayedView = (TextView) rootView.findViewById(R.id.lastPlayed);
            placeHolderView = (TextView) rootView.findViewById(R.id.placeHolder);
            loaderBar = (ProgressBar) rootView.findViewById(R.id.loaderBar);

            scheduleUrl = activity.getString(R.string.ep_tournament_schedule);
            scheduleUrl = RestClient.replacePlaceholder(scheduleUrl, ":gid", "" + roundId);
            scheduleUrl = RestClient.replacePlaceholder(scheduleUrl, ":day", "" + dayId);
            // stripPlaceholders runs only when repetition is 0; otherwise ":rep" is left in the
            // template for loadMatches to fill with "all".
            if (repetition == 0) {
                scheduleUrl = RestClient.stripPlaceholders(scheduleUrl);
            }

            restParams = activity.getAuthHeaders();
            // Must run before loadMatches because it creates the empty matchAdapter that
            // populateMatches fills and onStart checks.
            setupList();
            loadMatches();

            // Show a badge on the last played day
            int visibility = (isLast) ? View.VISIBLE : View.GONE;
            lastPlayedView.setVisibility(visibility);

            return rootView;
        }

        @Override
        public void onResume() {
            super.onResume();
            activity.refreshToolbar();
        }

        public void setupList() {
            swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
            // Pull-to-refresh is turned off; the layout is used only for its look.
            swipeRefresh.setEnabled(false);
            swipeRefresh.setColorSchemeResources(R.color.apptheme);
            placeHolderView.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the bar's space reserved, so the layout does not
            // shift when loading starts.
            loaderBar.setVisibility(View.INVISIBLE);

            recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
            layoutManager = new LinearLayoutManager(activity);

            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(layoutManager);

            matchAdapter = new MatchCalendarAdapter(this, new ArrayList<Match>());
            recyclerView.setAdapter(matchAdapter);
        }

        public void loadMatches() {
            if (calendar == null) {
                String url = RestClient.replacePlaceholder(scheduleUrl, ":rep", "all");

                get(url, "REST_CALENDAR_PAGE", restParams);
            } else {
                populateMatches();
            }
        }

        /**
         * Each match gets a heading only when repetition is above 1 and it is the first match or
         * its leg differs from the previous one. For example, repetition 2 with match legs 1, 1,
         * 2, 2 gives tt_going, "", tt_return, "". A null or empty list shows the no-match
         * placeholder instead.
         */
        private void populateMatches() {
            if (calendar != null) {
                List<Match> matches = calendar.getMatches();

                if (matches != null && matches.size() > 0) {
                    // Remove placeholder
                    placeHolderView.setVisibility(View.GONE);

                    String[] titles = buildRepetitionTitles();
                    for (int i = 0; i < matches.size(); i++){
                        Match match = matches.get(i);
                        match.setSummary("");

                        if (repetition > 1) {
                            if (i == 0 || (i > 0 && match.getRepetition() != matches.get(i-1).getRepetition())) {
                                // Indexes titles by leg minus one, so match legs are expected to
                                // run from 1 to repetition.
                                match.setSummary(titles[match.getRepetition() - 1]);
                            } else {
                                match.setSummary("");
                            }
                        } else {
                            match.setSummary("");
                        }
                        matchAdapter.addMatch(match);
                    }

                } else {
                    // Placeholder
                    placeHolderView.setText(R.string.no_match_schedule);
                    placeHolderView.setVisibility(View.VISIBLE);
                }
            }

            loaderBar.setVisibility(View.INVISIBLE);
        }

        private String[] buildRepetitionTitles() {
            // The array length equals repetition, for example 3 gives rep_match followed by " 1",
            // " 2" and " 3". Exactly 2 uses the going and return strings instead; 0 gives an empty
            // array.
            String[] result = new String[repetition];

            if (repetition == 2) {
                result[0] = activity.getString(R.string.tt_going);
                result[1] = activity.getString(R.string.tt_return);
            } else {
                for (int i = 0; i < repetition; i++) {
                    result[i] = activity.getString(R.string.rep_match) + " " + (i + 1);
                }
            }

            return result;
        }


        // Callbacks

        @Override
        protected void onStart(Message msg) {
            // The loader appears only over an empty list, so a reload over existing matches shows
            // no spinner.
            if (matchAdapter.getItemCount() == 0) {
                loaderBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onSuccess(Message msg) {
            String requestId = getRequestId();
            JSONObject jsonResult = getResponseJson();

            // Uses contains rather than equals, so any request id that includes this text is
            // treated as a calendar page reply.
            if (requestId.contains("REST_CALENDAR_PAGE")) {

                JSONObject calendarJson = JsonTool.optJSONObject(jsonResult, "calendar");
                if (calendarJson != null) {
                    try {
                        calendar = new Calendar(calendarJson);
                        populateMatches();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            loaderBar.setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onError(Message msg) {
            // On failure only the loader is hidden; the list and placeholder keep their current
            // state.
            loaderBar.setVisibility(View.INVISIBLE);

        }
    }

}
