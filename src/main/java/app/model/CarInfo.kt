/*
 * Holds an empty car read by Gson together with its recent positions. Each step turns its compass
 * text into degrees, and both classes are Serializable, including the step list.
 */
package app.model

import app.util2.CompassDirection
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One empty car near the user, with the recent positions it passed. The steps are replaced as the
 * car moves on.
 */
class CarInfo(
    @SerializedName("radioNumber")
    val radioNumber: String,
    @SerializedName("carImageUrl")
    val carImageUrl: String? = null,
    @SerializedName("specialImageName")
    val specialImageName: String? = null,
    @SerializedName("overlayImageName")
    val overlayImageName: String? = null,
    @SerializedName("steps")
    var steps: List<Step>? = null
) : Serializable {

    /**
     * One position of the car at a time, e.g. "2020-04-01T10:00:00+0900", with its compass
     * direction ("N", "NE", ...).
     */
    class Step(
        @SerializedName("globalLat")
        val globalLat: Double,
        @SerializedName("globalLng")
        val globalLng: Double,
        @SerializedName("direction")
        val direction: String?,
        @SerializedName("time")
        val time: String
    ) : Serializable {
        /**
         * Computed on every read: CompassDirection.toDegrees receives direction even when it is
         * null, and the result is narrowed to Float.
         */
        val directionDegrees: Float
            get() = CompassDirection.toDegrees(direction).toFloat()
    }
}
