/*
 * Shows a tournament standings screen fetched over REST: either a team table with per-column stats
 * split by total, home or away, or a player statistics table. onCreate reads the arguments and
 * fills the fixed parts of the endpoint, onCreateView binds the views and issues the first
 * request, and onSuccess routes each response by its request id. For team tables buildHeader fixes
 * the active columns before renderTable draws one row per team through addTeamRow; player tables
 * are drawn by buildPlayerTable. Names go into teamList and numbers into pointBody, whose two
 * scroll views are kept vertically in step. The options menu switches round, opens the legend or
 * shares the round link, and an advertisement is requested after every table response.
 */
package com.norrinor.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.bumptech.glide.Glide;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.core.models.Team;
import com.norrinor.mauedsport.R;
import com.norrinor.object.Adv;
import com.norrinor.ui.tournament.player.TPlayerFragment;
import com.norrinor.ui.tournament.player.TPlayerFragmentBuilder;
import com.norrinor.ui.tournament.team.TournamentTeamFragment;
import com.norrinor.ui.tournament.team.TournamentTeamFragmentBuilder;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import it.telvitec.mclibmodule.rest.RestClient;
import it.telvitec.mclibmodule.tools.JsonTool;
import it.telvitec.mclibmodule.tools.Toolbox;
import it.telvitec.mclibmodule.ui.ObservableScrollView;
import it.telvitec.mclibmodule.ui.ScrollViewListener;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamTableFragment extends LegacyRestFragment implements
        ScrollViewListener,
        TabLayout.BaseOnTabSelectedListener {

    private FragmentActivity activity;
    private View rootView;
    /**
     * Cached after the first advertisement response so later table reloads reuse it instead of
     * requesting a new one.
     */
    private Adv adv;
    private MenuItem changeRoundItem;
    private ActionBar actionBar;

    private HorizontalScrollView horizontalScroll;
    private ObservableScrollView teamScroll, pointScroll;

    private LinearLayout teamList, pointHeader, pointBody;
    private LinearLayout advBox;
    private TabLayout tabLayout;
    private TextView titleLabel, tablePlaceholder;
    private LinearLayout tableMainLayout;
    /**
     * Both come from the round object of the last table response; fieldFactor decides whether the
     * total/home/away tabs are shown.
     */
    private boolean fieldFactor, singleRound;

    /**
     * Rows of the last team table response; must be set before renderTable runs, since renderTable
     * reads its length without a null check.
     */
    private JSONArray tableRows;
    /**
     * roundId -1 means the whole tournament (see loadTable), and that is also the default when
     * ROUND_ID is not passed.
     */
    private int roundId = 0, tournamentId = 0;
    /**
     * Nullable on purpose: it is null unless BUTTON_ID was passed, and only then is an "id"
     * parameter sent with the table request.
     */
    private Integer buttonId;
    private boolean teamIsPlayer, canTie, hasFp;
    /**
     * Parallel to roundTitles: populateRoundMenu indexes roundIds with the positions of
     * roundTitles, so both arrays must have the same length.
     */
    private int[] roundIds;
    private String[] roundTitles;
    private String restUrl, webUrl = "", shareTitle = "", tournamentTitle = "", type = "";
    /**
     * Caps how many stat columns wide pointColumn is made; with 8 header cells and a cap of 3 the
     * column gets 3 point widths.
     */
    private int maxVisibleColumns = 3;

    private String fbRankingTitle = "", amRankingTitle = "";
    private String screenTitle = "";

    HashMap<String, String> restParams;
    HashMap<String, String> idParams;

    /**
     * Filled by buildHeader or buildPlayerTable and read by showLegend; entries of skipped columns
     * stay null.
     */
    String[] labels = null;
    String[] titles = null;

    /**
     * Response keys of the team table columns; "fp" must stay last because buildHeader drops the
     * last entry when the round has no fp data.
     */
    private String[] allColumns = new String[] { "pt", "m", "w", "t", "d", "gf", "gs", "diff_tot", "fp" };
    /**
     * Replaced in buildHeader by either all nine keys or the first eight; addTeamRow reads it per
     * row.
     */
    private String[] activeColumns = allColumns;

    /**
     * Suffixes appended to stat keys: with homeCode "pt" becomes "ptH", with the empty totalCode
     * the key stays "pt".
     */
    public static String homeCode = "H", awayCode = "A", totalCode = "";
    /**
     * Starts at total, so the first render reads unsuffixed keys; onTabSelected changes it and
     * re-renders.
     */
    private String sideFilter = totalCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (FragmentActivity)getActivity();

        // Without arguments the defaults stay: roundId 0, tournamentId 0, type "" and no round
        // menu data.
        Bundle args = getArguments();
        if (args != null) {
            roundIds = args.getIntArray("ROUND_ARRAY_ID");
            roundTitles = args.getStringArray("ROUND_ARRAY_TITLE");
            tournamentId = args.getInt("TOURNAMENT_ID", 0);
            type = args.getString("TYPE", "teamtable");
            roundId = args.getInt("ROUND_ID", -1);
            screenTitle = args.getString("TITLE", "");

            if (args.containsKey("BUTTON_ID"))
                buttonId = args.getInt("BUTTON_ID");
        }

        idParams = new HashMap<>();

        if (buttonId != null) idParams.put("id", buttonId.toString());

        // The URL template is completed in two steps: ":type" here once, ":entity" and ":id" in
        // loadTable on every request.
        restUrl = activity.getString(R.string.ep_tournament_player_stat);
        restUrl = RestClient.replacePlaceholder(restUrl, ":type", type);

        // "table" is stripped from the type before capitalizing, so the type "teamtable" passes
        // "team" to capitalize.
        setFragmentName("Table" + Toolbox.capitalize(type.replace("table", "")));

        fbRankingTitle = activity.getString(R.string.banner_fb_ranking);
        amRankingTitle = activity.getString(R.string.banner_am_ranking);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.tournament_menu, menu);

        // Must be looked up before populateRoundMenu, which does nothing while changeRoundItem is
        // null.
        changeRoundItem = menu.findItem(R.id.changeRound);

        populateRoundMenu();

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_teamtable, container, false);
        // Needed so onCreateOptionsMenu is called and the round, legend and share items appear.
        setHasOptionsMenu(true);

        // restParams must exist before loadTable and loadAdvertisement, which both send it with
        // their requests.
        restParams = activity.getAuthHeaders();
        // Tells the server whether the Facebook app is installed on the device
        restParams.put("fbApp", "" + Toolbox.isFacebookAppInstalled(activity.getPackageManager()));

        // Views are bound before the request so that onSuccess finds every table container ready.
        bindViews();
        loadTable(roundId);

        return rootView;
    }

    /**
     * Picks the endpoint entity from the round id: -1 asks for the tournament with tournamentId,
     * any other value for that round, e.g. roundId 42 fills ":entity" with "round" and ":id" with
     * "42". The request id "REST_TEAMTABLE" is what onStart and onSuccess match on.
     */
    public void loadTable(int roundId) {
        String url;
        if (roundId == -1) {
            url = RestClient.replacePlaceholder(restUrl, ":entity", "tournament");
            url = RestClient.replacePlaceholder(url, ":id", "" + tournamentId);
        } else {
            url = RestClient.replacePlaceholder(restUrl, ":entity", "round");
            url = RestClient.replacePlaceholder(url, ":id", "" + roundId);
        }

        this.getWithParams(url, "REST_TEAMTABLE", restParams, idParams);
    }

    /**
     * Builds one submenu entry per round, using the round id as the item id and the index as the
     * order; picking one reloads the table for that round. With a single round the item is hidden
     * instead, and nothing happens when the item or either array is missing.
     */
    public void populateRoundMenu() {
        if (changeRoundItem != null && roundTitles != null && roundIds != null) {
            SubMenu sm = changeRoundItem.getSubMenu();
            if (roundIds.length > 1) {
                // Cleared first so that repeated menu creation does not add the rounds twice.
                sm.clear();
                for (int i = 0; i < roundTitles.length; i++) {
                    final int index = i;
                    sm.add(Menu.NONE, roundIds[i], i, roundTitles[i]).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            loadTable(roundIds[index]);
                            // Returning false leaves the click unconsumed, so normal menu dispatch
                            // still runs; onOptionsItemSelected ignores these ids.
                            return false;
                        }
                    });
                }
            } else {
                changeRoundItem.setVisible(false);
            }
        }
    }

    /**
     * Looks up the table containers, wires the scroll syncing and creates the three side tabs; the
     * tabs start hidden and only buildHeader shows them when the round has fieldFactor.
     */
    public void bindViews() {
        /* Binding UI views */
        teamScroll = (ObservableScrollView) rootView.findViewById(R.id.scrollTeam);
        pointScroll = (ObservableScrollView) rootView.findViewById(R.id.scrollPoint);
        horizontalScroll = (HorizontalScrollView) rootView.findViewById(R.id.horizontalScroll);

        // Both scroll views report to onScrolled, which mirrors each one's position onto the
        // other.
        teamScroll.setScrollViewListener(this);
        pointScroll.setScrollViewListener(this);

        /* disable over-scrolling */
        int overScrollMode = View.OVER_SCROLL_NEVER;
        teamScroll.setOverScrollMode(overScrollMode);
        pointScroll.setOverScrollMode(overScrollMode);
        horizontalScroll.setOverScrollMode(overScrollMode);

        tabLayout = (TabLayout) rootView.findViewById(R.id.sliding_tabs);

        int grey = activity.getResources().getColor(R.color.gray_400);
        int green = activity.getResources().getColor(R.color.apptheme);
        tabLayout.setTabTextColors(grey, green);

        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.tt_btn_total)).setTag(totalCode));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.tt_btn_home)).setTag(homeCode));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.tt_btn_away)).setTag(awayCode));

        // The listener is attached after the three tabs are added, so adding them does not call
        // onTabSelected before any data exists.
        tabLayout.setOnTabSelectedListener(this);

        teamList = (LinearLayout) rootView.findViewById(R.id.teamList);
        pointHeader = (LinearLayout) rootView.findViewById(R.id.pointHeader);
        pointBody = (LinearLayout) rootView.findViewById(R.id.pointBody);

        tableMainLayout = (LinearLayout) rootView.findViewById(R.id.teamtableMain);

        titleLabel = (TextView) rootView.findViewById(R.id.teamlbl);
        tablePlaceholder = (TextView) rootView.findViewById(R.id.tablePlaceholder);

        advBox = (LinearLayout)rootView.findViewById(R.id.advBox);

        tabLayout.setVisibility(View.GONE);
    }

    /**
     * Maps the tab to a key suffix by comparing its text with the string resources, not by its
     * tag; any tab that is neither home nor away means total. Re-renders rows only, the header
     * stays as built.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab.getText().equals(getString(R.string.tt_btn_home)))
            sideFilter = homeCode;
        else if (tab.getText().equals(getString(R.string.tt_btn_away)))
            sideFilter = awayCode;
        else sideFilter = totalCode;

        renderTable();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Keeps names and numbers aligned: whichever scroll view moved, the other is scrolled to the
     * same x and y.
     */
    @Override
    public void onScrolled(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        if (scrollView == teamScroll)
            pointScroll.scrollTo(x, y);
        else if (scrollView == pointScroll)
            teamScroll.scrollTo(x, y);
    }

    /**
     * Does nothing when ads are disabled; otherwise the first call requests an ad under
     * "REST_ADV_TEAMTABLE" and later calls show the cached one in advBox.
     */
    private void loadAdvertisement() {
        if (activity.getAdvEnable()) {
            if (adv == null) {
                this.get(activity.getString(R.string.ep_adv), "REST_ADV_TEAMTABLE", restParams);
            } else {
                adv.showIn(this, advBox);
            }
        }
    }

    /**
     * Only the table request shows the progress dialog; it is dismissed in onSuccess for that
     * request and in onError.
     */
    @Override
    protected void onStart(Message msg) {
        String requestId = this.getRequestId();
        if (requestId.equals("REST_TEAMTABLE"))
            activity.showDialog();
    }

    /**
     * Same as createCell without a title, so body cells get no tap handler.
     */
    private TextView createPointCell(int height, int width, int style, String cellText) {
        return createCell(height, width, style, cellText, null);
    }

    /**
     * height and width are dimension resource ids converted to pixels here, not pixel values. When
     * a non-empty title is given, tapping the cell shows it in a short toast, e.g. the full name
     * behind a header abbreviation.
     */
    private TextView createCell(int height, int width, int style, String cellText, String title) {
        TextView pointCell = new TextView(activity);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        params.height = activity.getResources().getDimensionPixelSize(height);
        params.width = activity.getResources().getDimensionPixelSize(width);

        pointCell.setLayoutParams(params);
        pointCell.setText(""+cellText);
        pointCell.setGravity(Gravity.CENTER);

        pointCell.setTextAppearance(activity, style);

        if (title != null && !title.isEmpty())
            pointCell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(activity, title, Toast.LENGTH_SHORT).show();
                }
            });

        return pointCell;
    }

    /**
     * Linear search of the legend for the entry whose "id" equals the column key. Returns null
     * when nothing matches, and also stops with null as soon as an entry has no readable "id",
     * even if a later entry would match.
     */
    private JSONObject findLegendEntry(String needle, JSONObject[] haystack) {
        JSONObject entry = null;

        for (int i = 0; i < haystack.length; i++) {
            try {
                if (needle.equals(haystack[i].getString("id"))) {
                    entry = haystack[i];
                    break;
                }
            } catch (JSONException e) {
                entry = null;
                break;
            }
        }

        return entry;
    }

    /**
     * Opens the tournament view of the tapped team using the id inside the row's "team" object; if
     * that object is missing the JSONException is printed and no screen opens.
     */
    private void openTeamTournament(JSONObject jsonTeam, View view) {
        TournamentTeamFragment fragment = null;

        try {
            fragment = new TournamentTeamFragmentBuilder(tournamentId, tournamentTitle)
                    .teamIsPlayer(teamIsPlayer)
                    .teamId(JsonTool.optInt(jsonTeam.getJSONObject("team"), "id"))
                    .build();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (fragment != null) activity.replaceFragment(fragment, R.id.fragment_box);
    }

    /**
     * Deserializes the row's "team" object with Gson into the core Team model and opens the player
     * screen for the given player id; a row without "team" only logs the error.
     */
    private void openPlayer(JSONObject jsonPlayer, int id, View view) {
        try {
            Gson gson = new Gson();
            Team team = gson.fromJson(jsonPlayer.getJSONObject("team").toString(), Team.class);

            TPlayerFragment fragment = new TPlayerFragmentBuilder(team, tournamentId)
                    .playerId(id)
                    .build();
            activity.replaceFragment(fragment, R.id.fragment_box);
        } catch (JSONException e) {
            Log.e("Gson", e.getMessage(), e);
        }
    }

    /**
     * Adds one team row in two halves: name, badge and position go into teamList, the stat cells
     * into pointBody, so both lists must gain exactly one row per call to stay aligned. Position
     * is the array index plus one, so the server order is the ranking.
     */
    private void addTeamRow(int i) throws JSONException {
        final JSONObject jsonTeam = tableRows.getJSONObject(i);
        LinearLayout row = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.row_body_team, null);

        TextView teamPosition = row.findViewById(R.id.teamPosition);
        ImageView teamBadge = row.findViewById(R.id.teamBadge);
        TextView teamLabel = row.findViewById(R.id.teamLabel);
        LinearLayout touchLayer = row.findViewById(R.id.touchLayer);

        teamPosition.setText((i + 1) + ".");

        // The badge is loaded only while the fragment is attached, since Glide.with(this) needs a
        // live fragment.
        if (teamBadge != null && isAttached())
            Glide.with(this)
                    .load(JsonTool.optStringOr(jsonTeam.getJSONObject("team"), "badgeimg", ""))
                    .into(teamBadge);

        teamLabel.setText(JsonTool.optStringOr(jsonTeam.getJSONObject("team"), "name", ""));

        touchLayer.setOnClickListener((v) -> openTeamTournament(jsonTeam, v));

        teamList.addView(row);

        LinearLayout rowPoint = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.row_body_point, null);
        LinearLayout pointRowLinear = rowPoint.findViewById(R.id.pointRowLinear);

        // When showLastColumn is false the last active column is dropped, e.g. with fp present the
        // loop stops before "fp"; this must match the header built in buildHeader.
        int diff = activity.showLastColumn ? 0 : 1;

        for (int j = 0; j < activeColumns.length - diff; j++) {
            // Draws are skipped for rounds where ties are impossible, in the header and in the
            // body alike.
            if (!canTie && activeColumns[j].equals("t")) continue;

            String label = "-";

            // The goal difference key is built differently per side: "diff_tot" for total, but
            // "diff_H" or "diff_A" for home or away. Every other column is key plus suffix, e.g.
            // "gfA"; a missing value shows "-".
            if (activeColumns[j].equals("diff_tot") && !sideFilter.equals(totalCode))
                label = JsonTool.optStringOr(jsonTeam, "diff_" + sideFilter, "-");
            else
                label = JsonTool.optStringOr(jsonTeam, activeColumns[j] + sideFilter, "-");

            TextView pointCell = createPointCell(
                    R.dimen.teamtable_row_height_body,
                    R.dimen.teamtable_point_width,
                    R.style.row_body_team,
                    label);
            pointRowLinear.addView(pointCell);
        }

        pointBody.addView(rowPoint);
    }

    /**
     * Picks the active columns, then writes one header cell per shown column and sizes
     * pointColumn. The i-th entry of the label and title resource arrays is paired with
     * activeColumns[i], so their order must match allColumns. A legend entry with the same id
     * replaces both texts.
     */
    private void buildHeader(JSONObject[] legend) throws JSONException {
        // Example: with fp data all 9 keys are active, without it the first 8, ending at
        // "diff_tot".
        activeColumns = hasFp ? allColumns : Arrays.copyOf(allColumns, allColumns.length - 1);

        pointHeader.removeAllViews();

        titleLabel.setText(teamIsPlayer ? R.string.tt_player : R.string.tt_team);
        titleLabel.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(fieldFactor ? View.VISIBLE : View.GONE);

        String[] cLabels = activity.getResources().getStringArray(R.array.table_label);
        String[] cTitles = activity.getResources().getStringArray(R.array.teamtable_titles);

        if (!hasFp) {
            cLabels = Arrays.copyOf(cLabels, cLabels.length - 1);
            cTitles = Arrays.copyOf(cTitles, cTitles.length - 1);
        }

        // Example: no fp and showLastColumn false leaves 8 - 1 = 7 columns, from "pt" to "gs".
        int i, diff = activity.showLastColumn ? 0 : 1;

        labels = new String[cLabels.length - diff];
        titles = new String[cLabels.length - diff];

        int headerCells = 0;

        for (i = 0; i < cLabels.length - diff; i++) {
            // A skipped "t" leaves labels[i] and titles[i] null; showLegend skips those entries.
            if (!canTie && activeColumns[i].equals("t")) continue;

            headerCells++;

            // Throws if a matching legend entry lacks "label" or "name", which aborts the header
            // build in onSuccess before renderTable runs.
            JSONObject l = this.findLegendEntry(activeColumns[i], legend);

            if (l != null) {
                labels[i] = l.getString("label");
                titles[i] = l.getString("name");
            } else {
                labels[i] = cLabels[i];
                titles[i] = cTitles[i];
            }

            TextView pointCell = createCell(R.dimen.teamtable_row_height_head, R.dimen.teamtable_point_width, R.style.row_header, labels[i], titles[i]);
            pointHeader.addView(pointCell);
        }

        int visibleHeaderCells = headerCells;

        // layoutParams
        LinearLayout pointColumn = (LinearLayout)rootView.findViewById(R.id.pointColumn);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // Width is the smaller of the shown header cells and maxVisibleColumns times one point
        // width, e.g. 7 cells give 3 widths.
        int visibleCells = visibleHeaderCells > maxVisibleColumns ? maxVisibleColumns : visibleHeaderCells;
        params.width = activity.getResources().getDimensionPixelSize(R.dimen.teamtable_point_width) * visibleCells;

        pointColumn.setLayoutParams(params);
    }

    /**
     * Joins the current labels and titles into two parallel multi-line texts, "pt:" beside its
     * name, and shows them in a dialog. Nothing happens before a table has been built.
     */
    private void showLegend() {
        if (labels == null || titles == null) return;

        String txtLabels = "";
        String txtTitles = "";

        int i = 0;
        int l = labels.length;

        for (i = 0; i < l; i++) {
            if (labels[i] == null || titles[i] == null) continue;

            txtLabels += labels[i] + ":";
            txtTitles += titles[i];

            if (i != l - 1) {
                txtLabels += "\n";
                txtTitles += "\n";
            }
        }

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_teamtable_legend);
        TextView lbl = (TextView) dialog.findViewById(R.id.lbl);
        TextView lblText = (TextView) dialog.findViewById(R.id.lbl_text);
        lbl.setText(txtLabels);
        lblText.setText(txtTitles);

        TextView btnClose = (TextView) dialog.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The dialog is posted to the current thread's looper and shown 150 ms later rather than
        // right away.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        }, 150);
    }

    /**
     * Shows the empty-table placeholder with its image and message and hides its title, or hides
     * the whole placeholder box.
     */
    private void showPlaceholder(boolean p) {
        RelativeLayout placeholderBox = (RelativeLayout) rootView.findViewById(R.id.placeholderBox);

        if (p) {
            ImageView placeholderImage = (ImageView) rootView.findViewById(R.id.placeholderImage);
            TextView placeholderTitle = (TextView) rootView.findViewById(R.id.placeholderTitle);
            TextView placeholderDesc = (TextView) rootView.findViewById(R.id.placeholderDesc);

            if (isAttached()) {

                Glide.with(this)
                        .load(R.drawable.img_ph_pretournament)
                        .into(placeholderImage);
            }

            placeholderTitle.setVisibility(View.GONE);
            placeholderDesc.setText(R.string.no_teamtable_tournament);

            placeholderBox.setVisibility(View.VISIBLE);
        } else {
            placeholderBox.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a player stats table from the round object: header cells from "names", then one row
     * per entry of "Table". The header is skipped entirely when "names" is missing; an empty or
     * missing "Table" swaps the table for the placeholder.
     */
    private void buildPlayerTable(JSONObject data) throws JSONException {
        JSONArray columns = JsonTool.optJSONArray(data, "names");
        if (columns == null) return;

        pointHeader.removeAllViews();
        teamList.removeAllViews();
        pointBody.removeAllViews();

        titleLabel.setText(R.string.tt_player);
        titleLabel.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.GONE);

        String[] ids = new String[columns.length()];
        labels = new String[columns.length()];
        titles = new String[columns.length()];

        for (int i = 0; i < columns.length(); i++) {
            JSONObject column = columns.getJSONObject(i);
            String id = JsonTool.optStringOr(column, "id", "");
            String txt = JsonTool.optStringOr(column, "initial", "-");

            // When the short initial is empty the "eth" text is used as the header label instead.
            if (txt.isEmpty()) txt = JsonTool.optStringOr(column, "eth", "-");

            String title = JsonTool.optStringOr(column, "title", "");

            ids[i] = id;
            labels[i] = txt;
            titles[i] = title;

            TextView pointCell = createCell(R.dimen.teamtable_row_height_head, R.dimen.teamtable_point_width, R.style.row_header, txt, title);
            pointHeader.addView(pointCell);
        }

        JSONArray table = JsonTool.optJSONArray(data, "Table");
        if (table != null && table.length() > 0) {
            tableMainLayout.setVisibility(View.VISIBLE);
            showPlaceholder(false);

            for (int j = 0; j < table.length(); j++) {
                final JSONObject row = table.getJSONObject(j);
                // Each row must contain "player" and "team" objects; a missing one throws and
                // stops all rows after it.
                final JSONObject player = row.getJSONObject("player");

                com.norrinor.object.Team team = new com.norrinor.object.Team(row.getJSONObject("team"));
                LinearLayout rowBar = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.row_body_player, null);

                TextView teamPosition = rowBar.findViewById(R.id.teamPosition);
                ImageView teamBadge = rowBar.findViewById(R.id.teamBadge);
                TextView playerLabel = rowBar.findViewById(R.id.playerLabel);
                TextView teamLabel = rowBar.findViewById(R.id.teamLabel);
                LinearLayout touchLayer = rowBar.findViewById(R.id.touchLayer);

                teamPosition.setText((j + 1) + ".");

                if (teamBadge != null && isAttached())
                    Glide.with(this)
                        .load(JsonTool.optStringOr(player, "photourl", ""))
                        .into(teamBadge);

                playerLabel.setText(JsonTool.optStringOr(player, "name", ""));

                // The team name line is hidden when the round says team is player.
                if (teamIsPlayer)
                    teamLabel.setVisibility(View.GONE);
                else {
                    teamLabel.setText(team.getName());
                    teamLabel.setVisibility(View.VISIBLE);
                }

                final int id = JsonTool.optInt(player, "id");
                touchLayer.setOnClickListener((v) -> openPlayer(row, id, v));

                teamList.addView(rowBar);

                JSONArray values = JsonTool.optJSONArray(row, "values");
                if (values == null) values = new JSONArray();

                // layoutParams
                LinearLayout pointColumn = (LinearLayout)rootView.findViewById(R.id.pointColumn);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

                // The column width is recomputed for every row from that row's value count, so the
                // last row's count decides, capped at maxVisibleColumns.
                int valuesCount = values.length() > maxVisibleColumns ? maxVisibleColumns : values.length();
                params.width = activity.getResources().getDimensionPixelSize(R.dimen.teamtable_point_width) * valuesCount;
                pointColumn.setLayoutParams(params);

                LinearLayout rowPoint = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.row_body_point, null);
                LinearLayout pointRowLinear = rowPoint.findViewById(R.id.pointRowLinear);

                for (int i = 0; i < values.length(); i++) {
                    JSONObject jvalue = values.getJSONObject(i);

                    // Values are shown as integers, with each value cell positioned by its index
                    // in "values" rather than matched to a header id.
                    TextView pointCell = createPointCell(
                            R.dimen.teamtable_player_height_body,
                            R.dimen.teamtable_point_width,
                            R.style.row_body_team,
                            "" + JsonTool.optInt(jvalue, "value"));
                    pointRowLinear.addView(pointCell);
                }

                pointBody.addView(rowPoint);
            }
        } else {
            tableMainLayout.setVisibility(View.GONE);
            showPlaceholder(true);
        }
    }

    /**
     * Clears both row lists and redraws every team row for the current sideFilter; the header is
     * left as is. An empty table hides the table and shows both placeholders. A row that fails to
     * parse is skipped, so the remaining rows still render.
     */
    private void renderTable() {
        teamList.removeAllViews();
        pointBody.removeAllViews();

        if (tableRows.length() <= 0) {
            tableMainLayout.setVisibility(View.GONE);
            tablePlaceholder.setVisibility(View.VISIBLE);
            showPlaceholder(true);
        } else {
            tableMainLayout.setVisibility(View.VISIBLE);
            showPlaceholder(false);

            for (int i = 0; i < tableRows.length(); i++) {
                try {
                    addTeamRow(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onSuccess(Message msg) {
        String requestId = this.getRequestId();
        JSONObject data = this.getResponseJson();

        if (requestId.equals("REST_TEAMTABLE")) {
            JSONObject round = JsonTool.optJSONObject(data, "round");

            if (round != null) {
                teamIsPlayer = JsonTool.optBoolean(round, "team_is_player");
                canTie = JsonTool.optBoolean(round, "can_tie");
                fieldFactor = JsonTool.optBoolean(round, "field_factor");
                singleRound = JsonTool.optBoolean(round, "single_round");

                String rTitle = JsonTool.optStringOr(round, "title", "");

                webUrl = JsonTool.optStringOr(round, "weburl", "");
                shareTitle = JsonTool.optStringOr(round, "title", "");
                tournamentTitle = JsonTool.optStringOr(round, "tournament_title", "");

                // The round title becomes the subtitle only when there is more than one round to
                // choose from; otherwise any old subtitle is cleared.
                if (roundIds != null && roundIds.length > 1 && !rTitle.isEmpty())
                    activity.getSupportActionBar().setSubtitle(rTitle);
                else
                    activity.getSupportActionBar().setSubtitle("");

                // Any type other than "teamtable" is drawn as a player table from the same round
                // object.
                if (type.equals("teamtable")) {
                    JSONArray array = JsonTool.optJSONArray(round, "teamtable");

                    if (array != null) try {
                        JSONObject first = array.length() > 0 ? array.getJSONObject(0) : new JSONObject();

                        // Whether the fp column exists is decided from the first row only: a
                        // missing "fp" yields -1. An empty teamtable array has no fp column and
                        // renderTable shows the empty-table placeholder.
                        hasFp = JsonTool.optIntOr(first, "fp", -1) == -1 ? false : true;
                        // Order matters: tableRows is set first, buildHeader then fixes
                        // activeColumns and the tabs, and only then can renderTable build rows.
                        tableRows = array;

                        JSONArray jlegend = JsonTool.optJSONArray(round, "legend");
                        // A round without "legend" gives an empty array, so every header cell uses
                        // the resource texts.
                        JSONObject[] legend = new JSONObject[jlegend == null ? 0 : jlegend.length()];

                        for (int i = 0; i < legend.length; i++) legend[i] = jlegend.getJSONObject(i);

                        buildHeader(legend);
                        renderTable();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else try {
                    buildPlayerTable(round);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Reached even when the response has no "round", so the dialog never stays open after
            // a successful request.
            activity.dismissDialog();

            // Requested only after the table, so the ad request never delays the table.
            loadAdvertisement();
        } else if (requestId.equals("REST_ADV_TEAMTABLE")) {
            JSONObject advJson = JsonTool.optJSONObject(data, "ADV");

            if (advJson != null) try {
                adv = new Adv(advJson);
                // Placement ids are set before showIn so the ad view is created with them.
                adv.setPlacementId(fbRankingTitle, amRankingTitle);
                adv.showIn(this, advBox);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes the dialog shown by onStart; the table is left as it was.
     */
    @Override
    protected void onError(Message msg) {
        activity.dismissDialog();
    }

    /**
     * Handles legend and share and returns true for every item; sharing is skipped while the
     * response has given no web URL.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.legend) {
            showLegend();
        }

        if (id == R.id.share && !webUrl.isEmpty()) {
            activity.shareLink(shareTitle, webUrl);
        }

        return true;
    }

    /**
     * The screen title is set again on every resume, so returning from the team or player screens
     * restores it.
     */
    @Override
    public void onResume() {
        super.onResume();

        actionBar = activity.getSupportActionBar();
        if (actionBar != null) actionBar.setTitle(screenTitle);
    }
}
