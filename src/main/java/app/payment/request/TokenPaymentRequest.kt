package app.payment.request

import app.model.CarId
import io.reactivex.Completable

class TokenPaymentRequest(private val api: CreditCardApi) {

    /**
     * Registers the tokenized card to the signed-in account (for the corporate account carId when
     * given); nothing is charged.
     */
    fun requestPayment(
        token: String,
        tokenKey: String,
        cardName: String,
        carId: CarId?
    ): Completable {
        return api.registerCard(RegisterCardRequest(token, tokenKey, cardName, carId?.value))
    }
}
