/*
 * Serializable holder passing the normal and toll segment lists together as one value, both lists
 * non-null.
 */
package jp.co.elrirel.brooklyn.domain.route

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class SelectRouteArgument(
        val normalRoute: List<RouteSegment.RouteSegmentDetail>,
        val tollRoute: List<RouteSegment.RouteSegmentDetail>
) : Serializable
