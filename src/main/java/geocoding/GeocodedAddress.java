/*
 * Gson model of a reverse-geocoded location: a country code, address parts from prefecture through
 * city, town, choume, banchi and gou down to building, and the full address as one string.
 */
package geocoding;

import com.google.gson.annotations.SerializedName;

public class GeocodedAddress {
    /**
     * All fields are Strings, so a key missing from the JSON leaves its field null rather than
     * empty.
     */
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

    @SerializedName("building")
    private String building;

    @SerializedName("address")
    private String address;


    public String getAddress() {
        return address;
    }

    public String getBanchi() {
        return banchi;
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

    public String getGou() {
        return gou;
    }

    public String getPrefecture() {
        return prefecture;
    }

    public String getTown() {
        return town;
    }
}
