/*
 * Gson fills the place and the status string from a place-details response, and the class only
 * exposes them through getters.
 */
package app.maps.places;

import com.google.gson.annotations.SerializedName;

/**
 * The details of one place found by its id.
 */
public class PlaceDetails {

    @SerializedName("result")
    private Place result;

    @SerializedName("status")
    private String status;

    public Place getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }
}
