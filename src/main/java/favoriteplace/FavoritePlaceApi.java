package favoriteplace;

import java.util.List;

import app.spot.model.MeetingPoint;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface FavoritePlaceApi {
    /**
     * Leading slash resolves against the host root, not any base path.
     */
    @GET("/v3/favorite_places/shortcut")
    @Deprecated
    Single<FavoritePlaceResponse> fetchShortcuts();

    /**
     * The places the user saved, in the order saved.
     */
    @GET("/v3/favorite_places")
    Single<List<MeetingPoint>> fetchFavoritePlaces();

    /**
     * Saves the place; the server answers it with its id and address.
     */
    @POST("/v3/favorite_places")
    Single<MeetingPoint> addFavoritePlace(@Body MeetingPoint place);

    @DELETE("/v3/favorite_places/{id}")
    Single<MeetingPoint> removeFavoritePlace(@Path("id") int id);
}
