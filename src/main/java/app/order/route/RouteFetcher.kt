/*
 * Declares a route fetcher that takes an address, an optional time constraint and a favorite
 * source, and returns a Single.
 */
package app.order.route

import app.location.Address
import app.tracking.model.FavoriteSource
import io.reactivex.Single
import org.threeten.bp.OffsetDateTime

class RouteFetcher {

    /**
     * favoriteSource has no default, so a caller who skips timeConstraint must pass favoriteSource
     * by name.
     */
    fun fetchRoute(selectedAddress: Address, timeConstraint: OffsetDateTime? = null, favoriteSource: FavoriteSource?): Single<*> {
        TODO()
    }
}
