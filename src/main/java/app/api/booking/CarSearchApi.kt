/*
 * Declares one car search that takes pickup coordinates as strings and the pickup time, UTC offset
 * and day offsets as separate integer parts, emitting one UserPlaceholder.
 */
package app.api.booking

import h.a.a.a.c.c.user.UserPlaceholder
import app.model.CarId
import io.reactivex.Single

interface CarSearchApi {
    fun searchCars(
        carId: CarId,
        futureDays: Int,
        pickupLatitude: String,
        pickupLongitude: String,
        utcOffsetHours: Int,
        utcOffsetMinutes: Int,
        pickupTimeHour: Int,
        pickupTimeMinute: Int,
        additionalDays: Int,
        extraMinutes: Int
    ): Single<UserPlaceholder>
}
