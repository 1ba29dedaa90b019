/*
 * Shows the detail screen for one match, identified by the MATCH_ID argument. onCreate keeps the
 * host activity and registers on the event bus. onCreateView binds views, builds the request
 * headers and URL, then starts the match request. onSuccess routes each response by request id:
 * the match body goes to bindMatchJson, which fills the header, toggles menu items from permission
 * flags and builds the tab pages before the reaction request starts. Reaction responses fill the
 * reaction bar, whose picks go back through sendReaction. A refresh event from the bus only sets a
 * flag, which the next view creation turns into a detach/attach reload.
 */
package com.norrinor.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.adapter.StatAdapter;
import com.norrinor.core.models.ReactionInfo;
import com.norrinor.core.utils.socialbar.SocialBarUtils;
import com.norrinor.mauedsport.R;
import com.norrinor.object.Adv;
import com.norrinor.object.Match;
import com.norrinor.object.Stat;
import com.norrinor.object.Team;
import com.norrinor.reactions.Reaction;
import com.norrinor.reactions.ReactionButton;
import com.norrinor.reactions.ReactionSummary;
import com.norrinor.ui.tournament.team.TournamentTeamFragment;
import com.norrinor.ui.tournament.team.TournamentTeamFragmentBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import it.telvitec.mclibmodule.fragment.RestFragment;
import it.telvitec.mclibmodule.rest.RestClient;
import it.telvitec.mclibmodule.tools.JsonTool;
import it.telvitec.mclibmodule.tools.Toolbox;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests made with get, delete and postWithHeaders come back through onStart, onSuccess and
 * onError, and each callback reads getRequestId() to tell which request finished.
 */
public class MatchFragment extends LegacyRestFragment {

  /**
   * Index i here pairs with index i of R.array.match_detail_labels in bindMatchJson, so that array
   * must hold at least six labels in this order; a key absent from the match JSON just gets no
   * tab.
   */
  private final static String[] statKeys = { "scores", "discipline", "stat", "topplayer", "topgoalkeeper", "votes" };

  private String matchUrl;
  private Match match;
  /**
   * Stays 0 when no MATCH_ID argument is given; a 0 id blocks the report and game sheet menu
   * actions.
   */
  private int matchId;
  private FragmentActivity activity;
  /**
   * Auth headers from the activity plus an fbApp flag; the same map goes with the match, reaction
   * and vote requests.
   */
  private HashMap<String, String> requestParams;
  @BindView(R.id.matchBody) LinearLayout matchBody;
  @BindView(R.id.dateText) TextView dateTextView;
  @BindView(R.id.timeText) TextView timeTextView;
  @BindView(R.id.statusText) TextView statusTextView;
  @BindView(R.id.teamAText) TextView teamATextView;
  @BindView(R.id.teamBText) TextView teamBTextView;
  @BindView(R.id.resultAText) TextView resultATextView;
  @BindView(R.id.resultBText) TextView resultBTextView;
  @BindView(R.id.nDayText) TextView nDayText;
  @BindView(R.id.fieldText) TextView fieldTexView;
  @BindView(R.id.refereeText) TextView refereeTextView;
  @BindView(R.id.fieldBox) LinearLayout fieldBox;
  @BindView(R.id.refereeBox) LinearLayout refereeBox;
  @BindView(R.id.placeholderBox) RelativeLayout placeholderBoxLayout;
  @BindView(R.id.placeholderImage) ImageView placeholderImageView;
  @BindView(R.id.placeholderTitle) TextView placeholderTitle;
  @BindView(R.id.placeholderDesc) TextView placeholderDesription;
  @BindView(R.id.teamAImg) ImageView teamAImageView;
  @BindView(R.id.teamBImg) ImageView teamBImageView;
  @BindView(R.id.boxA) LinearLayout boxALayout;
  @BindView(R.id.boxB) LinearLayout boxBlayout;
  @BindView(R.id.resultBox) RelativeLayout resultBox;
  @BindView(R.id.manageAdvise) LinearLayout manageAdvise;

  /**
   * Both banner ids stay empty until onCreate reads them from resources, and are handed to the Adv
   * placement.
   */
  private String fbBannerId = "";
  private String amBannerId = "";

  private ViewPager viewPager;
  private TabLayout tabLayout;
  private CoordinatorLayout coordinatorLayout;
  private Toolbar toolbar;

