/*
 * Defines a serializable sealed fare hierarchy whose abstract item level splits into meter fares
 * and fixed fares, and fixed fares carry an optional route detail.
 */
package app.fare

import java.io.Serializable
import jp.co.elrirel.brooklyn.domain.route.RouteSegment.RouteSegmentDetail

sealed class Fare : Serializable {
    abstract class FareItem protected constructor() : Fare() {

        abstract class MeterFare : FareItem() {

        }

        abstract class FixedFare : FareItem() {
            val routeAddress: RouteSegmentDetail? = null
        }
    }
}
