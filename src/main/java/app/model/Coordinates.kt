/*
 * Holds an immutable latitude and longitude pair with exact equality and a loose proximity test.
 * isNear accepts a difference of up to 0.00001 on each axis, widened from a Float. For example,
 * 35.00000 and 35.000008 differ by 0.000008, so they count as near.
 */
package app.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import kotlin.math.abs

class Coordinates(
    @SerializedName("latitude")
    val latitude: Double,
    @SerializedName("longitude")
    val longitude: Double
) : Serializable {
    /**
     * 指定した座標に近似かを調べる
     */
    fun isNear(other: Coordinates) =
        abs(latitude - other.latitude) <= 0.00001f &&
                abs(longitude - other.longitude) <= 0.00001f

    @Suppress("EqualsOrHashCode")
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Coordinates) return false

        if (latitude != other.latitude) return false
        if (longitude != other.longitude) return false

        return true
    }

    override fun hashCode(): Int {
        var result = latitude.hashCode()
        result = 31 * result + longitude.hashCode()
        return result
    }

    override fun toString(): String {
        return "Coordinates(latitude=$latitude, longitude=$longitude)"
    }


    /**
     * This empty named companion lets extension functions be declared on Coordinates.Companion.
     */
    companion object Companion
}