  /**
   * 0 until the match JSON supplies it; the goToRemote menu action only acts when it is above 0.
   */
  private int tournamentId;
  /**
   * Set from can_report in bindMatchJson; it gates the report menu item and the manage hint.
   */
  private boolean canReport;
  private boolean canMakeGameSheet;
  private MenuItem manageMenuItem;
  private MenuItem refertoMenuItem;
  private MenuItem distintaMenuItem;
  private LinearLayout advBox;

  /**
   * Only the main match request opens the progress dialog, but onSuccess and onError dismiss it
   * after every request.
   */
  @Override protected void onStart(Message msg) {
    if(getRequestId().equals("REST_MATCH")) activity.showDialog();
  }

  @Override protected void onSuccess(Message msg) {
    String requestId = this.getRequestId();
    JSONObject responseBody = this.getResponseJson();
    try {
      if(requestId.equals("REST_MATCH")) {
        // The reaction request is sent only after the match has been bound, so the reaction bar
        // never fills before the header.
        bindMatchJson(JsonTool.getJSONObject(responseBody, "match"));
        get(RestClient.replacePlaceholder("match/:mid/reaction", ":mid", "" + matchId), "REST_REACTION", requestParams);
      } else if(requestId.equals("REST_ADV_MATCH")) {
        JSONObject adv_match_json = JsonTool.getJSONObject(responseBody, "ADV");
        if(adv_match_json != null) {
          Adv adv_match = new Adv(adv_match_json);
          adv_match.setPlacementId(fbBannerId, amBannerId);
          adv_match.showIn(this, advBox);
        }
      } else if(requestId.equals("REST_ADDVOTE")) {
        Snackbar.make(coordinatorLayout, "Voto aggiunto correttamente", Snackbar.LENGTH_SHORT).show();
      } else if(requestId.contains("REST_REACTION")) {
        ReactionInfo reactionInfo = new Gson().fromJson(this.getResponse(), ReactionInfo.class);
        View container = getView();
        // If the view is already gone the handler returns, which also skips the dismissDialog call
        // at the end.
        if(container == null) return;
        ViewGroup reactionBar = (ViewGroup) getView().findViewById(R.id.reactionBar);
        if(reactionInfo != null && reactionBar != null) {
          // The callback sends the chosen reaction to sendReaction; a null reaction there means
          // the user's reaction is removed.
          new SocialBarUtils().bind(null, null, null, (ReactionButton) reactionBar.findViewById(R.id.reaction_button),
            (ReactionSummary) reactionBar.findViewById(R.id.reaction_summary), reactionInfo, (reaction) -> {
              this.sendReaction(reaction);
            });
          reactionBar.setVisibility(View.VISIBLE);
        }
      }
    } catch(JSONException e) {
      // A malformed match body only logs here, and the dialog is still dismissed below.
      e.printStackTrace();
    }
    activity.dismissDialog();
  }

  @Override protected void onError(Message msg) {
    activity.dismissDialog();
  }

  private boolean initialized = false;
  private boolean needsRefresh = false;

  /**
   * The posted value is ignored; the flag is read and cleared in onViewCreated.
   */
  @Subscribe
  public void getDoRefresh(final Boolean value) {
    needsRefresh = true;
  }

