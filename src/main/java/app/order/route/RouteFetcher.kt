package app.order.route

import app.location.Address
import app.tracking.model.FavoriteSource
import f.b.n
import org.threeten.bp.j_2

/**
 * Builds a route request from the chosen address, with an optional time limit and favorite source.
 */
class RouteFetcher {

    /**
     * The time constraint defaults to null, so callers may omit it.
     */
    fun fetchRoute(selectedAddress: Address, timeConstraint: j_2? = null, favoriteSource: FavoriteSource?): n<*> {
        TODO()
    }
}
