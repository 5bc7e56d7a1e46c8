/*
 * Holds one meeting point as flat address parts, map coordinates, display text and a shortcut
 * flag, each mapped to a JSON key through Gson's SerializedName annotations. The constructor is
 * private, so other code builds instances through the nested Builder. A deserializer may also fill
 * the fields directly. The Builder first copies every address part from an Address, then can have
 * its user-facing text and shortcut flag overwritten by an AddressDetails and be given a spot id,
 * and build() turns the collected values into an instance.
 */
package app.spot.model;

import app.model.Address;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MeetingPoint implements Serializable {

    /**
     * Supplies the user-facing values that withDetails copies over those taken from the Address;
     * getDisplayName feeds the name field.
     */
    public interface AddressDetails {
        String getDisplayName();
        String getBuildingName();
        String getMeetingSpot();
        String getVisit();
        boolean isShortcut();
    }

    /**
     * Fields untouched by the constructor or a with-method keep Java defaults, so spotId stays
     * null and isShortcut stays false.
     */
    public static class Builder {
        private Integer spotId;
        private double latitude;
        private double longitude;
        private String countryCode;
        private String prefecture;
        private String city;
        private String town;
        private String choume;
        private String banchi;
        private String gou;
        private String meetingSpot;
        private String building;
        private String visit;
        private String name;
        private String displayAddress;
        private String orderId;
        private boolean isShortcut;

        /**
         * Copies coordinates and each address part from the Address; getMunicipality is stored as
         * city. A null address throws NullPointerException at the first getter.
         */
        public Builder(Address address) {
            latitude = address.getLatitude();
            longitude = address.getLongitude();
            countryCode = address.getCountryCode();
            prefecture = address.getPrefecture();
            city = address.getMunicipality();
            town = address.getTown();
            choume = address.getChoume();
            banchi = address.getBanchi();
            gou = address.getGou();
            meetingSpot = address.getMeetingSpot();
            building = address.getBuilding();
            visit = address.getVisit();
            name = address.getName();
        }

        /**
         * displayAddress is passed as null, so a built instance returns null from
         * getDisplayAddress. The Builder is not reset, so a second build() gives an equal,
         * separate object.
         */
        public MeetingPoint build() {
            return new MeetingPoint(spotId, latitude, longitude, countryCode, prefecture, city, town, choume, banchi, gou,
                      meetingSpot, building, visit, name, null, orderId, isShortcut
            );
        }

        /**
         * A boxed Integer lets null mean that the spot has no id yet, which is what hasId() on the
         * built object tests.
         */
        public Builder withSpotId(Integer spotId) {
            this.spotId = spotId;
            return this;
        }

        /**
         * Overwrites name, building, meetingSpot and visit with the detail values, nulls included,
         * and sets isShortcut. For example, an Address named A plus details whose display name is
         * B gives getName() == B.
         */
        public Builder withDetails(AddressDetails details) {
            this.name = details.getDisplayName();
            this.building = details.getBuildingName();
            this.meetingSpot = details.getMeetingSpot();
            this.visit = details.getVisit();
            this.isShortcut = details.isShortcut();
            return this;
        }
    }

    /**
     * Serialized under the key id rather than spotId; null means no id.
     */
    @SerializedName("id")
    private Integer spotId;

    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    @SerializedName("countryCode")
    private String countryCode;
    @SerializedName("prefecture")
    private String prefecture;
    @SerializedName("city")
    private String city;
    @SerializedName("town")
    private String town;
    @SerializedName("choume")
    private String choume;
    @SerializedName("banchi")
    private String banchi;
    @SerializedName("gou")
    private String gou;
    @SerializedName("meetingSpot")
    private String meetingSpot;
    @SerializedName("building")
    private String building;
    @SerializedName("visit")
    private String visit;
    @SerializedName("name")
    private String name;
    /**
     * The Builder never supplies this value; only an instance filled from serialized data can hold
     * one.
     */
    @SerializedName("displayAddress")
    private String displayAddress;
    @SerializedName("orderId")
    private String orderId;
    @SerializedName("isShortcut")
    private boolean isShortcut;

    public String getBanchi() {
        return banchi;
    }

    public String getBuilding() {
        return building;
    }

    public String getChoume() {
        return choume;
    }

    public String getCity() {
        return city;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getDisplayAddress() {
        return displayAddress;
    }

    public String getGou() {
        return gou;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getMeetingSpot() {
        return meetingSpot;
    }

    public String getName() {
        return name;
    }

    public String getPrefecture() {
        return prefecture;
    }

    public String getTown() {
        return town;
    }

    public String getVisit() {
        return visit;
    }

    public boolean isShortcut() {
        return isShortcut;
    }

    public Integer getSpotId() {
        return spotId;
    }

    /**
     * True for any supplied id, zero included: withSpotId(0) gives true, and no withSpotId call
     * gives false.
     */
    public boolean hasId(){
        return spotId != null;
    }

    /**
     * The argument order must match the call in build(); swapping two adjacent String parameters
     * would still compile.
     */
    private MeetingPoint(Integer spotId,
                         double latitude,
                         double longitude,
                         String countryCode,
                         String prefecture,
                         String city,
                         String town,
                         String choume,
                         String banchi,
                         String gou,
                         String meetingSpot,
                         String building,
                         String visit,
                         String name,
                         String displayAddress,
                         String orderId,
                         boolean isShortcut
    ) {
        this.spotId = spotId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.countryCode = countryCode;
        this.prefecture = prefecture;
        this.city = city;
        this.town = town;
        this.choume = choume;
        this.banchi = banchi;
        this.gou = gou;
        this.meetingSpot = meetingSpot;
        this.building = building;
        this.visit = visit;
        this.name = name;
        this.displayAddress = displayAddress;
        this.orderId = orderId;
        this.isShortcut = isShortcut;
    }
}
