package it.telvitec.mclibmodule.tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The position of a place read from a place-details reply:
 * {"result": {"geometry": {"location": {"lat", "lng"}}}}.
 */
public class GooglePlace {

    private final float latitude;
    private final float longitude;

    public GooglePlace(JSONObject details) throws JSONException {
        JSONObject result = details.getJSONObject("result");
        JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
        this.latitude = (float) location.getDouble("lat");
        this.longitude = (float) location.getDouble("lng");
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }
}
