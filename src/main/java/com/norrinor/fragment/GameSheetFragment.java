/*
 * Loads one match's game sheet and shows the two teams as two tabs of player lists, which the user
 * can then send back. onCreateView reads the match id, fills ":mid" in the game-sheet endpoint,
 * sets up the toolbar, pager and a hidden action button, and starts the GET. When the sheet
 * arrives, each team's players and then its staff are added to that team's page adapter, tab
 * titles take the team names, and the button appears. Pressing it copies the pages' lists back
 * into the GameSheet and POSTs it to the same URL; a reply with "success" true calls
 * popBackStackIfNeeded.
 */
package com.norrinor.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.norrinor.activity.FragmentActivity;
import com.norrinor.adapter.GameSheetAdapter;
import com.norrinor.mauedsport.R;
import com.norrinor.object.Player;
import com.norrinor.object.Team;
import com.norrinor.object.service.GameSheet;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import it.telvitec.mclibmodule.rest.RestClient;
import it.telvitec.mclibmodule.tools.JsonTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GameSheetFragment extends LegacyRestFragment {
    private FragmentActivity activity;
    private View rootView;
    private ViewPager viewPager;
    /**
     * Always holds exactly two pages: position 0 is team A and position 1 is team B, as both the
     * load and the save code assume.
     */
    private Adapter adapter;
    private FloatingActionButton actionFab;
    private Toolbar toolbar;

    // Data
    private int matchId = 0;
    /**
     * Null until the GET reply parses; the save path reads it, and the action button that starts a
     * save only becomes visible after it is set.
     */
    private GameSheet gameSheet;

    // Rest
    private String gameSheetUrl;
    HashMap<String, String> restParams;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tablayout, container, false);

        activity = (FragmentActivity) getActivity();
        Bundle args = getArguments();
        if (args != null) {
            matchId = args.getInt("MATCH_ID", 0);
        }

        // requireContext throws IllegalStateException if the fragment is not attached, which
        // cannot happen inside onCreateView.
        this.gameSheetUrl = RestClient.replacePlaceholder(this.requireContext().getString(R.string.ep_gamesheet), ":mid", "" + matchId);

        this.restParams = activity.getAuthHeaders();

        setupViews();
        fetchGameSheet();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        toolbar.setTitle(activity.getString(R.string.dis_title));
    }

    private void setupViews() {
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        if(toolbar != null) {
            toolbar.inflateMenu(R.menu.home);
        }
        activity.setToolbarWithNavigation(toolbar);

        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.sliding_tabs);
        if(getContext() != null) {
            tabLayout.setTabTextColors(ContextCompat.getColor(getContext(), R.color.white_shadow), ContextCompat.getColor(getContext(), R.color.WHITE));
        }

        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // The constructor creates both team pages at once, so the pager always has two tabs before
        // any data arrives.
        adapter = new Adapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        actionFab = (FloatingActionButton) rootView.findViewById(R.id.actionFab);
        // Kept hidden until the game sheet is loaded, since saving writes into gameSheet.
        actionFab.setVisibility(View.INVISIBLE);
        actionFab.setOnClickListener(this::onFabClick);
    }

    private void onFabClick(View view) {
        saveGameSheet();
    }

    private void fetchGameSheet() {
        get(gameSheetUrl, "REST_GET_GAMESHEET", restParams);
    }

    /**
     * Relies on both pages having created their GameSheetAdapter in onCreateView. A null list
     * leaves that team's current players or staff in gameSheet unchanged.
     */
    private void saveGameSheet() {
        List<Player> playersA = ((PageFragment) adapter.getItem(0)).getAdapter().getPlayersNotStaff();
        List<Player> playersB = ((PageFragment) adapter.getItem(1)).getAdapter().getPlayersNotStaff();
        List<Player> staffA = ((PageFragment) adapter.getItem(0)).getAdapter().getStaff();
        List<Player> staffB = ((PageFragment) adapter.getItem(1)).getAdapter().getStaff();


        if (gameSheet.getTeamA() != null) {
            if (playersA != null) {
                gameSheet.getTeamA().setPlayers(playersA);
            }
            if (staffA != null) {
                gameSheet.getTeamA().setStaff(staffA);
            }
        }

        if (gameSheet.getTeamB() != null) {
            if (playersB != null) {
                gameSheet.getTeamB().setPlayers(playersB);
            }
            if (staffB != null) {
                gameSheet.getTeamB().setStaff(staffB);
            }
        }

        JSONObject jsonGS = null;
        try {
            // toJson returns a string, which is parsed here into the JSONObject that postJson
            // needs.
            jsonGS = new JSONObject(gameSheet.toJson());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        postJson(gameSheetUrl, "REST_SAVE_GAMESHEET", restParams, jsonGS);
    }

    // Callbacks
    @Override
    protected void onStart(final Message msg) {
        String requestId = getRequestId();

        if (requestId.equals("REST_GET_GAMESHEET")) {
            activity.showDialog();
        }
    }

    @Override
    protected void onSuccess(Message msg) {
        JSONObject jsonResult = getResponseJson();
        String requestId = getRequestId();

        try {
            if (requestId.equals("REST_GET_GAMESHEET")) {

                JSONObject gamesheetJson = JsonTool.optJSONObject(jsonResult, "game_sheet");
                // A reply to a view that is gone has no pages to fill; onCreateView fetches again.
                if (gamesheetJson != null && getView() != null) {

                    gameSheet = new GameSheet(gamesheetJson);

                    // Team A
                    PageFragment pageA = adapter.getPage(0);
                    // Clearing first means a second load replaces the list instead of appending to
                    // it; staff are added after the players in the same list.
                    pageA.getAdapter().clearPlayers();

                    Team teamA = gameSheet.getTeamA();
                    if (teamA != null) {
                        if (teamA.getName() != null) {
                            adapter.setPageTitle(0, teamA.getName());
                        }
                        for (int i = 0; i < teamA.getPlayers().size(); i++) {
                            PageFragment page = (PageFragment) adapter.getItem(0);
                            page.getAdapter().addPlayer((Player) teamA.getPlayers().get(i));
                        }
                        for (int i = 0; i < teamA.getStaff().size(); i++) {
                            PageFragment page = (PageFragment) adapter.getItem(0);
                            page.getAdapter().addPlayer((Player) teamA.getStaff().get(i));
                        }

                        // Refreshes the tabs so the new page title appears.
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.setPageTitle(0, "-");
                        // Without team A, the tab is labelled "-" and the pager opens on team B
                        // instead.
                        viewPager.setCurrentItem(1, false);
                    }

                    // Team B
                    PageFragment pageB = adapter.getPage(1);
                    pageB.getAdapter().clearPlayers();

                    Team teamB = gameSheet.getTeamB();
                    if (teamB != null) {
                        if (teamB.getName() != null) {
                            adapter.setPageTitle(1, teamB.getName());
                        }
                        for (int i = 0; i < teamB.getPlayers().size(); i++) {
                            PageFragment page = (PageFragment) adapter.getItem(1);
                            page.getAdapter().addPlayer((Player) teamB.getPlayers().get(i));
                        }
                        for (int i = 0; i < teamB.getStaff().size(); i++) {
                            PageFragment page = (PageFragment) adapter.getItem(1);
                            page.getAdapter().addPlayer((Player) teamB.getStaff().get(i));
                        }

                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.setPageTitle(1, "-");
                    }

                    actionFab.setVisibility(View.VISIBLE);
                }

            } else if (requestId.equals("REST_SAVE_GAMESHEET")) {
                try {
                    if (jsonResult.getBoolean("success")) {
                        popBackStackIfNeeded();
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs for every reply, including a GET reply ignored because the view is gone.
        activity.dismissDialog();
    }

    @Override
    protected void onError(Message msg) {
        activity.dismissDialog();
    }


    /**
     * Holds the two team pages plus parallel titles that start empty until setPageTitle fills
     * them.
     */
    static class Adapter extends FragmentStatePagerAdapter {
        private final List<Fragment> pages = new ArrayList<>();
        private final List<String> pageTitles = new ArrayList<>();

        public Adapter(final FragmentManager fm) {
            super(fm);

            PageFragment pageA = PageFragment.newInstance("A");
            PageFragment pageB = PageFragment.newInstance("B");

            addPage(pageA);
            addPage(pageB);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            return pageTitles.get(position);
        }

        @Override
        public androidx.fragment.app.Fragment getItem(final int position) {
            return pages.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a state restore, the FragmentStatePagerAdapter can return a restored fragment
            // instead of the one from getItem; storing it keeps getPage and getItem pointing at
            // the live instance.
            Fragment page = (Fragment) super.instantiateItem(container, position);
            pages.set(position, page);
            return page;
        }

        void addPage(Fragment page) {
            pages.add(page);
            pageTitles.add("");
        }

        PageFragment getPage(int index) {
            return (PageFragment) pages.get(index);
        }

        void setPageTitle(int index, String title) {
            pageTitles.set(index, title);
        }
    }

    /**
     * One team's list page; its GameSheetAdapter is null until onCreateView runs, and the parent
     * fragment fills it through getAdapter.
     */
    public static class PageFragment extends Fragment {
        private View rootView;
        private RecyclerView recyclerView;
        private SwipeRefreshLayout swipeRefresh;
        private GameSheetAdapter adapter;

        public static PageFragment newInstance(String tag) {
            PageFragment frag = new PageFragment();
            Bundle b = new Bundle();
            b.putString("TAG", tag);
            frag.setArguments(b);
            return frag;
        }

        public GameSheetAdapter getAdapter() {
            return adapter;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            rootView = inflater.inflate(R.layout.fragment_swipe_recycler, container, false);

            swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
            swipeRefresh.setEnabled(false);
            swipeRefresh.setColorSchemeResources(R.color.apptheme);

            recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
            adapter = new GameSheetAdapter(getActivity(), new ArrayList<>());
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(container.getContext()));
            recyclerView.setAdapter(adapter);

            return rootView;
        }

    }
}
