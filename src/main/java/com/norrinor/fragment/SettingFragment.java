/*
 * Edits one user setting chosen by the "TYPE" argument: name, gender, birthday, city or password.
 * onCreateView inflates that type's layout and binds its views, and setupView fills them from the
 * optional "VALUE" JSON and wires the listeners. Confirming builds form parameters for the type
 * and posts them to an endpoint with the type in its path; onSuccess then leaves the screen, or
 * for the password first checks "success" and stores any returned token. Because settingType
 * decides which view fields get bound, the fields that belong to other types stay null.
 */
package com.norrinor.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.norrinor.activity.FragmentActivity;
import com.norrinor.mauedsport.R;

import it.telvitec.mclibmodule.rest.RestClient;
import it.telvitec.mclibmodule.tools.GooglePlace;
import it.telvitec.mclibmodule.tools.PlacesAutoCompleteAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for editing a single user setting.
 */
public class SettingFragment extends LegacyRestFragment {

    /**
     * The host activity, cast in onCreateView; it supplies the toolbar, dialogs, headers, location
     * and token storage.
     */
    private FragmentActivity activity;

    private View rootView;
    private Toolbar toolbar;

    // Fields for settings
    private JSONObject settingValue;
    /**
     * Selects the layout, the setup branch, the form parameters and the ":type" part of the URL; a
     * layout is inflated only for the five types handled in onCreateView.
     */
    private String settingType;
    /**
     * Shown as the toolbar title on each resume.
     */
    private String settingTitle;

    // Variable for confirm button
    private TextView confirmButton, cancelButton;
    private ProgressDialog progressDialog;

    /** Layout name **/
    private EditText firstNameInput, lastNameInput;

    /** Layout birthday **/
    private DatePicker datePicker;

    /** Layout gender **/
    private ImageView manImage, womanImage;
    private TextView genderText;
    /**
     * 0 is the default, 1 means man and 2 means woman; toggling a selected image off sets 3.
     */
    private int gender = 0;

    /** Layout city **/
    private AutoCompleteTextView cityInput;
    /** Request headers for the user. */
    private HashMap<String, String> requestParams;
    /**
     * Coordinates set by picking a suggested place or by using the current location, and sent
     * together with the city; both stay 0 until one of those happens.
     */
    public float latitude;
    private float longitude;
    private TextView findLocationButton;

    // Edit text for password
    private EditText oldPasswordInput;
    private EditText newPasswordInput;

    // ===========================================================================================
    // UTILITY METHODS
    // ===========================================================================================

