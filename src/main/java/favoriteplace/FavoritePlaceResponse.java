/*
 * Gson wrapper for one favoritePlace entry; the getter returns null when that key is absent.
 */
package favoriteplace;

import app.spot.model.MeetingPoint;

import com.google.gson.annotations.SerializedName;

public class FavoritePlaceResponse {
    @SerializedName("favoritePlace")
    private MeetingPoint favoritePlace;

    public MeetingPoint getFavoritePlace() {
        return favoritePlace;
    }
}
