/*
 * Fetches one car's UserData by id, passed as a plain String rather than a CarId.
 */
package app.api.cardetail

import h.a.a.a.c.c.order.UserData
import io.reactivex.Single

interface CarDetailApi {
    fun fetchCarDetail(carId: String): Single<UserData>
}
