/*
 * Feeds an AutoCompleteTextView with place suggestions. The Filter's worker thread calls
 * autocomplete, which blocks on an HTTP request and turns at most maxResults predictions into
 * description and place-id pairs. publishResults then refills two parallel lists on the UI thread.
 * getCount and getItem read only descriptions, while requestPlaceDetails takes the place id at the
 * same index, so both lists must stay the same length and in step. Details go through the
 * application's Volley queue, so that call returns at once and the reply comes later to the
 * listener.
 */
package it.telvitec.mclibmodule.tools;

import android.content.Context;
import android.net.Uri;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import it.telvitec.mclibmodule.R;
import it.telvitec.mclibmodule.application.RestApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Place suggestions for an AutoCompleteTextView from the place-search service at the
 * places_api_root setting ("autocomplete" with input and key, "details" with placeid and key,
 * answering predictions and result as the place search does). Shows each prediction's
 * description; requestPlaceDetails hands the details reply of a shown suggestion to a listener.
 */
public class PlacesAutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {

    /**
     * Receives the raw JSON body of the details reply; any parsing is left to the listener.
     */
    public interface OnPlaceDetailsListener {
        void onPlaceDetails(String placeJson);
    }

    private static final String TAG = "PlacesAutoComplete";

    /**
     * Both values are read once in the constructor. URLs are built by appending "autocomplete" or
     * "details" straight to apiRoot, so the setting must end with the path separator or the path
     * runs together.
     */
    private final String apiRoot;
    private final String apiKey;
    /**
     * Parallel lists: index i of descriptions and index i of placeIds describe the same
     * prediction, and only publishResults changes them, always together.
     */
    private final List<String> descriptions = new ArrayList<>();
    private final List<String> placeIds = new ArrayList<>();
    /**
     * By default there are at most 5 suggestions, and a request goes out from the first typed
     * character.
     */
    private int maxResults = 5;
    private int minLength = 1;

    public PlacesAutoCompleteAdapter(Context context, int layoutResId, int apiKeyResId) {
        super(context, layoutResId);
        this.apiRoot = context.getString(R.string.places_api_root);
        this.apiKey = context.getString(apiKeyResId);
    }

    /**
     * Read on each filtering run, so a change applies to the next typed text. Zero or less gives
     * an empty list, because the loop needs places.size() < maxResults to add anything.
     */
    public void setMaxResults(int maxResults) {
        this.maxResults = maxResults;
    }

    /**
     * Fewer typed characters than this ask nothing and show no suggestion.
     */
    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    @Override
    public int getCount() {
        return descriptions.size();
    }

    @Override
    public String getItem(int position) {
        return descriptions.get(position);
    }

    /**
     * Asks the details of the suggestion at position; the listener gets the reply on the main
     * thread. A failed request is logged and the listener is not called.
     */
    public void requestPlaceDetails(int position, final OnPlaceDetailsListener listener) {
        // position must index the current suggestions. placeIds.get throws
        // IndexOutOfBoundsException otherwise, for example after a newer filter result shortened
        // the list.
        String url = Uri.parse(apiRoot + "details").buildUpon()
                .appendQueryParameter("placeid", placeIds.get(position))
                .appendQueryParameter("key", apiKey)
                .build().toString();
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.onPlaceDetails(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error only the log line is written; the listener never hears of the failure.
                MyLog.log(TAG, "place details: " + error);
            }
        });
        RestApplication.getInstance().addToRequestQueue(request, TAG);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Runs on the filter's worker thread, so the request may block here.
                FilterResults results = new FilterResults();
                List<String[]> places = new ArrayList<>();
                // Null or short text gives an empty result with no network call. For example, with
                // minLength 3 the text "ro" gives zero suggestions.
                if (constraint != null && constraint.length() >= minLength) {
                    places = autocomplete(constraint.toString());
                }
                results.values = places;
                results.count = places.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Both lists are cleared before refilling, so old suggestions never mix with new
                // ones. This runs on the UI thread, as Filter delivers results there.
                descriptions.clear();
                placeIds.clear();
                if (results != null && results.values != null) {
                    for (String[] place : (List<String[]>) results.values) {
                        descriptions.add(place[0]);
                        placeIds.add(place[1]);
                    }
                }
                if (descriptions.isEmpty()) {
                    notifyDataSetInvalidated();
                } else {
                    notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * Description and place id of each prediction, at most maxResults; none when the service
     * can't be reached or answers no prediction.
     */
    private List<String[]> autocomplete(String input) {
        List<String[]> places = new ArrayList<>();
        // The Uri builder encodes the typed text, so spaces or "&" stay inside the input
        // parameter.
        String url = Uri.parse(apiRoot + "autocomplete").buildUpon()
                .appendQueryParameter("input", input)
                .appendQueryParameter("key", apiKey)
                .build().toString();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // The 8-second connect and read limits keep a stalled service from holding the filter
            // thread. A timeout arrives as an IOException and is caught below.
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            // A non-200 answer returns an empty list without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return places;
            }
            // optJSONArray gives null when "predictions" is missing or is not an array; the loop
            // condition then stops at once.
            JSONArray predictions = new JSONObject(read(connection.getInputStream()))
                    .optJSONArray("predictions");
            // Stops at maxResults even when more come back: 8 predictions with maxResults 5 give
            // the first five.
            for (int i = 0; predictions != null && i < predictions.length() && places.size() < maxResults; i++) {
                JSONObject prediction = predictions.getJSONObject(i);
                // getString throws JSONException when a field is missing. The catch then returns
                // the entries added before that prediction, so the result can be partial.
                places.add(new String[]{prediction.getString("description"), prediction.getString("place_id")});
            }
        } catch (IOException | JSONException e) {
            MyLog.log(TAG, "autocomplete: " + e);
        } finally {
            // Runs on every path, including the early return for a bad status.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return places;
    }

    /**
     * Reads the whole body into memory and decodes it as UTF-8. The stream is closed even when
     * reading fails.
     */
    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
