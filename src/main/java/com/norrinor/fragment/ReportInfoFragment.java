/*
 * Shows and edits the info section of a match report (date, time, referee, playing field, weather
 * and note) and posts it to the server. onCreateView reads the match id and report JSON from the
 * arguments, builds the auth headers and the endpoint URL, then calls setupViews and
 * populateFields in that order because filling needs the views found first. Date, time, weather
 * and field edits go straight into the report's InfoMatch, while referee and note are copied from
 * their text boxes only when saving. A dirty flag set by edits decides whether leaving asks for
 * confirmation. A successful save copies the values into the ReportMainFragment's report and pops
 * back.
 */
package com.norrinor.fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.norrinor.Norrinor;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.mauedsport.R;
import com.norrinor.object.Field;
import com.norrinor.object.InfoMatch;
import com.norrinor.object.service.Report;
import com.google.android.material.snackbar.Snackbar;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import it.telvitec.mclibmodule.rest.RestClient;
import it.telvitec.mclibmodule.tools.JsonTool;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportInfoFragment extends LegacyRestFragment {

  // UI references
  private View rootView;
  /**
   * Cast in onCreateView; the host activity must be a FragmentActivity or creating the view throws
   * ClassCastException.
   */
  private FragmentActivity activity;
  private CoordinatorLayout coordinatorLayout;
  private LinearLayout fieldBox;
  private LinearLayout refereeBox;
  private Toolbar toolbar;
  private ProgressDialog progressDialog;
  private MaterialBetterSpinner fieldSpinner;
  private TextView dateTextView;
  private TextView timeTextView;
  private ImageView weatherIcon1;
  private ImageView weatherIcon2;
  private ImageView weatherIcon3;
  private ImageView weatherIcon4;
  private ImageView weatherIcon5;
  private ImageView weatherIcon6;
  private TextView weatherTextView;
  private EditText noteEditText;
  private EditText refereeEditText;

  // Data
  private int matchId = 0;
  /**
   * Placeholder texts; saveReport blanks a time or date equal to these so they are never sent as
   * real values.
   */
  private final String emptyDate = "--/--/----";
  private final String emptyTime = "--:--";
  private DateFormat dateFormat;
  /**
   * Auth headers from the activity, sent with the save request.
   */
  HashMap<String, String> params;
  private String requestUrl;
  /**
   * Parsed from the "report" key of the REPORT_JSON argument; stays null when parsing fails, which
   * is why every handler checks it and its info for null.
   */
  private Report report;
  /**
   * Set to true by edits and read by confirmExit; nothing in this class sets it back to false, so
   * once set it stays set for this instance.
   */
  private boolean dirty;

  // Life cycle ================================================================================

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // Inflate the layout for this fragment
    rootView = inflater.inflate(R.layout.fragment_report_info, container, false);

    // Recover the instance of the Activity
    activity = ((FragmentActivity) getActivity());

    // Prepare parameters and URl
    Bundle args = getArguments();
    if (args != null) {
      // Missing id falls back to 0, which then goes into the URL as "0".
      matchId = args.getInt("MATCH_ID", 0);
      // With the empty default, new JSONObject throws JSONException, so report stays null and the
      // screen shows without data.
      String reportJson = args.getString("REPORT_JSON", "");

      try {
        JSONObject obj = new JSONObject(reportJson);
        report = new Report(JsonTool.getJSONObject(obj, "report"));
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    params = activity.getAuthHeaders();
    // The ":mid" placeholder in the endpoint string is replaced by the id as text, e.g. 42 becomes
    // "42".
    requestUrl = RestClient.replacePlaceholder(
        activity.getString(R.string.ep_match_report_info),
        ":mid",
        matchId + "");

    // Must precede populateFields, which writes into the views found here.
    setupViews();
    populateFields();

    return rootView;
  }

  // Actions ===================================================================================

  public void setupViews() {

    // Capture the system back button to ask before leaving
    rootView.setFocusableInTouchMode(true);
    // The root must hold focus for the key listener below to receive the back key.
    rootView.requestFocus();
    rootView.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back arrives as a down and an up event; reacting only to ACTION_DOWN opens the exit
        // check once per press.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
          confirmExit();
          return true;
        } else
          return false;
      }
    });

    // Use the toolbar as the action bar
    toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
    activity.setToolbarWithNavigation(toolbar);
    toolbar.setNavigationOnClickListener(this::onNavigationClick);

    // The activity's dialog stays up until populateFields dismisses it at its end.
    activity.showDialog();

    coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorLayout);
    fieldSpinner = (MaterialBetterSpinner) rootView.findViewById(R.id.fieldSpinner);

    // Initialize the adapter of the spinner
    ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(
        activity,
        android.R.layout.simple_spinner_dropdown_item,
        new String[] { activity.getResources().getString(R.string.nessun_campo) });
    // Holds only the "no field" entry until populateFields swaps in the report's field names.
    fieldSpinner.setAdapter(spinnerAdapter);
    fieldSpinner.setText(activity.getResources().getString(R.string.nessun_campo));

    // Locale date format, used both to display the date and to parse it back in showDatePicker, so
    // both must use this same instance.
    dateFormat = android.text.format.DateFormat.getDateFormat(activity);
    progressDialog = new ProgressDialog(activity);
    // Not cancelable so the user cannot interact during the save; onSuccess and onError dismiss
    // it.
    progressDialog.setCancelable(false);
    progressDialog.setMessage(getString(R.string.loading_edit));

    LinearLayout dateBtn = (LinearLayout) rootView.findViewById(R.id.dateBtn);
    dateTextView = (TextView) rootView.findViewById(R.id.dateText);
    LinearLayout timeBtn = (LinearLayout) rootView.findViewById(R.id.timeBtn);
    timeTextView = (TextView) rootView.findViewById(R.id.timeText);
    weatherIcon1 = (ImageView) rootView.findViewById(R.id.weather_1);
    weatherIcon2 = (ImageView) rootView.findViewById(R.id.weather_2);
    weatherIcon3 = (ImageView) rootView.findViewById(R.id.weather_3);
    weatherIcon4 = (ImageView) rootView.findViewById(R.id.weather_4);
    weatherIcon5 = (ImageView) rootView.findViewById(R.id.weather_5);
    weatherIcon6 = (ImageView) rootView.findViewById(R.id.weather_6);
    weatherTextView = (TextView) rootView.findViewById(R.id.weatherText);
    noteEditText = (EditText) rootView.findViewById(R.id.noteEditText);

    refereeBox = (LinearLayout) rootView.findViewById(R.id.refereeBox);
    fieldBox = (LinearLayout) rootView.findViewById(R.id.fieldBox);
    refereeEditText = (EditText) rootView.findViewById(R.id.refereeEditText);
    LinearLayout saveBtn = (LinearLayout) rootView.findViewById(R.id.saveBtn);
    LinearLayout emptyBtn = (LinearLayout) rootView.findViewById(R.id.emptyBtn);

    // Register listeners
    dateBtn.setOnClickListener(this::showDatePicker);
    timeBtn.setOnClickListener(this::showTimePicker);
    weatherIcon1.setOnClickListener(this::toggleWeather1);
    weatherIcon2.setOnClickListener(this::toggleWeather2);
    weatherIcon3.setOnClickListener(this::toggleWeather3);
    weatherIcon4.setOnClickListener(this::toggleWeather4);
    weatherIcon5.setOnClickListener(this::toggleWeather5);
    weatherIcon6.setOnClickListener(this::toggleWeather6);

    saveBtn.setOnClickListener(this::saveReport);
    emptyBtn.setOnClickListener(this::showEmptyConfirm);
  }

  public void populateFields() {

    // Without a report or info the fields stay blank, but the activity dialog is still dismissed
    // below.
    if (report != null && report.getInfo() != null) {
      InfoMatch info = report.getInfo();

      String reportDate = info.getUnfDate();
      String reportTime = info.getTime();

      // The stored date is in the API format and is turned into the locale format for display; an
      // unparseable or empty value shows as blank.
      if(!reportDate.isEmpty()) {
        try {
          Date date = Norrinor.apiDateFormat.parse(reportDate);
          reportDate = dateFormat.format(date);
        } catch (ParseException e) {
          reportDate = "";
          e.printStackTrace();
        }
      } else {
        reportDate = "";
      }

      dateTextView.setText(reportDate);
      // Time is shown as stored; showTimePicker later parses it as HH:mm and falls back to the
      // current time if that fails.
      timeTextView.setText(reportTime);
      noteEditText.setText(info.getNote());
      refereeEditText.setText(info.getReferee());

      // Added after setText so loading the note does not mark the form dirty; the referee box has
      // no such watcher, so referee edits alone do not set dirty.
      noteEditText.addTextChangedListener(new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
        @Override public void afterTextChanged(Editable s) { dirty = true; }
      });

      // Fill the spinner with the field names, with a "no field" entry as fallback
      ArrayAdapter<String> adapter = new ArrayAdapter<> (
          activity,
          android.R.layout.simple_spinner_dropdown_item,
          Field.toNameArray(report.getInfo().getFields(), activity.getString(R.string.nessun_campo)));
      // Replaces the placeholder adapter from setupViews; the "no field" text is passed to the
      // array builder as the fallback entry.
      fieldSpinner.setAdapter(adapter);

      // Hide the field and referee boxes
      fieldBox.setVisibility(View.GONE);
      refereeBox.setVisibility(View.GONE);

      updateWeatherSelection();

      // Registered after the adapter and boxes are set, and only selects and marks dirty when the
      // text differs from the currently selected field name, so showing the same name again
      // changes nothing.
      fieldSpinner.addTextChangedListener(new TextWatcher() {
        @Override public void beforeTextChanged( CharSequence s, int i, int i1, int i2) {}
        @Override public void onTextChanged( CharSequence s, int i, int i1, int i2) {}
        @Override
        public void afterTextChanged( Editable s) {
          if (report != null && report.getInfo() != null &&
              !report.getInfo().getSelectedFieldName().equals(s.toString())
              ) {
            report.getInfo().selectFieldByName(s.toString());
            dirty = true;
          }
        }
      });
    }

    // Dismisses the dialog opened in setupViews whether or not a report was loaded.
    activity.dismissDialog();
  }

  /**
   * With no edits the screen closes at once; otherwise a non-cancelable dialog asks whether to
   * leave without saving.
   */
  private void confirmExit() {
    if (!dirty) {
      popBackStackIfNeeded();
    } else {
      new AlertDialog.Builder(activity)
          .setCancelable(false)
          .setTitle(activity.getString(R.string.title_exitnosave))
          .setMessage(activity.getString(R.string.body_exitnosave))
          .setPositiveButton(activity.getString(R.string.mc_yes), this::onExitConfirmed)
          .setNegativeButton(getString(R.string.mc_cancel), ReportInfoFragment::dismissExitDialog)
          .show();
    }
  }

  /**
   * Tapping the already selected icon clears the weather to 0, any other tap selects this icon's
   * number; e.g. weather 1 and a tap here gives 0, weather 4 and a tap here gives 1. The other
   * five toggles follow the same rule with their own number.
   */
  private void toggleWeather1(View view) {
    if (report != null && report.getInfo() != null) {
      if(report.getInfo().getWeather() == 1)
        report.getInfo().setWeather(0);
      else
        report.getInfo().setWeather(1);

      dirty = true;
      updateWeatherSelection();
    }
  }

  private void toggleWeather2(View view) {
    if (report != null && report.getInfo() != null) {
      if(report.getInfo().getWeather() == 2)
        report.getInfo().setWeather(0);
      else
        report.getInfo().setWeather(2);

      dirty = true;
      updateWeatherSelection();
    }
  }

  private void toggleWeather3(View view) {
    if (report != null && report.getInfo() != null) {
      if(report.getInfo().getWeather() == 3)
        report.getInfo().setWeather(0);
      else
        report.getInfo().setWeather(3);

      dirty = true;
      updateWeatherSelection();
    }
  }

  private void toggleWeather4(View view) {
    if (report != null && report.getInfo() != null) {
      if(report.getInfo().getWeather() == 4)
        report.getInfo().setWeather(0);
      else
        report.getInfo().setWeather(4);

      dirty = true;
      updateWeatherSelection();
    }
  }

  private void toggleWeather5(View view) {
    if (report != null && report.getInfo() != null) {
      if(report.getInfo().getWeather() == 5)
        report.getInfo().setWeather(0);
      else
        report.getInfo().setWeather(5);

      dirty = true;
      updateWeatherSelection();
    }
  }

  private void toggleWeather6(View view) {
    if (report != null && report.getInfo() != null) {
      if(report.getInfo().getWeather() == 6)
        report.getInfo().setWeather(0);
      else
        report.getInfo().setWeather(6);

      dirty = true;
      updateWeatherSelection();
    }
  }

  /**
   * The weather text is hidden on every call; values 1 to 6 select exactly one icon, any other
   * value (including 0) deselects all six, and with no report the icons are left as they were.
   */
  private void updateWeatherSelection() {
    weatherTextView.setVisibility(View.INVISIBLE);

    if (report != null && report.getInfo() != null) {
      int w = report.getInfo().getWeather();
      switch (w) {
        case 1:
          weatherIcon1.setSelected(true);
          weatherIcon2.setSelected(false);
          weatherIcon3.setSelected(false);
          weatherIcon4.setSelected(false);
          weatherIcon5.setSelected(false);
          weatherIcon6.setSelected(false);
          break;
        case 2:
          weatherIcon1.setSelected(false);
          weatherIcon2.setSelected(true);
          weatherIcon3.setSelected(false);
          weatherIcon4.setSelected(false);
          weatherIcon5.setSelected(false);
          weatherIcon6.setSelected(false);
          break;
        case 3:
          weatherIcon1.setSelected(false);
          weatherIcon2.setSelected(false);
          weatherIcon3.setSelected(true);
          weatherIcon4.setSelected(false);
          weatherIcon5.setSelected(false);
          weatherIcon6.setSelected(false);
          break;
        case 4:
          weatherIcon1.setSelected(false);
          weatherIcon2.setSelected(false);
          weatherIcon3.setSelected(false);
          weatherIcon4.setSelected(true);
          weatherIcon5.setSelected(false);
          weatherIcon6.setSelected(false);
          break;
        case 5:
          weatherIcon1.setSelected(false);
          weatherIcon2.setSelected(false);
          weatherIcon3.setSelected(false);
          weatherIcon4.setSelected(false);
          weatherIcon5.setSelected(true);
          weatherIcon6.setSelected(false);
          break;
        case 6:
          weatherIcon1.setSelected(false);
          weatherIcon2.setSelected(false);
          weatherIcon3.setSelected(false);
          weatherIcon4.setSelected(false);
          weatherIcon5.setSelected(false);
          weatherIcon6.setSelected(true);
          break;
        default:
          weatherIcon1.setSelected(false);
          weatherIcon2.setSelected(false);
          weatherIcon3.setSelected(false);
          weatherIcon4.setSelected(false);
          weatherIcon5.setSelected(false);
          weatherIcon6.setSelected(false);
      }
    }
  }

  private static void dismissEmptyDialog(DialogInterface dialog, int id) {
    dialog.dismiss();
  }

  /**
   * Resets every info value in the model and marks the form dirty, then reuses populateFields to
   * redraw the views from the cleared data.
   */
  private void clearReport(DialogInterface dialog, int id) {
    dialog.dismiss();

    if (report == null || report.getInfo() == null) return;
    dirty = true;
    report.getInfo().setUnfDate("");
    report.getInfo().setTime("");
    report.getInfo().setReferee("");
    report.getInfo().selectField(-1);
    report.getInfo().setWeather(0);
    report.getInfo().setNote("");

    populateFields();
  }

  /**
   * Referee and note are copied from the text boxes only here, so their typed values reach the
   * model just before the request is built. The request id string must match the case in
   * onSuccess.
   */
  private void saveReport(View view) {
    if(report != null && report.getInfo() != null) {
      progressDialog.show();

      // Set values
      report.getInfo().setReferee(refereeEditText.getText().toString());
      report.getInfo().setNote(noteEditText.getText().toString());

      // Empty the values if they are the default strings
      if(report.getInfo().getTime().equals(emptyTime))
        report.getInfo().setTime("");
      if(report.getInfo().getUnfDate().equals(emptyDate))
        report.getInfo().setUnfDate("");

      JSONObject json = null;
      try {
        // If the report text cannot be parsed back into JSON, json stays null and postJson is
        // still called with it.
        json = new JSONObject(this.report.toJson());
      } catch (JSONException e) {
        e.printStackTrace();
      }

      postJson(requestUrl, "REST_POST_MATCH_REPORT", params, json);
    }
  }

  /**
   * Starts from today and switches to the shown date when it parses with the same locale format
   * used for display; empty or unparseable text keeps today.
   */
  private void showDatePicker(View view) {
    // Use the current date as the default date
    final Calendar c = Calendar.getInstance();

    // Try to get current date from the date field
    String currentDate = dateTextView.getText().toString();
    if (!currentDate.isEmpty()) {
      try {
        c.setTime(dateFormat.parse(currentDate));
      } catch (ParseException e) {
        e.printStackTrace();
      }
    }

    // DatePickerDialog takes a 0-based month, which Calendar.MONTH already provides.
    DatePickerDialog.OnDateSetListener callBack = this::onDateSelected;
    new DatePickerDialog(activity,
        callBack,
        c.get(Calendar.YEAR),
        c.get(Calendar.MONTH),
        c.get(Calendar.DAY_OF_MONTH))
        .show();
  }

  private void showEmptyConfirm(View view) {

    new AlertDialog.Builder(activity)
        .setCancelable(false)
        .setTitle(activity.getString(R.string.title_emply))
        .setMessage(activity.getString(R.string.body_emply))
        .setPositiveButton(activity.getString(R.string.confirm_emply), this::clearReport)
        .setNegativeButton(getString(R.string.close_emply), ReportInfoFragment::dismissEmptyDialog)
        .show();
  }

  private void showTimePicker(View view) {

    // Try to get the selected time
    DateFormat formatter = new SimpleDateFormat("HH:mm");
    final Calendar c = Calendar.getInstance();
    try {
      c.setTime(formatter.parse(timeTextView.getText().toString()));
    } catch (ParseException e) {
      e.printStackTrace();
    }

    // Display the time picker dialog
    TimePickerDialog.OnTimeSetListener callBack = this::onTimeSelected;
    new TimePickerDialog(activity,
        callBack,
        c.get(Calendar.HOUR_OF_DAY),
        c.get(Calendar.MINUTE),
        true)
        .show();
  }

  private void onDateSelected(DatePicker view, int year, int month, int day) {
    String displayDate = "";
    String dateToSend = "";
    // DatePicker months are 0-based, so 0 becomes 1 before building the text; the parts are joined
    // with dashes unpadded, e.g. day 5 of month 0 gives "...-1-5", and parsing then formatting
    // with apiDateFormat yields the stored form.
    month++;

    // Get date as Date-object
    Date date = null;
    try {
      date = Norrinor.apiDateFormat.parse(year + "-" + month + "-" + day);
    } catch (ParseException e) {
      e.printStackTrace();
    }

    // Local format for display, API format for the request
    if(date != null) {
      displayDate = dateFormat.format(date);
      dateToSend = Norrinor.apiDateFormat.format(date);
    }

    dirty = true;
    dateTextView.setText(displayDate);
    if(report != null && report.getInfo() != null) {
      report.getInfo().setUnfDate(dateToSend);
    }
  }

  /**
   * Hour and minute are joined unpadded, e.g. 9 and 5 give "9:5", which HH:mm parses and formats
   * back as "09:05"; the same padded text is shown and stored.
   */
  private void onTimeSelected(TimePicker view, int hourOfDay, int minute) {
    String timeToDisplay = "";
    SimpleDateFormat format = new SimpleDateFormat("HH:mm");

    Date date = null;
    try {
      date = format.parse(hourOfDay + ":" + minute);
    } catch (ParseException e) {
      e.printStackTrace();
    }

    if(date != null) {
      timeToDisplay = format.format(date);
    }

    dirty = true;
    timeTextView.setText(timeToDisplay);
    if(report != null && report.getInfo() != null) {
      report.getInfo().setTime(timeToDisplay);
    }
  }

  private static void dismissExitDialog(DialogInterface dialog, int id) {
    dialog.dismiss();
  }

  private void onNavigationClick(View view) {
    confirmExit();
  }

  /**
   * Leaving discards the edits held in this fragment's report, since only a successful save copies
   * them to the main fragment.
   */
  private void onExitConfirmed(DialogInterface dialog, int id) {
    dialog.dismiss();
    popBackStackIfNeeded();
  }

  // REST Callbacks ============================================================================

  @Override
  protected void onStart(Message msg) { /* nothing to do here */ }

  @Override
  protected void onSuccess(Message msg) {
    // The id is the one given to postJson, used to pick the matching case below.
    String requestId = getRequestId();
    JSONObject obj = getResponseJson();

    switch (requestId) {

      case "REST_POST_MATCH_REPORT":
        progressDialog.dismiss();

        // On "success" the values are copied into the main fragment's report so it shows the saved
        // state without reloading; otherwise the server's "errors" text is shown and the user
        // stays on the form.
        if(JsonTool.getBoolean(obj, "success")) {
          // Access the parent fragment instance
          ReportMainFragment mainFragment = (ReportMainFragment) activity.getSupportFragmentManager()
              .findFragmentByTag("REPORT_MAIN_TAG");

          // Update the data of the parent
          if(mainFragment != null) {
            // Looked up by the "REPORT_MAIN_TAG" tag; if no fragment has that tag, the copy is
            // skipped but the screen still closes.
            mainFragment.getOriginalReport().getInfo().setTime(report.getInfo().getTime());
            mainFragment.getOriginalReport().getInfo().setUnfDate(report.getInfo().getUnfDate());
            mainFragment.getOriginalReport().getInfo().setReferee(report.getInfo().getReferee());
            mainFragment.getOriginalReport().getInfo().setFields(report.getInfo().getFields());
            mainFragment.getOriginalReport().getInfo().setWeather(report.getInfo().getWeather());
            mainFragment.getOriginalReport().getInfo().setNote(report.getInfo().getNote());
          }

          // Return to previous fragment
          popBackStackIfNeeded();
        } else {
          Snackbar.make(
              coordinatorLayout,
              JsonTool.getString(obj, "errors", ""),
              Snackbar.LENGTH_SHORT)
              .show();
        }
        break;
    }

    // Runs for every successful response, whatever its request id.
    activity.dismissDialog();
  }

  @Override
  protected void onError(Message msg) {
    // Both dialogs are closed and no message is shown, leaving the form as it was so the user can
    // save again.
    activity.dismissDialog();
    progressDialog.dismiss();
  }

  @Override
  public void onResume() {
    super.onResume();

    // Update toolbar title
    if(toolbar != null)
      toolbar.setTitle(activity.getString(R.string.re_info_match));
  }
}
