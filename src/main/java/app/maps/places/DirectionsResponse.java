/*
 * Gson model of a directions result: a status string and a list of routes, each route holding legs
 * and an overview polyline, each leg holding steps, distance and durations, and each step holding
 * start and end coordinates. isOk is the check to pass before reading routes, and the step
 * accessors expose the LatLng points along a route.
 */
package app.maps.places;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DirectionsResponse implements Serializable {

    /**
     * Initialized empty, so a reply without routes gives an empty list; a JSON null replaces it
     * with null, which isOk also treats as failure.
     */
    @SerializedName("routes")
    private List<Route> routes = new ArrayList<>();

    @SerializedName("status")
    private String status;

    public List<Route> getRoutes() {
        return routes;
    }

    /**
     * Needs both an OK status, compared ignoring case, and at least one route: status ok with
     * routes [] returns false. status must be non-null, since it is dereferenced first.
     */
    public boolean isOk() {
        if (! status.equalsIgnoreCase("OK")) {
            return false;
        }

        if (routes == null || routes.isEmpty()) {
            return false;
        }

        return true;
    }

    public static class Route implements Serializable {

        @SerializedName("legs")
        private List<Leg> legs = new ArrayList<>();

        @SerializedName("overview_polyline")
        private Polyline overviewPolyline;

        public List<Leg> getLegs() {
            return legs;
        }

	}

    public static class Leg implements Serializable {

        @SerializedName("distance")
        private Distance distance;

        @SerializedName("duration_in_traffic")
        private Duration durationInTraffic;

        @SerializedName("steps")
        private List<Step> steps = new ArrayList<>();

        @SerializedName("duration")
        private Duration duration;

        public List<Step> getSteps() {
            return steps;
        }

    }

    public class Step implements Serializable {

        @SerializedName("duration")
        private Duration duration;

        @SerializedName("start_location")
        private LatLng start_location;

        @SerializedName("end_location")
        private LatLng end_location;

        @SerializedName("distance")
        private Distance distance;

        @SerializedName("travel_mode")
        private String travel_mode;

        public LatLng getEndLocation() {
            return end_location;
        }

        public LatLng getStartLocation() {
            return start_location;
        }

    }

    /**
     * Duration and Distance keep only the numeric value field; any other keys in those objects are
     * ignored by Gson.
     */
    public static class Duration implements Serializable {

        @SerializedName("value")
        private long value;

    }

    public static class Distance implements Serializable {

        @SerializedName("value")
        private long value;

    }

    public static class LatLng implements Serializable {

        @SerializedName("lat")
        private double lat;

        @SerializedName("lng")
        private double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

    }

    public static class Polyline implements Serializable {

        @SerializedName("points")
        private String points;

    }

}
