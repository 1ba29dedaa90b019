/*
 * Loads one match report over REST, shows both teams' names and scores, the match status and
 * sport-dependent bonus checkboxes, lets the user edit them, and posts the edited report back.
 * onCreateView builds the endpoint from the MATCH_ID argument and binds the views. initViews wires
 * the listeners, and loadReport then issues the GET. onSuccess turns the "report" JSON into a
 * Report and refreshViews fills the layout from it. The score buttons, the status dialog and the
 * bonus toggles change that shared Report in place and set hasChanges, which confirmExit checks
 * before popping the back stack. Save copies the edit boxes into the Report and posts its JSON; a
 * true "success" leaves the screen, anything else shows the "errors" string.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrinor.activity.FragmentActivity;
import com.norrinor.mauedsport.R;
import com.norrinor.object.InfoMatch;
import com.norrinor.object.Team;
import com.norrinor.object.service.Report;
import com.google.android.material.snackbar.Snackbar;

import it.telvitec.mclibmodule.rest.RestClient;
import it.telvitec.mclibmodule.tools.JsonTool;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests start through get or postJson with a flag string, and the callbacks read that flag back
 * with getRequestId to tell the GET from the POST.
 */
public class ReportMainFragment extends LegacyRestFragment {

    // LAYOUT ELEMENT
    @BindView(R.id.reportBody) LinearLayout reportBodyLinearLayout;
    @BindView(R.id.plusAImg) ImageView plusAImageView;
    @BindView(R.id.plusBImg) ImageView plusBImageView;
    @BindView(R.id.minusAImg) ImageView minusAImageView;
    @BindView(R.id.minusBImg) ImageView minusBImageView;
    @BindView(R.id.scoreAText) EditText scoreAEditText;
    @BindView(R.id.scoreBText) EditText scoreBEditText;
    @BindView(R.id.cancelAImg) ImageView cancelAImageView;
    @BindView(R.id.cancelBImg) ImageView cancelBImageView;
    /**
     * Looked up by id rather than bound; used only as the anchor for the Snackbar that shows a
     * failed save's error text.
     */
    private CoordinatorLayout coordinatorLayout;
    private View rootView;
    @BindView(R.id.reportInfoMatchBtn) LinearLayout reportInfoLinearLayout;
    @BindView(R.id.reportPlayerBtn) LinearLayout reportPlayerLinearLayout;
    @BindView(R.id.saveBtn) LinearLayout saveLinearLayout;
    @BindView(R.id.emptyBtn) LinearLayout emptyLinearLayout;
    @BindView(R.id.scoreBoxLayer) LinearLayout scoreBoxLinearLayout;
    @BindView(R.id.bonusBox) LinearLayout bonusBoxLinearLayout;
    @BindView(R.id.bonusText) TextView bonusTextview;
    @BindView(R.id.bonusAcheck) CheckBox bonusACheckBox;
    @BindView(R.id.bonusBcheck) CheckBox bonusBCheckBox;
    @BindView(R.id.nDayText) TextView nDayTextView;
    @BindView(R.id.teamAText) TextView teamATextView;
    @BindView(R.id.teamBText) TextView teamBTextView;
    @BindView(R.id.selectStatusBtn) LinearLayout selectStatusLinearLayout;
    @BindView(R.id.labelStatusText) TextView statusTextView;
    @BindView(R.id.matchStatusImg) ImageView matchStatusImageView;
    private Toolbar toolbar;
    /**
     * Non-cancelable dialog shown only while a save is posting; it is dismissed in onSuccess for
     * the POST flag and in onError.
     */
    private ProgressDialog progressDialog;

