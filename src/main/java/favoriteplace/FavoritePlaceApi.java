package favoriteplace;

import f.b.n;

import retrofit2.http.GET;

public interface FavoritePlaceApi {
    /**
     * Leading slash resolves against the host root, not any base path.
     */
    @GET("/v3/favorite_places/shortcut")
    @Deprecated
    n<FavoritePlaceResponse> fetchShortcuts();
}
