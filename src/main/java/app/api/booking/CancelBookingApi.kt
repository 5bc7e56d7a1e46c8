/*
 * The result is Single<*>, so callers cannot rely on the type it emits.
 */
package app.api.booking

import h.a.a.a.c.c.booking.CountryCode
import io.reactivex.Single

/**
 * 予約キャンセル処理を行う
 */
interface CancelBookingApi {
    fun cancelBooking(countryCode: CountryCode, bookingId: String): Single<*>
}