  /**
   * Relies on onCreate having set activity; getAuthHeaders' map gains the fbApp entry before any
   * request uses it.
   */
  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_match, container, false);
    ButterKnife.bind(this, view);
    this.setHasOptionsMenu(true);

    Bundle arguments = getArguments();
    if(arguments != null) {
      matchId = arguments.getInt("MATCH_ID", 0);
    }

    requestParams = activity.getAuthHeaders();
    requestParams.put("fbApp", "" + Toolbox.isFacebookAppInstalled(activity.getPackageManager()));

    // The ':mid' placeholder of the detail endpoint is replaced with the id, so match 42 yields
    // that endpoint with "42" in place of ":mid".
    this.matchUrl = RestClient.replacePlaceholder(activity.getString(R.string.ep_match_detail), ":mid", "" + matchId);
    this.setupViews(view);
    // Runs on every view creation, so a detach/attach reload also fetches the match again.
    this.fetchMatch();
    return view;
  }

  private void fetchMatch() {
    get(matchUrl, "REST_MATCH", requestParams);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The null check only guards the banner ids; onCreateView, setupViews and the callbacks use
    // activity without checking it.
    activity = (FragmentActivity) getActivity();
    tournamentId = 0;
    if (activity != null) {
      fbBannerId = activity.getString(R.string.banner_fb_match);
      amBannerId = activity.getString(R.string.banner_am_match);
    }
    // Registered for the fragment's whole life rather than the view's, so a refresh event is still
    // recorded while the view is destroyed.
    FragmentActivity.getBus().register(this);
  }

  @Override public void onDestroy() {
    FragmentActivity.getBus().unregister(this);
    super.onDestroy();
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // First creation: initialized is false, so it only gets set. A later recreation with no saved
    // state after a bus event finds both flags true, clears needsRefresh and reloads once.
    if(savedInstanceState == null && initialized && needsRefresh) {
      needsRefresh = false;
      reloadFragment();
    }

    if(savedInstanceState == null && !initialized) {
      initialized = true;
    }
  }

  /**
   * These cached items are looked up again from the toolbar menu in bindMatchJson, which is where
   * their visibility is set.
   */
  @Override public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
    inflater.inflate(R.menu.match_menu, menu);

    this.manageMenuItem = menu.findItem(R.id.manageMatch);
    this.refertoMenuItem = menu.findItem(R.id.refertoMenu);
    this.distintaMenuItem = menu.findItem(R.id.distintaMenu);

    super.onCreateOptionsMenu(menu, inflater);
  }

  private void setupViews(final View view) {
    toolbar = (Toolbar) view.findViewById(R.id.toolbar);
    if(toolbar != null) toolbar.setTitle("");
    activity.setToolbarWithNavigation(toolbar);
    coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);
    // The body stays invisible and the dialog open until bindMatchJson finishes; a null match
    // object leaves the body hidden.
    matchBody.setVisibility(View.INVISIBLE);
    activity.showDialog();

    tabLayout = (TabLayout) view.findViewById(R.id.sliding_tabs);
    int grey = activity.getResources().getColor(R.color.gray_400);
    int theme = activity.getResources().getColor(R.color.apptheme);
    tabLayout.setTabTextColors(grey, theme);

    viewPager = (ViewPager) view.findViewById(R.id.viewpager);
    // Keeps one page on each side of the current tab alive.
    viewPager.setOffscreenPageLimit(1);

    advBox = (LinearLayout) view.findViewById(R.id.advBox);
    // Hidden until a reaction response with a usable reaction bar arrives.
    view.findViewById(R.id.reactionBar).setVisibility(View.GONE);
  }

  /**
   * Each action checks its own precondition: report needs canReport and a nonzero matchId, the
   * tournament link a positive tournamentId, and the game sheet canMakeGameSheet and a nonzero
   * matchId. The method always returns false.
   */
  @Override public boolean onOptionsItemSelected(MenuItem menuItem) {
    if(menuItem.getItemId() == R.id.refertoMenu) {
      if(canReport && matchId != 0) {
        Fragment fragment = new ReportMainFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("MATCH_ID", matchId);
        fragment.setArguments(bundle);
        activity.replaceFragmentWithTag(fragment, R.id.fragment_box, "REPORT_MAIN_TAG");
      }
    } else if(menuItem.getItemId() == R.id.goToRemote) {
      if(tournamentId > 0) {
        Fragment fragment = new TournamentHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TOURNAMENT_ID", tournamentId);
        fragment.setArguments(bundle);
        activity.replaceFragment(fragment, R.id.fragment_box);
      }
    } else if(menuItem.getItemId() == R.id.distintaMenu) {
      if(canMakeGameSheet && matchId != 0) {
        Fragment fragment = new GameSheetFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("MATCH_ID", matchId);
        fragment.setArguments(bundle);
        activity.replaceFragment(fragment, R.id.fragment_box);
      }
    }
    return false;
  }

  /**
   * Hides the manage hint for the current view only; the shown-count in preferences is unaffected.
   */
  @OnClick(R.id.manageAdviseBtn) void hideManageAdviseButton() {
    manageAdvise.setVisibility(View.GONE);
  }

  /**
   * Returns without touching views on a null object. A missing teamA or teamB inside general
   * throws JSONException, which aborts the rest of the bind.
   */
  private void bindMatchJson(final JSONObject match_json) throws JSONException {
    if(match_json == null) {
      return;
    }
    tournamentId = JsonTool.getInt(match_json, "tournamentID");
    toolbar.setSubtitle(JsonTool.getString(match_json, "round_title"));
    nDayText.setText(JsonTool.getString(match_json, "nday"));
    String field = JsonTool.optStringOr(match_json, "field", "");
    // An empty or absent field hides both its box and its text, and the referee block below
    // follows the same rule.
    fieldBox.setVisibility(field.isEmpty() ? View.GONE : View.VISIBLE);
    fieldTexView.setText(field);
    fieldTexView.setVisibility(field.isEmpty() ? View.GONE : View.VISIBLE);
    String referee = JsonTool.optStringOr(match_json, "referee", "");
    refereeBox.setVisibility(referee.isEmpty() ? View.GONE : View.VISIBLE);
    refereeTextView.setText(referee);
    refereeTextView.setVisibility(referee.isEmpty() ? View.GONE : View.VISIBLE);
    canReport = JsonTool.optBoolean(match_json, "can_report", false);
    // Read from the toolbar's own menu and null-checked, because that menu may not contain the
    // item yet.
    refertoMenuItem = toolbar.getMenu().findItem(R.id.refertoMenu);
    if(refertoMenuItem != null) refertoMenuItem.setVisible(canReport);
    if(canReport) {
      // the manage hint is shown at most twice
      SharedPreferences localPrefs = activity.getSharedPreferences("localPreferences", Context.MODE_PRIVATE);
      // The counter in localPreferences goes 0 to 1 on the first showing and 1 to 2 on the second;
      // at 2 the hint is skipped.
      int advCount = localPrefs.getInt("manageAdvise", 0);
      if(advCount < 2) {
        manageAdvise.setVisibility(View.VISIBLE);
        localPrefs.edit().putInt("manageAdvise", advCount + 1).apply();
      }
    }
    // The flag arrives as a number, and any value above 0 counts as allowed.
    canMakeGameSheet = JsonTool.getInt(match_json, "can_make_game_sheet") > 0;
    distintaMenuItem = toolbar.getMenu().findItem(R.id.distintaMenu);
    if(distintaMenuItem != null) distintaMenuItem.setVisible(canMakeGameSheet);
    manageMenuItem = toolbar.getMenu().findItem(R.id.manageMatch);
    // The manage item is visible when either permission is granted.
    if(manageMenuItem != null) manageMenuItem.setVisible(canReport || canMakeGameSheet);

    final JSONObject generalJson = JsonTool.getJSONObject(match_json, "general");
    final JSONObject configJson = JsonTool.getJSONObject(match_json, "config");

    // A fresh adapter is built on every bind, so clearPages has nothing to remove here.
    MatchPagerAdapter adapter = new MatchPagerAdapter(getChildFragmentManager());
    adapter.clearPages();

    if(generalJson != null) {
      final Match match = new Match(generalJson);
      this.match = match;
      updateHeader();
      if(configJson != null) {
        // team_is_player is read once and captured by both header click listeners.
        final boolean isPlayer = JsonTool.getBoolean(configJson, "team_is_player");
        boxALayout.setOnClickListener((view) -> openTeamA(match, isPlayer, view));
        boxBlayout.setOnClickListener((view) -> openTeamB(match, isPlayer, view));
      }

      // The Set page is added before the stat pages, so when present it is always the first tab.
      if(hasMultiSet(configJson)) {
        JSONArray setArray = JsonTool.getJSONArray(generalJson, "set");
        if(setArray != null && setArray.length() > 0) {
          String setJsonArray = setArray.toString();
          adapter.addPage(SetsFragment.newInstance(setJsonArray, this.match.getTeamA().getName(), this.match.getTeamB().getName(),
            this.match.getScoreA(), this.match.getScoreB()), "Set");
        }
      }
    }

    String[] labels = activity.getResources().getStringArray(R.array.match_detail_labels);
    for(int i = 0; i < statKeys.length; ++i) {
      JSONArray statArray = JsonTool.getJSONArray(match_json, statKeys[i]);
      // Stat pages need general because its teamA and teamB objects are passed along; the
      // bestplayer array goes to every page but is only read by the topplayer page, and an empty
      // string is sent when it is absent.
      if(statArray != null && generalJson != null) {
        JSONArray bestPlayers = JsonTool.getJSONArray(match_json, "bestplayer");
        adapter.addPage(StatFragment.newInstance(statKeys[i], matchId, statArray.toString(), statKeys[i].equals("votes"),
          generalJson.getJSONObject("teamA").toString(), generalJson.getJSONObject("teamB").toString(), tournamentId,
          bestPlayers != null ? bestPlayers.toString() : ""), labels[i]);
      }
    }

    // With no pages at all, the pager and tabs are hidden and the no-stats placeholder appears
    // instead.
    if(adapter.getCount() > 0) {
      viewPager.setAdapter(adapter);
      tabLayout.setupWithViewPager(viewPager);
      // replace the listener added by setupWithViewPager
      viewPager.clearOnPageChangeListeners();
      // The private listener below moves the tab indicator while swiping and selects the matching
      // tab when a page is chosen.
      viewPager.addOnPageChangeListener(new TabLayoutOnPageChangeListener(tabLayout));
      viewPager.setVisibility(View.VISIBLE);
      tabLayout.setVisibility(View.VISIBLE);
      setPlaceholderVisible(false);
    } else {
      viewPager.setVisibility(View.GONE);
      tabLayout.setVisibility(View.GONE);
      setPlaceholderVisible(true);
    }

    // The dialog is dismissed here as well as in onSuccess, so the body becomes visible with no
    // spinner on top.
    activity.dismissDialog();
    matchBody.setVisibility(View.VISIBLE);
  }

  /**
   * The team id comes from the match captured in the listener, and the tournament title from the
   * match field; bindMatchJson sets both to the same object.
   */
  private void openTeamA(final Match match, final boolean isPlayer, final View view) {
    TournamentTeamFragment teamFragment = new TournamentTeamFragmentBuilder(tournamentId, this.match.getTournamentTitle()).teamId(match.getTeamA().getId()).teamIsPlayer(isPlayer)
      .build();
    activity.replaceFragment(teamFragment, R.id.fragment_box);
  }

  private void openTeamB(final Match match, final boolean isPlayer, final View view) {
    TournamentTeamFragment teamFragment = new TournamentTeamFragmentBuilder(tournamentId, this.match.getTournamentTitle()).teamId(match.getTeamB().getId()).teamIsPlayer(isPlayer)
      .build();
    activity.replaceFragment(teamFragment, R.id.fragment_box);
  }

  /**
   * Status 2 gets the blinking now-live badge; only statuses 2 and 3 show scores, every other
   * status clears both result fields.
   */
  private void updateHeader() {
    String title = match.getTournamentTitle();
    if(title.isEmpty()) title = activity.getString(R.string.stream_match_title);
    toolbar.setTitle(title);

    bindTeam(match.getTeamA(), teamATextView, teamAImageView);
    bindTeam(match.getTeamB(), teamBTextView, teamBImageView);

    if(match.getMatchStatus() == 2) {
      // setTextAppearance(Context, int) is needed below API 23, and the int-only overload from API
      // 23 on.
      if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
        statusTextView.setTextAppearance(getContext(), com.facebook.stetho.R.style.TextAppearance_AppCompat_Subhead_Inverse);
      } else {
        statusTextView.setTextAppearance(com.facebook.stetho.R.style.TextAppearance_AppCompat_Subhead_Inverse);
      }
      statusTextView.setBackground(ContextCompat.getDrawable(activity, R.drawable.rounded_topright_nowlive_2dp));
      statusTextView.setText(R.string.now_live);
      statusTextView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.blink));
    } else {
      statusTextView.setText(match.getMatchStatusText());
      statusTextView.setVisibility(View.VISIBLE);
    }
    dateTextView.setText(match.getDate());
    timeTextView.setText(match.getTime());
    int status = match.getMatchStatus();
    if(status == 2 || status == 3) {
      resultATextView.setText(String.valueOf(match.getScoreA()));
      resultBTextView.setText(String.valueOf(match.getScoreB()));
    } else {
      resultATextView.setText("");
      resultBTextView.setText("");
    }
  }

  private boolean hasMultiSet(final JSONObject configJson) {
    return configJson != null && JsonTool.getBoolean(configJson, "multi_set");
  }

  /**
   * Detaching and reattaching the same fragment rebuilds its view, which runs onCreateView again
   * and refetches the match.
   */
  private void reloadFragment() {
    getFragmentManager().beginTransaction().detach(this).attach(this).commit();
  }

  /**
   * A null reaction sends DELETE to the reaction path. Otherwise the map supplies the ':mid' and
   * ':reaction' values for buildUrl, and an empty body is posted.
   */
  private void sendReaction(final Reaction reaction) {
    if(reaction == null) {
      delete(RestClient.replacePlaceholder("match/:mid/reaction", ":mid", "" + matchId), "REST_REACTION_DELETE", requestParams);
    } else {
      HashMap<String, String> headers = new HashMap<>();
      headers.put(":mid", "" + matchId);
      headers.put(":reaction", reaction.getId());
      postWithHeaders(RestClient.buildUrl("match/:mid/reaction/:reaction", headers), "REST_REACTION_SET", requestParams, new HashMap<>());
    }
  }

  /**
   * true shows the placeholder with the no-stats message and false hides it; the image loads only
   * while the fragment is attached.
   */
  private void setPlaceholderVisible(final boolean hasStats) {
    if(hasStats) {
      if(isAttached()) Glide.with(this).load(R.raw.ic_stats_none).into(placeholderImageView);
      placeholderTitle.setVisibility(View.GONE);
      placeholderDesription.setText(R.string.no_match_stat);
      placeholderBoxLayout.setVisibility(View.VISIBLE);
    } else {
      placeholderBoxLayout.setVisibility(View.GONE);
    }
  }

  /**
   * A null team leaves the name and badge untouched; the badge is loaded and shown only while the
   * fragment is attached.
   */
  private void bindTeam(final Team team, TextView nameTextView, ImageView imageView) {
    if(team == null) return;

    nameTextView.setText(team.getName());
    if(imageView != null && this.isAttached()) {
      imageView.setVisibility(View.VISIBLE);
      Glide.with(this).load(team.getBadgeImg()).into(imageView);
    }
  }

  /**
   * Holds the TabLayout only weakly, so the listener does not keep the tab strip alive after its
   * view is gone.
   */
  private static class TabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {

    private final WeakReference<TabLayout> mTabLayoutRef;
    private int mPreviousScrollState;
    private int mScrollState;

    TabLayoutOnPageChangeListener(TabLayout tabLayout) {
      mTabLayoutRef = new WeakReference<>(tabLayout);
    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      final TabLayout tabLayout = mTabLayoutRef.get();
      if(tabLayout != null) {
        // Selected tab text is updated while dragging, or while settling after a drag; a settle
        // that did not start from a drag moves only the indicator.
        tabLayout.setScrollPosition(position, positionOffset, mScrollState == ViewPager.SCROLL_STATE_DRAGGING
          || (mScrollState == ViewPager.SCROLL_STATE_SETTLING && mPreviousScrollState == ViewPager.SCROLL_STATE_DRAGGING));
      }
    }

    @Override public void onPageScrollStateChanged(int state) {
      // The previous state is kept so onPageScrolled can tell a settle that follows a drag from
      // one that does not.
      mPreviousScrollState = mScrollState;
      mScrollState = state;
    }

    @Override public void onPageSelected(int position) {
      final TabLayout tabLayout = mTabLayoutRef.get();
      if(tabLayout != null) {
        tabLayout.getTabAt(position).select();
      }
    }

  }

  /**
   * One stat tab. Everything comes from its arguments, so the REST callbacks below have no work to
   * do.
   */
  public static class StatFragment extends RestFragment {

    private String detailKey;
    private JSONArray statsJson;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private StatAdapter statAdapter;
    private View rootView;
    private FragmentActivity activity;
    private boolean isVote = false;
    private com.norrinor.core.models.Team teamA, teamB;
    private int matchId, tournamentId;
    private final ArrayList<Stat> bestPlayers = new ArrayList<>();

    @Override protected void onStart(Message msg) {

    }

    @Override protected void onSuccess(Message msg) {

    }

    @Override protected void onError(Message msg) {
    }

    /**
     * Arguments are parsed here once. A JSONException stops reading the remaining keys, which then
     * keep their defaults.
     */
    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      setVisibleFlag(false);
      Bundle extras = getArguments();
      if(extras != null) {
        try {
          detailKey = extras.getString("STAT_DETAIL_KEY");
          statsJson = new JSONArray(extras.getString("STAT_JSON_ARRAY", ""));
          isVote = extras.getBoolean("STAT_IS_VOTE", false);
          matchId = extras.getInt("STAT_MID", 0);
          Gson gson = new Gson();
          teamA = gson.fromJson(extras.getString("TEAMA_JSON"), com.norrinor.core.models.Team.class);
          teamB = gson.fromJson(extras.getString("TEAMB_JSON"), com.norrinor.core.models.Team.class);
          tournamentId = extras.getInt("TOURNAMENT_ID");
          // Best players are parsed only for the topplayer page and flagged on its rows in
          // loadStats.
          if(detailKey.equals("topplayer")) {
            JSONArray bestPlayersJson = new JSONArray(extras.getString("BEST_PLAYERS", ""));
            for(int i = 0; i < bestPlayersJson.length(); ++i)
              bestPlayers.add(new Stat(bestPlayersJson.getJSONObject(i), false));
          }
        } catch(JSONException e) {
          e.printStackTrace();
        }
      }
    }

    @Nullable @Override public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
      @Nullable final Bundle savedInstanceState) {
      rootView = inflater.inflate(R.layout.fragment_swipe_recycler, container, false);
      activity = (FragmentActivity) getActivity();
      setupRecycler();
      loadStats();
      return rootView;
    }

    /**
     * The bundle keys written here must match the ones onCreate reads back.
     */
    static StatFragment newInstance(String key, int matchId, String jsonArrayString, boolean isVote, String teamAJson,
      String teamBJson, final int tournamentId, final String bestPlayers) {
      StatFragment fragment = new StatFragment();
      Bundle extras = new Bundle();
      extras.putString("STAT_DETAIL_KEY", key);
      extras.putString("STAT_JSON_ARRAY", jsonArrayString);
      extras.putBoolean("STAT_IS_VOTE", isVote);
      extras.putInt("STAT_MID", matchId);
      extras.putString("TEAMA_JSON", teamAJson);
      extras.putString("TEAMB_JSON", teamBJson);
      extras.putInt("TOURNAMENT_ID", tournamentId);
      extras.putString("BEST_PLAYERS", bestPlayers);
      fragment.setArguments(extras);
      return fragment;
    }

    private void setupRecycler() {
      swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
      swipeRefreshLayout.setEnabled(false);
      swipeRefreshLayout.setColorSchemeResources(R.color.apptheme);
      recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
      // The adapter starts empty and is filled by loadStats right after setup.
      statAdapter = new StatAdapter(activity, new ArrayList<>(), matchId, teamA, teamB, tournamentId);
      recyclerView.setHasFixedSize(true);
      recyclerView.setLayoutManager(new LinearLayoutManager(activity));
      recyclerView.setAdapter(statAdapter);
      recyclerView.setBackgroundColor(getResources().getColor(R.color.WHITE));
    }

    private void loadStats() {
      if(statAdapter != null) {
        statAdapter.clearStats();
        for(int i = 0; i < statsJson.length(); i++) {
          try {
            // A row is flagged when its player id equals the id of any best player; with best
            // players 5 and 9, a row for player 9 is flagged and a row for player 7 is not.
            if(detailKey.equals("topplayer") && bestPlayers.size() > 0) {
              Stat stat = (new Stat(statsJson.getJSONObject(i), isVote));
              boolean bestPlayer = false;
              for(Stat bPStat : bestPlayers)
                if(bPStat.getPlayer().getId() == stat.getPlayer().getId()) bestPlayer = true;
              stat.getPlayer().setBestPlayer(bestPlayer);
              statAdapter.addStat(stat);
            } else {
              statAdapter.addStat(new Stat(statsJson.getJSONObject(i), isVote));
            }
          } catch(JSONException e) {
            e.printStackTrace();
          }
        }
      }
    }
  }

  /**
   * Serves pages prebuilt by the caller, with titles in a parallel list that addPage and
   * clearPages keep the same length.
   */
  static class MatchPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    MatchPagerAdapter(final FragmentManager fragmentManager) {
      super(fragmentManager);
    }

    @Override public int getCount() {
      return fragments.size();
    }

    @Override public int getItemPosition(Object item) {
      // POSITION_NONE makes the pager treat every page as changed and rebuild them when the data
      // set changes.
      return POSITION_NONE;
    }

    @Override public CharSequence getPageTitle(int position) {
      return titles.get(position);
    }

    @Override public Fragment getItem(int position) {
      return fragments.get(position);
    }

    void addPage(Fragment fragment, String title) {
      this.fragments.add(fragment);
      this.titles.add(title);
    }

    void clearPages() {
      this.fragments.clear();
      this.titles.clear();
    }
  }
}
