/*
 * Models a place as a Gson-mapped, Serializable bean whose JSON keys accept several spellings.
 * copyFrom overwrites its location fields from another address, and toCoordinates pairs its
 * position.
 */
package app.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Suppress("kotlin:S1700", "kotlin:S1192")
open class Address : Serializable {

    /**
     * Gson accepts any listed alternate on input but always writes the first name; a missing
     * coordinate stays 0.0.
     */
    @SerializedName("latitude", alternate = ["Latitude", "GlobalLat", "globalLat"])
    var latitude: Double = 0.0

    @SerializedName("longitude", alternate = ["Longitude", "GlobalLng", "globalLng"])
    var longitude: Double = 0.0

    @SerializedName("countryCode", alternate = ["CountryCode"])
    var countryCode: String? = null

    @SerializedName("prefecture", alternate = ["Prefecture"])
    var prefecture: String? = null

    /**
     * Also accepts "city" and "City", so either key fills municipality.
     */
    @SerializedName("municipality", alternate = ["Municipality", "city", "City"])
    var municipality: String? = null

    @SerializedName("town", alternate = ["Town"])
    var town: String? = null

    @SerializedName("choume", alternate = ["Choume"])
    var choume: String? = null

    @SerializedName("banchi", alternate = ["Banchi"])
    var banchi: String? = null

    @SerializedName("gou", alternate = ["Gou"])
    var gou: String? = null

    @SerializedName("building", alternate = ["Building"])
    var building: String? = null

    @SerializedName("meetingSpot", alternate = ["MeetingSpot"])
    var meetingSpot: String? = null

    @SerializedName("visit", alternate = ["Visit"])
    var visit: String? = null

    @SerializedName("name", alternate = ["Name"])
    var name: String? = null

    /**
     * There are no alternates here, so only the exact key "displayAddress" is read.
     */
    @SerializedName("displayAddress")
    var displayAddress: String? = null

    @SerializedName("saved_in_favorites")
    var isFavorited = false

    var address: String? = null

    var iconResId = 0

    var type: String? = null

    /**
     * Copies fourteen location fields; isFavorited, address, iconResId and type keep their own
     * values. A null other leaves this object unchanged.
     */
    fun copyFrom(other: Address?) {
        other ?: return
        longitude = other.longitude
        latitude = other.latitude
        countryCode = other.countryCode
        municipality = other.municipality
        prefecture = other.prefecture
        town = other.town
        choume = other.choume
        banchi = other.banchi
        gou = other.gou
        building = other.building
        meetingSpot = other.meetingSpot
        visit = other.visit
        displayAddress = other.displayAddress
        name = other.name
    }

    /**
     * Builds a new Coordinates from the current values on each call, so later edits to this
     * address do not change it.
     */
    fun toCoordinates(): Coordinates = Coordinates(latitude, longitude)

    override fun toString(): String {
        return "Address(latitude=$latitude, longitude=$longitude, countryCode=$countryCode, prefecture=$prefecture, municipality=$municipality, town=$town, choume=$choume, banchi=$banchi, gou=$gou, building=$building, meetingSpot=$meetingSpot, visit=$visit, name=$name, displayAddress=$displayAddress, isFavorited=$isFavorited, address=$address, iconResId=$iconResId, type=$type)"
    }
}
