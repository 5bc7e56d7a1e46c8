/*
 * Retrofit endpoints for directions, place autocomplete and place details, each returning one
 * parsed response through an RxJava Single.
 */
package app.maps.places;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MapsApi {

    /**
     * Fixed options sit in the path's query string; Retrofit appends the four parameters and omits
     * any passed as null, so avoid and waypoints may be null.
     */
    @GET("/maps/directions?sensor=false&alternatives=false&units=metric&traffic_model=pessimistic&departure_time=now")
    Single<DirectionsResponse> directions(
            @Query("origin") String origin,
            @Query("destination") String destination,
            @Query("avoid") String avoid,
            @Query("waypoints") String waypoints
    );

    @GET("/maps/place/autocomplete?language=ja")
    Single<PlacePredictions> autocomplete(
            @Query("location") String location,
            @Query("radius") int radius,
            @Query("input") String input
    );

    @GET("/maps/place/details?language=ja")
    Single<PlaceDetails> details(@Query("placeid") String placeId);

}
