package app.payment.request

import app.model.CarId
import io.reactivex.Completable

class TokenPaymentRequest {

    /**
     * Always throws, so no payment is requested with these arguments.
     */
    fun requestPayment(
        token: String,
        tokenKey: String,
        cardName: String,
        carId: CarId?
    ): Completable {
        throw NullPointerException()
    }
}
