/*
 * Gson model of a place result with geometry, identifiers and a types array. getType returns the
 * explicit type when present, otherwise derives one from types by a fixed precedence and stores it
 * back into the field, so later calls return the cached value.
 */
package app.maps.places;

import com.google.gson.annotations.SerializedName;

public class Place {

    @SerializedName("geometry")
    private Geometry geometry;
    @SerializedName("name")
    private String name;
    @SerializedName("place_id")
    private String placeId;
    @SerializedName("icon")
    private String icon;
    @SerializedName("vicinity")
    private String vicinity;
    @SerializedName("type")
    private String type;
    @SerializedName("types")
    private String[] types;


    /**
     * Linear scan using type.equals, so null entries in the array are tolerated; the array itself
     * must be non-null, which getType checks first.
     */
    private boolean containsType(String[] types, String type){
        for (String t : types){
            if (type.equals(t)){
                return true;
            }
        }
        return false;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public String getName() {
        return name;
    }

    public String getVicinity() {
        return vicinity;
    }

    public String getPlaceId() {
        return placeId;
    }

    /**
     * Precedence example: types [airport, transit_station] gives transit_station because it is
     * tested first; [locality] gives geocode; [lodging] or no array gives the fallback. The field
     * is overwritten, so the result sticks.
     */
    public String getType() {
        if (this.type != null && !this.type.isEmpty()) {
            return this.type;
        }

        // derive the type from the types list, falling back to "establishment"
        if(types != null) {
            if (containsType(types, "transit_station")) {
                this.type = "transit_station";
            } else if (containsType(types, "airport")) {
                this.type = "airport";
            } else if (containsType(types, "geocode") || containsType(types, "locality")) {
                this.type = "geocode";
            }
        }

        if (this.type == null || this.type.isEmpty()) {
            this.type = "establishment";
        }

        return this.type;
    }

    public class Geometry {
        @SerializedName("location")
        public Location location;

        public class Location {
            @SerializedName("lat")
            public double lat;
            @SerializedName("lng")
            public double lng;
        }

    }

}
