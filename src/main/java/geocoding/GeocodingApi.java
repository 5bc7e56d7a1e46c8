/*
 * Retrofit call placing a latitude and longitude in the path and emitting one GeocodedAddress, or
 * an error.
 */
package geocoding;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface GeocodingApi {
    @GET("/v3/geocoding/reverse/{latitude}/{longitude}")
    Single<GeocodedAddress> reverseGeocode(
            @Path("latitude") double latitude, @Path("longitude") double longitude);


}
