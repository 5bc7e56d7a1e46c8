package app.payment.request

import app.model.CarId
import f.b.b_2

class TokenPaymentRequest {

    /**
     * Always throws, so no payment is requested with these arguments.
     */
    fun requestPayment(
        token: String,
        tokenKey: String,
        cardName: String,
        carId: CarId?
    ): b_2 {
        throw NullPointerException()
    }
}
