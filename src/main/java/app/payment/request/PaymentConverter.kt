package app.payment.request

import app.api.booking.CancelBookingApi
import h.a.a.a.c.c.booking.CountryCode
import app.payment.PaymentMethod
import f.b.b_2
import f.b.n

class PaymentConverter {

    companion object

    private lateinit var repository: CancelBookingApi

    /**
     * Only Google Pay maps to a code; every other method fails with its code in the message.
     */
    private  fun convertPayType(payType: PaymentMethod): CountryCode {
        return when(payType) {
            PaymentMethod.GOOGLE_PAY -> CountryCode.GP
            else -> throw IllegalStateException("not support payment : ${payType.code}")
        }
    }

    fun submitPayment(netPayType: PaymentMethod): b_2 {
        // The conversion runs lazily, so an unsupported method surfaces as an error in the chain
        // instead of a throw here.
        return n.n { convertPayType(netPayType) }
            .l { type ->
                repository.cancelBooking( type, "ExampleCab")
            }
            .o()
    }
}
