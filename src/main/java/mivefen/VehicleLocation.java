/*
 * One vehicle's reported position as Gson reads it: radio and plate numbers, coordinates, an image
 * URL, a direction and an update time, the last of which has no getter.
 */
package mivefen;

import com.google.gson.annotations.SerializedName;

public class VehicleLocation {
    @SerializedName("radioNumber")
    private String radioNumber;

    @SerializedName("vehiclePlateNumber")
    private String vehiclePlateNumber;

    /**
     * Primitive double, so a missing latitude, like a missing longitude, reads as 0.0 rather than
     * null.
     */
    @SerializedName("latitude")
    private double latitude;

    @SerializedName("longitude")
    private double longitude;

    @SerializedName("imageUrl")
    private String imageUrl;

    @SerializedName("direction")
    private String direction;

    @SerializedName("updateTime")
    private String updateTime;

    public String getDirection() {
        return direction;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getRadioNumber() {
        return radioNumber;
    }

    public String getVehiclePlateNumber() {
        return vehiclePlateNumber;
    }
}
