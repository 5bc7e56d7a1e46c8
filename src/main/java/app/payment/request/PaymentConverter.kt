/*
 * Converts a payment method to a code and sends it, with a fixed name, through the cancel-booking
 * call, reporting only completion or error.
 */
package app.payment.request

import app.api.booking.CancelBookingApi
import h.a.a.a.c.c.booking.CountryCode
import app.payment.PaymentMethod
import io.reactivex.Completable
import io.reactivex.Single

class PaymentConverter(private val repository: CancelBookingApi) {

    companion object

    private  fun convertPayType(payType: PaymentMethod): CountryCode {
        // Only Google Pay maps to a code; any other method throws, and because this runs inside
        // fromCallable, the exception becomes the Completable's error.
        return when(payType) {
            PaymentMethod.GOOGLE_PAY -> CountryCode.GP
            else -> throw IllegalStateException("not support payment : ${payType.code}")
        }
    }

    fun submitPayment(netPayType: PaymentMethod): Completable {
        return Single.fromCallable { convertPayType(netPayType) }
            .flatMap { type ->
                repository.cancelBooking( type, "ExampleCab")
            }
            .ignoreElement()
    }
}