    // FRAGMENT's STATE VARIABLES
    private FragmentActivity activity;
    /**
     * Null until the GET succeeds. The edit handlers dereference it and its teams directly, so
     * they rely on the load having completed.
     */
    private Report report;
    /**
     * Stays 0 when the fragment has no arguments or no MATCH_ID key, and that 0 then goes into
     * both URLs.
     */
    private int matchId = 0;
    private String matchUrl;
    /**
     * Auth headers from the activity, sent unchanged with both the GET and the POST.
     */
    HashMap<String, String> requestParams;
    /**
     * Set to the same instance as report in onSuccess, so it also carries unsaved in-memory edits.
     */
    private Report originalReport;
    /**
     * Only ever assigned true here, so once any edit happens every later exit asks for
     * confirmation.
     */
    private boolean hasChanges;

    // REST OPERATION FLAGS
    private static final String REST_GET_MATCH_REPORT = "REST_GET_MATCH_REPORT";
    private static final String REST_POST_MATCH_REPORT = "REST_POST_MATCH_REPORT";

    /**
     * Simple constructor.
     */
    public ReportMainFragment() {/* just empty constructor */}

    /**
     * Life cycle of fragment. (on create view)
     *
     * @return fragment layout
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // SET FRAGMENT LAYOUT and INIT ELEMENTS
        rootView = inflater.inflate(R.layout.fragment_report, container, false);
        // The host must be com.norrinor.activity.FragmentActivity, because showDialog,
        // getAuthHeaders, setToolbarWithNavigation and replaceFragment all come from it.
        activity = (FragmentActivity) getActivity();
        // Must run before initViews, which sets listeners and visibility on the bound fields.
        ButterKnife.bind(this, rootView);

        // GET ARGS
        Bundle args = getArguments();
        if (args != null)
            matchId = args.getInt("MATCH_ID", 0);

        // INIT THINGS
        matchUrl = RestClient.replacePlaceholder(activity.getString(R.string.ep_match_report), ":mid", "" + matchId);
        requestParams = activity.getAuthHeaders();

        // LAYOUT ELEMENT
        initViews();

        // Called after initViews so the listeners and dialogs already exist when the response
        // arrives and refreshViews runs.
        loadReport();

        return rootView;
    }

    /**
     * Initializes toolbar, progress dialog and listeners. Is called by onCreateView().
     */
    public void initViews() {

        // SUPPORT BACK KEY
        rootView.setFocusableInTouchMode(true);
        // The root view needs focus in touch mode to receive key events, otherwise the back-key
        // listener below never fires.
        rootView.requestFocus();
        rootView.setOnKeyListener((v, keyCode, ev) -> onBackKey(v, keyCode, ev));

        // TOOLBAR
        toolbar = rootView.findViewById(R.id.toolbar);
        activity.setToolbarWithNavigation(toolbar);
        // Toolbar navigation goes through the same confirmExit path as the hardware back key.
        toolbar.setNavigationOnClickListener(v -> onNavigationClick(v));

        // LAYOUT ELEMENT
        coordinatorLayout = rootView.findViewById(R.id.coordinatorLayout);
        // The activity's loading dialog stays up and the report body stays hidden until
        // refreshViews shows the body and dismisses the dialog.
        activity.showDialog();
        reportBodyLinearLayout.setVisibility(View.GONE);
        bonusBoxLinearLayout.setVisibility(View.GONE);

        // PROGRESS DIALOG
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.loading_edit));

        // LISTENERS
        plusAImageView.setOnClickListener(v -> onPlusAClick(v));
        plusBImageView.setOnClickListener(v -> onPlusBClick(v));
        minusAImageView.setOnClickListener(v -> onMinusAClick(v));
        minusBImageView.setOnClickListener(v -> onMinusBClick(v));
        cancelAImageView.setOnClickListener(v -> onCancelAClick(v));
        cancelBImageView.setOnClickListener(v -> onCancelBClick(v));
        reportInfoLinearLayout.setOnClickListener(v -> onReportInfoClick(v));
        reportPlayerLinearLayout.setOnClickListener(v -> onReportPlayerClick(v));
        saveLinearLayout.setOnClickListener(v -> onSaveClick(v));
        emptyLinearLayout.setOnClickListener(v -> onEmptyClick(v));
    }

    /**
     * This function is used to make the reportLayout.
     */
    public void refreshViews() {
        // CHECK REPORT
        if (report != null) {
            // Team and info objects may each be null. The info block and the team block are
            // guarded separately, so one can render without the other.
            final Team teamA = report.getTeamA();
            final Team teamB = report.getTeamB();
            InfoMatch infoReport = report.getInfo();

            if (infoReport != null) {

                // GET SPORT TYPE (and check for bonus after)
                final int sportType = infoReport.getSportGroup();
                // Sport group 9 shows two checkboxes, one per team bonus. Group 4 without ties
                // shows only checkbox A for the overtime win, and any other group hides the box.
                // The listeners are set again on every refresh and replace the earlier ones.
                if (sportType == 9) {
                    bonusBoxLinearLayout.setVisibility(View.VISIBLE);
                    bonusTextview.setText(R.string.punto_bonus);
                    bonusACheckBox.setOnClickListener(v -> onBonusAToggled(v));
                    bonusBCheckBox.setOnClickListener(v -> onBonusBToggled(v));
                    if (teamA != null)
                        bonusACheckBox.setChecked(teamA.isBonus());
                    if (teamB != null)
                        bonusBCheckBox.setChecked(teamB.isBonus());
                } else if (sportType == 4 && !infoReport.isCanTie()) {
                    bonusBoxLinearLayout.setVisibility(View.VISIBLE);
                    bonusTextview.setText(R.string.vinta_supplementari);
                    bonusBCheckBox.setVisibility(View.GONE);
                    bonusACheckBox.setOnClickListener(v -> onExtraTimeBonusToggled(v));
                    // Checkbox A is reused here for the match-level won-in-overtime flag, not for
                    // team A's bonus.
                    bonusACheckBox.setChecked(infoReport.isWonInOvertime());
                } else
                    bonusBoxLinearLayout.setVisibility(View.GONE);

                // SHOW REPORT PLAYER BUTTON (only for sport type 1)
                if (sportType == 1 && !infoReport.isTeamIsPlayer())
                    reportPlayerLinearLayout.setVisibility(View.VISIBLE);
                else
                    reportPlayerLinearLayout.setVisibility(View.GONE);

                // STATUS F.F, REC, POST.
                updateStatusView();

                // N_DAY
                nDayTextView.setText(infoReport.getDay());
            }

            // TEAM A INFO
            if (teamA != null && teamB != null) {
                // Concatenating with an empty string turns the name and the int score into text
                // for the views.
                teamATextView.setText("" + teamA.getName());
                scoreAEditText.setText("" + teamA.getScore());

                // TEAM B INFO
                teamBTextView.setText("" + teamB.getName());
                // The status button listener below captures these two Team objects, so the dialog
                // labels use the names at refresh time.
                scoreBEditText.setText("" + teamB.getScore());

                // STATUS BTN LISTENER
                selectStatusLinearLayout.setOnClickListener(v -> showStatusDialog(teamA, teamB, v));
            }
        }

        // Runs even when report or its parts are null, so the body always becomes visible and the
        // loading dialog is dismissed.
        reportBodyLinearLayout.setVisibility(View.VISIBLE);
        activity.dismissDialog();
    }

    /**
     * Update an existing report with score and status info.
     */
    private void onSaveClick(View v) {
        // Posts true on the activity's shared bus before the save starts.
        FragmentActivity.getBus().post(true);
        progressDialog.show();

        if (scoreAEditText != null) {
            int tmp = 0;
            // Empty or non-numeric text, or a number outside the int range, falls back to 0; for
            // example "" or "7a" becomes 0. The box is rewritten so it shows exactly what is sent.
            try { tmp = Integer.parseInt(scoreAEditText.getText().toString()); } catch (Exception e) {/*ignore it*/}
            scoreAEditText.setText("" + tmp);
            report.getTeamA().setScore(tmp);
        }
        if (scoreBEditText != null) {
            int tmp = 0;
            try { tmp = Integer.parseInt(scoreBEditText.getText().toString()); } catch (Exception e) {/*ignore it*/}
            scoreBEditText.setText("" + tmp);
            report.getTeamB().setScore(tmp);
        }

        // If the Report's JSON text fails to parse, the stack trace is printed and postJson is
        // still called with a null object.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(report.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The save goes to the ep_match_report_info endpoint, which differs from the GET URL;
        // replaceWithInt puts matchId in place of ":mid".
        String url = RestClient.replaceWithInt(activity.getString(R.string.ep_match_report_info), ":mid", matchId);
        // The result comes back to onSuccess under the REST_POST_MATCH_REPORT flag.
        postJson(url, REST_POST_MATCH_REPORT, requestParams, jsonObject);
    }

    /**
     * Action button (EMPTY BUTTON)
     */
    private void onEmptyClick(View v) {
        // CHIEDO DI CONFERMA ALL'UTENTE
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(activity.getString(R.string.title_emply))
                .setMessage(activity.getString(R.string.body_emply))
                .setPositiveButton(activity.getString(R.string.confirm_emply),
                        (dialog, which) -> onEmptyConfirmed(dialog, which))
                .setNegativeButton(getString(R.string.close_emply), new DialogInterface.OnClickListener() {
                    // Closing leaves the report and hasChanges untouched.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Resets the status to 1 (the first value the status dialog offers), both scores to 0 and all
     * bonus flags to false. refreshViews then redraws every widget from the model, including the
     * checkbox states.
     */
    private void onEmptyConfirmed(DialogInterface dialog, int id) {
        dialog.dismiss();

        // SVUOTO IL SISTEMA
        hasChanges = true;
        report.getInfo().setMatchStatus(1);
        report.getTeamB().setScore(0);
        report.getTeamA().setScore(0);
        report.getInfo().setWonInOvertime(false);
        report.getTeamA().setBonus(false);
        report.getTeamB().setBonus(false);

        refreshViews();
    }

    /**
     * Update score for A
     *
     */
    private void onPlusAClick(View v) {
        // Unparsable text counts as 0, so plus on an empty box gives 1; "3" becomes 4 in both the
        // box and the model.
        int tmp = 0;
        try {
            tmp = Integer.parseInt(scoreAEditText.getText().toString());
        } catch (Exception e) {/*ignore it*/}

        hasChanges = true;
        scoreAEditText.setText("" + (tmp + 1));
        report.getTeamA().setScore(tmp + 1);
    }

    /**
     * Update score for B
     *
     */
    private void onPlusBClick(View v) {
        int tmp = 0;
        try {
            tmp = Integer.parseInt(scoreBEditText.getText().toString());
        } catch (Exception e) {/*ignore it*/}

        hasChanges = true;
        scoreBEditText.setText("" + (tmp + 1));
        report.getTeamB().setScore(tmp + 1);
    }

    /**
     * Update score for A (MINUS)
     *
     */
    private void onMinusAClick(View v) {
        int tmp = 0;
        try {
            tmp = Integer.parseInt(scoreAEditText.getText().toString());
        } catch (Exception e) {/*ignore it*/}
        // Only decrements above zero, so the buttons cannot push a score negative. On "0" or
        // unparsable text nothing changes and hasChanges is not set.
        if (tmp > 0) {
            hasChanges = true;
            scoreAEditText.setText("" + (tmp - 1));
            report.getTeamA().setScore(tmp - 1);
        }
    }

    /**
     * Update score for B (MINUS)
     *
     */
    private void onMinusBClick(View v) {
        int tmp = 0;
        try {
            tmp = Integer.parseInt(scoreBEditText.getText().toString());
        } catch (Exception e) {/*ignore it*/}
        if (tmp > 0) {
            hasChanges = true;
            scoreBEditText.setText("" + (tmp - 1));
            report.getTeamB().setScore(tmp - 1);
        }
    }

    /**
     * Reset score for A
     *
     */
    private void onCancelAClick(View v) {
        // Marks a change even when the score was already 0.
        hasChanges = true;
        scoreAEditText.setText("0");
        report.getTeamA().setScore(0);
    }

    /**
     * Reset score for B
     *
     */
    private void onCancelBClick(View v) {
        hasChanges = true;
        scoreBEditText.setText("0");
        report.getTeamB().setScore(0);
    }

    // FRAGMENTS

    /**
     * BTN to open MATCH INFO fragment
     */
    private void onReportInfoClick(View v) {
        // The child fragment gets the match id and the report as JSON. Because originalReport is
        // the same object as report, that JSON includes unsaved edits.
        Fragment newFragment = new ReportInfoFragment();
        Bundle args = new Bundle();
        args.putInt("MATCH_ID", matchId);
        args.putString("REPORT_JSON", originalReport.toJson());
        newFragment.setArguments(args);
        activity.replaceFragment(newFragment, R.id.fragment_box);
    }

    /**
     * BTN to open TEAMS fragment
     */
    private void onReportPlayerClick(View v) {
        Fragment newFragment = new ReportTeamFragment();
        Bundle args = new Bundle();
        args.putInt("MATCH_ID", matchId);
        args.putString("REPORT_JSON", originalReport.toJson());
        newFragment.setArguments(args);
        // Unlike the info fragment, this one is added with the "TAG_TEAMS" tag.
        activity.replaceFragmentWithTag(newFragment, R.id.fragment_box, "TAG_TEAMS");
    }

    /**
     * BACK KEY and TOOLBAR NAVIGATION
     */
    private boolean onBackKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN is handled, so one back press opens one confirmation rather than two.
        // Returning true consumes the key so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            confirmExit();
            return true;
        }
        return false;
    }

    private void onNavigationClick(View view) {
        confirmExit();
    }

    // FEATURED METHODS OF THIS FRAGMENT

    /**
     * Toggle bonus for A.
     *
     */
    private void onBonusAToggled(View v) {
        hasChanges = true;
        // Flips the model flag instead of reading the checkbox. The two stay in step only because
        // refreshViews sets the checkbox from the model.
        report.getTeamA().setBonus(!report.getTeamA().isBonus());
    }

    /**
     * Toggle bonus for B.
     *
     */
    private void onBonusBToggled(View v) {
        hasChanges = true;
        report.getTeamB().setBonus(!report.getTeamB().isBonus());
    }

    /**
     * Toggle extra time bonus for A.
     *
     */
    private void onExtraTimeBonusToggled(View v) {
        hasChanges = true;
        // Toggles the match-level overtime flag that checkbox A shows for sport group 4.
        report.getInfo().setWonInOvertime(!report.getInfo().isWonInOvertime());
    }

    /**
     * Show DIALOG to select the match status.
     */
    private void showStatusDialog(final Team teamA, final Team teamB, View view) {
        // DIALOG
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.view_match_status));
        // items and values are parallel arrays: the tapped position picks the stored status, so
        // the third item stores 3 and the sixth stores 7. Status 5 is not offered here, although
        // updateStatusView can render it.
        String[] items = {
                activity.getString(R.string.re_da_disputare),
                activity.getString(R.string.re_in_corso),
                activity.getString(R.string.re_giocata),
                activity.getString(R.string.re_sospesa),
                activity.getString(R.string.re_lost_deafult_both),
                activity.getString(R.string.re_lost_deafult_for) + " " + teamA.getName(),
                activity.getString(R.string.re_lost_deafult_for) + " " + teamB.getName()
        };
        int[] values = {1, 2, 3, 4, 6, 7, 8};
        builder.setItems(items, (dialog, which) -> onStatusSelected(values, dialog, which));
        builder.show(); // SHOW DIALOG
    }

    private void onStatusSelected(final int[] values, DialogInterface dialog,
                                  final int which) {
        hasChanges = true;
        // Only the status changes; scores and bonuses keep their values. updateStatusView then
        // restyles the button and enables or disables the score inputs.
        report.getInfo().setMatchStatus(values[which]);
        updateStatusView();
    }

    private void applyStatusStyle(int selectStatusBackgroundResId, int statusTextColorResId,
                                  int matchStatusResId, boolean matchStatusBoxEnabled) {
        selectStatusLinearLayout.setBackgroundResource(selectStatusBackgroundResId);
        // The color id is resolved through the fragment's context, so this needs the fragment to
        // be attached.
        statusTextView.setTextColor(requireContext().getResources().getColor(statusTextColorResId));
        matchStatusImageView.setImageResource(matchStatusResId);
        // The last argument decides whether the score controls stay editable for the chosen
        // status.
        setScoreInputsEnabled(matchStatusBoxEnabled);
    }

    /**
     * Returns before touching any view if the report, its info or either team is missing.
     */
    private void updateStatusView() {

        // STATUS SELECTED TEXT
        if (report == null || report.getInfo() == null || report.getTeamA() == null || report.getTeamB() == null)
            return;
        // Statuses 2 and 3 and the default keep the score inputs enabled, and 4 to 8 disable them.
        // The default branch covers 1 and any unlisted value.
        switch (report.getInfo().getMatchStatus()) {
            case 2:
                applyStatusStyle(R.drawable.selector_btn_greenlight, android.R.color.white, 2131231113,
                        true);
                statusTextView.setText(R.string.re_in_corso);
                break;
            case 3:
                applyStatusStyle(R.drawable.selector_btn_green, android.R.color.white, 2131231116,
                        true);
                statusTextView.setText(R.string.re_giocata);
                break;
            case 4:
                applyStatusStyle(R.drawable.selector_btn_red, android.R.color.white, 2131231115,
                        false);
                statusTextView.setText(R.string.re_sospesa);
                break;
            case 5:
                applyStatusStyle(R.drawable.selector_btn_yellow, R.color.gray_800, 2131231117,
                        false);
                statusTextView.setText(R.string.re_rinviata);
                break;
            case 6:
            case 7:
            case 8:
                applyStatusStyle(R.drawable.selector_btn_yellow, R.color.gray_800, 2131231114,
                        false);
                String text = requireContext().getString(R.string.re_lost_deafult_for);
                // 6 uses the label for both teams; 7 appends team A's name and 8 appends team B's,
                // matching the last two entries of the status dialog.
                if (report.getInfo().getMatchStatus() == 6) {
                    statusTextView.setText(R.string.re_lost_deafult_both);
                } else if (report.getInfo().getMatchStatus() == 7) {
                    statusTextView.setText(text + " " + report.getTeamA().getName());
                } else {
                    statusTextView.setText(text + " " + report.getTeamB().getName());
                }
                break;
            default:
                applyStatusStyle(R.drawable.selector_btn_yellow, R.color.gray_800, 2131231118,
                        true);
                statusTextView.setText(R.string.re_da_disputare);
                break;
        }
    }

    private void confirmExit() {
        // hasChanges is set by plus, minus, cancel, status, the bonus toggles and the empty confirmation. When it
        // is false, exit goes back without asking.
        if (!hasChanges) {
            popBackStackIfNeeded();
        } else {
            new AlertDialog.Builder(activity)
                    .setCancelable(false)
                    .setTitle(activity.getString(R.string.title_exitnosave))
                    .setMessage(activity.getString(R.string.body_exitnosave))
                    .setPositiveButton(activity.getString(R.string.mc_yes),
                            (dialog, which) -> onExitConfirmed(dialog, which))
                    .setNegativeButton(getString(R.string.mc_cancel),
                            (dialog, which) -> onExitCancelled(dialog, which))
                    .show();
        }
    }

    /**
     * Leaves without saving; the edited report is not posted.
     */
    private void onExitConfirmed(DialogInterface dialog, int id) {
        dialog.dismiss();
        popBackStackIfNeeded();
    }

    /**
     * Static because it only dismisses the dialog and keeps the edits.
     */
    private static void onExitCancelled(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    private void setScoreInputsEnabled(boolean enabled) {
        minusAImageView.setEnabled(enabled);
        plusAImageView.setEnabled(enabled);
        cancelAImageView.setEnabled(enabled);
        scoreAEditText.setEnabled(enabled);
        minusBImageView.setEnabled(enabled);
        plusBImageView.setEnabled(enabled);
        cancelBImageView.setEnabled(enabled);
        scoreBEditText.setEnabled(enabled);
        // The score-box layer's visibility is the inverse of the flag: GONE while the inputs are
        // enabled, VISIBLE while they are disabled.
        scoreBoxLinearLayout.setVisibility(enabled ? View.GONE : View.VISIBLE);
    }

    /**
     * report is set only by a successful GET. If the view is recreated while this instance still
     * holds it, the layout is just redrawn without a new request.
     */
    private void loadReport() {

        // CHECK REPORT (if loaded or not)
        if (report == null)
            get(matchUrl, REST_GET_MATCH_REPORT, requestParams);
        else
            refreshViews();
    }

    // GETTER
    public Report getOriginalReport() {
        return originalReport;
    }

    // REST OPERATION ESUITO
    /**
     * Hides the loading indicator.
     *
     */
    @Override
    protected void onError(Message msg) {
        // No message is shown. After a failed GET, report stays null and the body stays hidden
        // because refreshViews never runs.
        activity.dismissDialog();
        progressDialog.dismiss();
    }

    /**
     * Handles the response of the REST operation identified by its flag.
     *
     */
    @Override
    protected void onSuccess(Message msg) {
        // The flag identifies which of the two requests this response belongs to.
        String requestFlag = getRequestId();
        JSONObject response = getResponseJson();
        try {
            // GET REPORT
            if (requestFlag.equals(REST_GET_MATCH_REPORT)) {
                JSONObject jsonReport = JsonTool.getJSONObject(response, "report");
                if (jsonReport != null) {
                    // Both fields point to one Report, so later edits through report are visible
                    // through originalReport too.
                    report = originalReport = new Report(jsonReport);
                    refreshViews();
                }
            } else if (requestFlag.equals(REST_POST_MATCH_REPORT)) {
                progressDialog.dismiss();
                // A true "success" leaves the screen; otherwise the "errors" string, defaulting to
                // empty, is shown briefly.
                if (JsonTool.getBoolean(response, "success"))
                    popBackStackIfNeeded();
                else {
                    String errMsg = JsonTool.getString(response, "errors", "");
                    Snackbar.make(coordinatorLayout, errMsg, Snackbar.LENGTH_SHORT)
                            .show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached for both flags and after a JSON exception, so the activity's loading dialog
        // never stays up after a response.
        activity.dismissDialog();
    }

    /**
     * Shows the loading indicator when the report request starts.
     *
     */
    @Override
    protected void onStart(Message msg) {
        // Only the GET shows the activity dialog; a save uses progressDialog, which onSaveClick
        // shows.
        if (getRequestId().equals(REST_GET_MATCH_REPORT))
            activity.showDialog();
    }

    /**
     * Life cycle of fragment: fragment is resumed.
     *
     */
    @Override
    public void onResume() {
        // The title is set again on every resume, for example after returning from a child
        // fragment that changed the toolbar.
        super.onResume();

        // SET TITLE TOOLBAR
        if (toolbar != null)
            toolbar.setTitle(activity.getString(R.string.manage));
    }
}
