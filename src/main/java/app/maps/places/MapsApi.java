package app.maps.places;

import f.b.n;

import retrofit2.z.f_2;
import retrofit2.z.t;

public interface MapsApi {

    /**
     * Fixed query asks for a single route with pessimistic traffic from now; avoid and waypoints
     * pass through as given, and null values are left out by Retrofit.
     */
    @f_2("/maps/directions?sensor=false&alternatives=false&units=metric&traffic_model=pessimistic&departure_time=now")
    n<DirectionsResponse> directions(
            @t("origin") String origin,
            @t("destination") String destination,
            @t("avoid") String avoid,
            @t("waypoints") String waypoints
    );

    /**
     * Results are requested in Japanese; radius is an int as the service expects.
     */
    @f_2("/maps/place/autocomplete?language=ja")
    n<PlacePredictions> autocomplete(
            @t("location") String location,
            @t("radius") int radius,
            @t("input") String input
    );

}
