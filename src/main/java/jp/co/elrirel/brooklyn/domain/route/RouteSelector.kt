package jp.co.elrirel.brooklyn.domain.route

import app.util2.GraphQlId

/**
 * The routes of each company from the pickup to the drop-off, by road type.
 */
class RouteSelector(
    private val routesByCompany: Map<GraphQlId, Map<RouteType, List<RouteSegment.RouteSegmentDetail>>>
) {

    // 通常ルートの先頭を優先し、なければ有料ルートの先頭を返す
    fun selectRoute(companyId: GraphQlId): RouteSegment.RouteSegmentDetail? {
        val normalRoutes: List<RouteSegment.RouteSegmentDetail>? =
            routesByCompany[companyId]
                ?.get(RouteType.NORMAL)
        val tollRoutes: List<RouteSegment.RouteSegmentDetail>? =
            routesByCompany[companyId]
                ?.get(RouteType.TOLL)
        // An empty normal list falls through to toll; returns null when the company is unknown or
        // both lists are empty.
        return normalRoutes?.firstOrNull() ?: tollRoutes?.firstOrNull()
    }
}
