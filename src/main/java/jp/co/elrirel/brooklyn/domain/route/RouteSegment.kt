/*
 * Serializable route segments: the sealed base carries distance, sequence and name, and
 * RouteSegmentDetail adds a label, a RoadType and an Envelope location.
 */
package jp.co.elrirel.brooklyn.domain.route

import app.fare.Envelope
import h.a.a.a.c.c.booking.RoadType
import java.io.Serializable

/**
 * 経路情報
 */
sealed class RouteSegment : Serializable {
    var distance: Double = 0.0
        private set
    var sequence: Int = 0
        private set
    var name: String? = null
        private set

    class RouteSegmentDetail : RouteSegment() {
        /**
         * Reading any of these lateinit fields before it is assigned throws.
         */
        lateinit var label: String
            private set
        lateinit var info: RoadType
            private set
        lateinit var location: Envelope
            private set
    }
}