    /**
     * Setup views for current screen.
     */
    private void setupView(){

        /** Setup toolbar **/
        toolbar = rootView.findViewById(R.id.toolbar);
        activity.setToolbarWithNavigation(toolbar);

        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.splashscreen_extra_msg));

        // A missing key in the value JSON throws JSONException, which ends the rest of that type's
        // setup; the confirm and cancel buttons are still wired below.
        try{
            // Each case touches only the views its layout inflated in onCreateView; the fields for the other
            // types are null.
            switch (settingType){
                case "name":
                    String firstName = "";
                    String lastName = "";
                    // Without a stored value, both fields start empty.
                    if (settingValue!= null){
                        firstName = settingValue.getString("firstname");
                        lastName  = settingValue.getString("lastname");
                    }
                    firstNameInput.setText(firstName);
                    lastNameInput.setText(lastName);
                    break;
                case "gender":
                    // The gender is read as text with "0" as default; for example, {"gender":"2"}
                    // selects the woman image.
                    setGender(settingValue!= null
                            ? Integer.parseInt(settingValue.optString("gender", "0")) : 0);
                    manImage.setOnClickListener(v -> this.onManClick(v));
                    womanImage.setOnClickListener(v -> this.onWomanClick(v));
                    break;
                case "birthday":
                    int day = 0;
                    int month = 0;
                    int year = 0;
                    // Unlike the other types, the date picker is looked up here rather than in
                    // onCreateView.
                    datePicker = rootView.findViewById(R.id.datePicker);
                    if (settingValue!= null){
                        day = Integer.parseInt(settingValue.getString("day"));
                        month = Integer.parseInt(settingValue.getString("month"));
                        year = Integer.parseInt(settingValue.getString("year"));
                    }
                    // The date is shown only when day, month and year are all non-zero; the
                    // picker is used either way, so a birthday can be set when none is stored yet.
                    if (day != 0 & month != 0 & year != 0){
                        // The stored month is 1-based and the picker's is 0-based, so "3" becomes
                        // 2.
                        datePicker.updateDate(year, month - 1, day);
                    }
                    break;
                case "city":
                    String city = "";
                    if (settingValue!= null)
                        city = settingValue.optString("city", "");
                    cityInput = rootView.findViewById(R.id.cityAutoCompleteText);
                    final PlacesAutoCompleteAdapter placesAutoCompleteAdapter =
                            new PlacesAutoCompleteAdapter(activity, R.layout.city_item, R.string.GOOGLE_CLIENT_API_KEY);
                    placesAutoCompleteAdapter.setMaxResults(3);
                    placesAutoCompleteAdapter.setMinLength(3);
                    cityInput.clearFocus();
                    cityInput.setAdapter(placesAutoCompleteAdapter);
                    cityInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        /** Reads the coordinates of the chosen place. */
                        private void onPlaceFound(String placeJson) {
                            try {
                                JSONObject resp = new JSONObject(placeJson);
                                GooglePlace place = new GooglePlace(resp);
                                // A chosen place overwrites any coordinates found earlier from the
                                // current location.
                                latitude  = place.getLatitude();
                                longitude = place.getLongitude();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            try {
                                // The coordinates are set in the callback, not here; any exception
                                // from the request or from hiding the keyboard is swallowed, which
                                // leaves the coordinates as they were.
                                placesAutoCompleteAdapter.requestPlaceDetails(position, placeJson -> onPlaceFound(placeJson));
                                activity.hideKeyboard();
                            } catch (Exception ignored) {
                            }
                        }
                    });
                    findLocationButton.setOnClickListener(v -> this.useCurrentLocation(v));
                    // Set the city value
                    if (city != null && !city.isEmpty()) cityInput.setText(city);
                    break;
                case "password":
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Wired after the try, so the buttons work even when reading the stored value failed.
        confirmButton.setOnClickListener(v -> this.onConfirmClick(v));
        cancelButton.setOnClickListener(v -> this.onCancelClick(v));
    }

    /** Get geolocation of current position. **/
    private void useCurrentLocation(View view){
        // Uses the activity's last known location; updates were started in onCreateView for this type. A
        // null location leaves the field unchanged.
        Location location = activity.getLastLocation();
        if (location != null){
            Geocoder geocoder;
            geocoder = new Geocoder(activity, Locale.getDefault());
            List<Address> addresses = null;
            try {
                // Asks for at most one address; an IOException leaves addresses null, and nothing
                // changes.
                addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if(addresses != null && addresses.size() > 0){
                // The field is filled as "locality, country", from the first address.
                cityInput.setText(addresses.get(0).getLocality()+", "
                        +addresses.get(0).getCountryName());
                // Coordinates are taken only when an address was found, so the text and the
                // coordinates change together.
                latitude = (float)location.getLatitude();
                longitude = (float)location.getLongitude();
            }
        }
    }

    /** Toggles the man selection. **/
    private void onManClick(View view){
        // Clicking the selected image again clears the choice: 1, then a click on man, gives 3,
        // which setGender shows as no gender; a click on woman from any state gives 2.
        if (gender != 1) setGender(1);
        else setGender(3);
    }

    /** Toggles the woman selection. **/
    private void onWomanClick(View view){
        if (gender != 2) setGender(2);
        else setGender(3);
    }

    private void onConfirmClick(View view){
        saveSetting();
    }

    private void onCancelClick(View view){
        popBackStackIfNeeded();
    }

    private static void onDialogOk(DialogInterface dialog, int which){
        dialog.dismiss();
    }

    /** Stores the gender and updates the images; 1 is man, 2 is woman, anything else none. **/
    private void setGender(int gender){
        this.gender = gender;
        switch (gender){
            // The default branch covers 0, 3 and any other value, showing neither image as
            // selected.
            default:
                manImage.setSelected(false);
                womanImage.setSelected(false);
                genderText.setText(activity.getString(R.string.se_no_gender));
                break;
            case 1:
                manImage.setSelected(true);
                womanImage.setSelected(false);
                genderText.setText(activity.getString(R.string.se_man));
                break;
            case 2:
                manImage.setSelected(false);
                womanImage.setSelected(true);
                genderText.setText(activity.getString(R.string.se_woman));
                break;
        }
    }

    /**
     * Sends the edited setting to the server.
     */
    private void saveSetting(){
        HashMap<String, String> params = new HashMap<>();
        // The type goes in the body as well as in the URL.
        params.put("type", this.settingType);
        switch (this.settingType){
            case "name":
                params.put("firstname", firstNameInput.getText().toString());
                params.put("lastname", lastNameInput.getText().toString());
                break;
            case "gender":
                // Sent as decimal text, for example "1".
                params.put("gender", gender + "");
                break;
            case "birthday":
                // datePicker is set only by the birthday branch of setupView; while it is null, no
                // date is sent.
                if (datePicker != null){
                    params.put("day", datePicker.getDayOfMonth() + "");
                    // Back to a 1-based month; a picker month of 2 is sent as "3".
                    params.put("month", (datePicker.getMonth() + 1) + "");
                    params.put("year", datePicker.getYear() + "");
                }
                break;
            case "city":
                // The city text goes with the coordinates, which stay 0 unless a place was picked
                // or found. The coordinates are sent as float text, e.g. 45.4642f as "45.4642".
                params.put("city", cityInput.getText().toString());
                params.put("lat", latitude + "");
                params.put("lng", longitude + "");
                break;
            case "password":
                // Both password fields are sent as typed.
                params.put("old_pass", oldPasswordInput.getText().toString());
                params.put("new_pass", newPasswordInput.getText().toString());
                break;
            default:
                break;
        }
        // ":type" in the endpoint template is replaced by the setting type.
        String urlPostSetting = RestClient.replacePlaceholder(activity.getString(R.string.ep_post_setting),
                ":type", this.settingType);
        // The answer comes back in onSuccess as "REST_SAVE_SETTING"; onStart shows the progress
        // dialog for it.
        postWithHeaders(urlPostSetting, "REST_SAVE_SETTING", requestParams, params);
    }

    /** Called when a request fails. **/
    @Override
    protected void onError(Message msg) {
        // Hides both loading indicators, so the user stays on the form after a failed request.
        activity.dismissDialog();
        progressDialog.dismiss();
    }

    /** Called when a request starts. **/
    @Override
    protected void onStart(Message msg) {
        // A request with the id "REST_GET_NOTIFICATION" uses the activity's dialog; any other
        // request, including the save, shows this screen's progress dialog.
        if (getRequestId().equals("REST_GET_NOTIFICATION"))  activity.showDialog();
        else progressDialog.show();
    }

    /** Called when a request succeeds. **/
    @Override
    protected void onSuccess(Message msg) {
        String requestId = getRequestId();
        JSONObject jsonResponse = getResponseJson();
        // Only the save response is handled; any other id falls through with nothing done.
        switch (requestId){
            case "REST_SAVE_SETTING":
                // Only the password response is examined for "success"; every other type leaves as
                // soon as its save succeeds.
                if (settingType.equals("password")) {
                    try {
                        if (jsonResponse.getBoolean("success")){
                            // A missing "token" key throws, is caught, and keeps the user on the
                            // screen.
                            String token = jsonResponse.getString("token");
                            if (token != null && !token.isEmpty())
                                activity.appState.setToken(token);
                            popBackStackIfNeeded();
                        }else{
                            // On failure the server's "message" is shown and the user stays to try
                            // again.
                            new AlertDialog.Builder(requireContext())
                                    .setMessage(jsonResponse.getString("message"))
                                    .setPositiveButton(R.string.mc_ok,
                                            (dialog, which) -> onDialogOk(dialog, which))
                                    .show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else popBackStackIfNeeded();
                // Stop dialog
                progressDialog.dismiss();
                // Both dialogs are dismissed after the branch, even when reading the response
                // threw, since the catch falls through to here.
                activity.dismissDialog();
                break;
        }
    }

    // ===========================================================================================
    // FRAGMENT METHODS
    // ===========================================================================================

    @Override
    public View onCreateView(LayoutInflater inflater,
                   ViewGroup container, Bundle savedInstanceState) {
        // Cast first, because layout selection and the headers below need the activity.
        activity = (FragmentActivity)getActivity();

        /** Getting the bundled arguments. */
        Bundle bundle = getArguments();
        if (bundle != null){
            // Read before the switch below, which uses it to choose the layout.
            settingType = bundle.getString("TYPE");
            settingTitle = bundle.getString("TITLE");
            // "VALUE" is optional; when its JSON does not parse, settingValue stays null and the
            // fields start empty.
            if (bundle.getString("VALUE")!=null){
                try {
                    settingValue = new JSONObject(bundle.getString("VALUE"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /** Render the correct layout. */
        switch (settingType){
            case "name":
                rootView = inflater.inflate(R.layout.fragment_set_name, container, false);
                firstNameInput = rootView.findViewById(R.id.set_firstname);
                lastNameInput = rootView.findViewById(R.id.set_lastname);
                break;
            case "gender":
                rootView = inflater.inflate(R.layout.fragment_set_gender, container, false);
                manImage = rootView.findViewById(R.id.manImg);
                womanImage = rootView.findViewById(R.id.womanImg);
                genderText = rootView.findViewById(R.id.genderText);
                break;
            case "birthday":
                rootView = inflater.inflate(R.layout.fragment_set_birthday, container, false);
                break;
            case "city":
                rootView = inflater.inflate(R.layout.fragment_set_city, container, false);
                // Location updates start here so that "use current location" can find a last known
                // location later.
                activity.startLocationUpdates();
                findLocationButton = rootView.findViewById(R.id.findLocation);
                break;
            case "password":
                rootView = inflater.inflate(R.layout.fragment_set_password, container, false);
                oldPasswordInput = rootView.findViewById(R.id.set_password_old);
                newPasswordInput = rootView.findViewById(R.id.set_password_new);
                break;
        }

        confirmButton = rootView.findViewById(R.id.confirmBtn);
        cancelButton = rootView.findViewById(R.id.cancelBtn);
        // Authorization headers sent with the save request.
        requestParams = activity.getAuthHeaders();
        // Runs after the type's views are bound, because setupView works only on those fields.
        setupView();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on each resume from the "TITLE" argument.
        toolbar.setTitle(settingTitle);
    }

}
