/*
 * Planar geometry on latitude and longitude pairs, used to find the point halfway along a
 * polyline.
 */
package jp.co.bellavex.elrirel.ui

import app.model.Coordinates
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

object PolylineGeometry {
    // Point at half the path's length, or null when none is found
    fun midpoint(list: List<Coordinates>): Coordinates? {
        // reduce walks consecutive pairs and throws on an empty list. A single point gives length
        // 0 and a null result.
        var remaining = pathLength(list) / 2.0
        var midpoint: Coordinates? = null
        list.reduce { previous, current ->
            val dist = distance(previous, current)
            // Picks the segment that crosses the halfway mark. For example, with points (0,0),
            // (0,1), (0,4) the length is 4 and remaining is 2. The first segment leaves 1, and the
            // second takes factor 1/3, giving (0,2).
            if (remaining > 0.0 && remaining - dist < 0.0) {
                midpoint = interpolate(previous, current, remaining / dist)
            }
            remaining -= dist
            current
        }
        return midpoint
    }

    fun pathLength(list: List<Coordinates>): Double {
        var sum = 0.0
        list.reduce { previous, current ->
            sum += distance(previous, current)
            current
        }
        return sum
    }

    fun distance(from: Coordinates, to: Coordinates): Double =
            abs(sqrt(
                    (from.latitude - to.latitude).pow(2)
                    + (from.longitude - to.longitude).pow(2)
            ))

    /**
     * A factor of 0 returns from, and a factor of 1 returns to.
     */
    fun interpolate(
            from: Coordinates, to: Coordinates, factor: Double
    ): Coordinates = Coordinates(
            from.latitude + (to.latitude - from.latitude) * factor,
            from.longitude + (to.longitude - from.longitude) * factor
    )
}
