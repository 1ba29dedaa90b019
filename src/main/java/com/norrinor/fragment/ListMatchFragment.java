/*
 * Shows the selected organization's matches in a list and scrolls to the match whose date is
 * nearest today. onCreateView builds the endpoint URL and auth headers, sets up the views and
 * starts the first request with loadMatches(0). The request callbacks (onStart, onSuccess,
 * onError) show and dismiss the activity's loading dialog. When a REST_LIST_MATCH response
 * succeeds, the adapter is rebuilt from the "matches" array. The callbacks rely on the activity
 * and adapter fields set in onCreateView and initViews.
 */
package com.norrinor.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrinor.Norrinor;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.adapter.MatchAdapter;
import com.norrinor.mauedsport.R;
import com.norrinor.object.ManageMatch;

import it.telvitec.mclibmodule.rest.RestClient;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListMatchFragment extends LegacyRestFragment {

    private FragmentActivity activity;
    private View rootView;

    private CoordinatorLayout coordinatorLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout swipeRefresh;
    private MatchAdapter adapter;

    /**
     * Auth headers taken from the activity and passed with every match-list request.
     */
    HashMap<String, String> requestParams;
    /**
     * Match-list endpoint with its ":oid" placeholder replaced by the selected organization id.
     */
    private String matchListUrl;

    private Toolbar toolbar;

    // Number of whole days between the match date and today, ignoring the time of day
    private long daysFromToday(ManageMatch match, int position) {
        DateFormat dateFormatHourMin = null;
        DateFormat dateFormatNoHour = null;

        final String language = Locale.getDefault().getLanguage();
        // Only the language code is checked: Italian and Spanish read dates day-first, and every
        // other language reads them month-first.
        if (language.equals("it") || language.equals("es")) {
            dateFormatHourMin = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            dateFormatNoHour = new SimpleDateFormat("dd/MM/yyyy");
        } else {
            dateFormatHourMin = new SimpleDateFormat("MM/dd/yyyy HH:mm");
            dateFormatNoHour = new SimpleDateFormat("MM/dd/yyyy");
        }

        // The date is first parsed with a time and then without one. If neither format fits,
        // matchDay keeps the current time, so the result is 0 days.
        Date parsedDate = null;
        try {
            parsedDate = dateFormatHourMin.parse(match.getDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if(parsedDate == null) {
            try {
                parsedDate = dateFormatNoHour.parse(match.getDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        Calendar matchDay = Calendar.getInstance();
        if(parsedDate != null) {
            matchDay.setTime(parsedDate);
        }
        matchDay.set(Calendar.HOUR_OF_DAY, 0);
        matchDay.set(Calendar.MINUTE, 0);
        matchDay.set(Calendar.SECOND, 0);
        matchDay.set(Calendar.MILLISECOND, 0);

        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);

        // The absolute value treats past and future alike, so matches yesterday and tomorrow both
        // count as 1 day away.
        long diff = Math.abs(matchDay.getTimeInMillis() - today.getTimeInMillis());

        double msFromToday = (double) diff;
        // Rounding to whole hours before dividing absorbs daylight-saving shifts. A 25-hour day
        // gives 25/24 = 1.04, which rounds to 1, and 47 hours gives 1.96, which rounds to 2.
        double hourFromToday = msFromToday / (1000 * 60 * 60);
        hourFromToday = Math.round(hourFromToday);
        double dayFromToday = hourFromToday / 24.0;

        return Math.round(dayFromToday);
    }

    @Override
    protected void onError(Message msg) {
        activity.dismissDialog();
    }

    @Override
    protected void onStart(Message msg) {
        // The dialog appears only when the list is still empty, so a reload over existing matches
        // does not block the screen.
        if(adapter.getItemCount() == 0)
            activity.showDialog();
    }

    @Override
    protected void onSuccess(Message msg) {
        // The request id tells responses apart; any other id leaves the list untouched and only
        // dismisses the dialog.
        String reqType = getRequestId();
        JSONObject response = getResponseJson();

        try {
            if(reqType.equals("REST_LIST_MATCH")) {

                adapter.clearMatches();

                JSONArray ja = response.getJSONArray("matches");

                // The strict comparison keeps the first of equally near matches. With matches 1
                // day before and 1 day after today, the earlier index gets the focus.
                long minDayDiff = Long.MAX_VALUE;
                int newFocusPos = 0;
                for(int i = 0; i < ja.length(); i++) {
                    ManageMatch match = new ManageMatch(ja.getJSONObject(i));
                    long dayDiff = daysFromToday(match, i);
                    if(dayDiff < minDayDiff) {
                        minDayDiff = dayDiff;
                        newFocusPos = i;
                    }

                    adapter.addMatch(match);
                }

                // The list is refreshed and scrolled only when the response held at least one
                // match; an empty array leaves the cleared adapter unrefreshed.
                if (adapter.getItemCount() > 0 && ja.length() > 0) {
                    adapter.notifyDataSetChanged();
                    recyclerView.scrollToPosition(newFocusPos);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This sits outside the try, so the dialog is dismissed even when the JSON cannot be read.
        activity.dismissDialog();
    }

    public void loadMatches(int page) {
        // Only page 0 clears the list here.
        if(page == 0) {
            adapter.clearMatches();
        }

        HashMap<String, String> params = new HashMap<>();
        // The request sends today's date, formatted with Norrinor.dateFormat, as its date
        // parameter.
        params.put("date", Norrinor.dateFormat.format(Calendar.getInstance().getTime()));
        getWithParams(matchListUrl, "REST_LIST_MATCH", requestParams, params);
    }

    public void initViews() {
        // set the toolbar
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        activity.setToolbarWithoutNavigation(toolbar);

        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefresh);
        // Pull-to-refresh is turned off; the layout supplies only the spinner colour.
        swipeRefresh.setEnabled(false);
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setColorSchemeResources(R.color.apptheme);

        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        // The adapter starts with an empty list, which onStart uses to decide whether to show the
        // dialog.
        adapter = new MatchAdapter(activity, new ArrayList<ManageMatch>());
        layoutManager = new LinearLayoutManager(activity);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_swipe_recycler_toolbar, container, false);

        // The host must be this app's FragmentActivity, because its dialog, toolbar and auth
        // helpers are used throughout.
        activity = (FragmentActivity)getActivity();

        matchListUrl = RestClient.replaceWithInt(activity.getString(R.string.ep_match_list), ":oid", activity.appState.getSelectedOrgId());
        requestParams = activity.getAuthHeaders();

        initViews();

        // This must follow initViews, because loadMatches and the request callbacks use the
        // adapter created there.
        loadMatches(0);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        activity.refreshToolbar();

        // toolbar is set only after initViews has run.
        if(toolbar != null) {
            toolbar.setTitle(activity.getString(R.string.drawer_matches));
        }
    }
}
