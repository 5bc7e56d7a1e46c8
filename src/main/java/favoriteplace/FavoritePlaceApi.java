package favoriteplace;

import io.reactivex.Single;

import retrofit2.http.GET;

public interface FavoritePlaceApi {
    /**
     * Leading slash resolves against the host root, not any base path.
     */
    @GET("/v3/favorite_places/shortcut")
    @Deprecated
    Single<FavoritePlaceResponse> fetchShortcuts();
}
