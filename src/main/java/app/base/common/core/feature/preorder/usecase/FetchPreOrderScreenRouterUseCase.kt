/*
 * A single suspend call. The server implementation reports a failure as ResultFailure instead of
 * throwing.
 */
package app.base.common.core.feature.preorder.usecase

import app.location.Address
import app.model.CarId
import app.result.ResultState
import org.threeten.bp.OffsetDateTime

/**
 * Fetches the order parameters suggestion for one company; null when the server has none.
 */
interface FetchPreOrderScreenRouterUseCase {

    suspend operator fun invoke(
        companyId: CarId,
        pickup: Address,
        dropoff: Address?,
        bookingDateTime: OffsetDateTime?
    ): ResultState?
}
