package app.payment.request

import app.account.MemberProfile
import app.model.CarId
import io.reactivex.Completable

class TokenPaymentRequest(private val api: CreditCardApi, private val profile: MemberProfile) {

    /**
     * Registers the tokenized card to the signed-in account (for the corporate account carId when
     * given); nothing is charged. The profile then keeps the cards as the server lists them, so
     * the drawer's net payment row knows the card; a failed listing leaves the kept ones.
     */
    fun requestPayment(
        token: String,
        tokenKey: String,
        cardName: String,
        carId: CarId?
    ): Completable {
        return api.registerCard(RegisterCardRequest(token, tokenKey, cardName, carId?.value))
            .andThen(api.fetchCards().doOnSuccess { profile.storeCards(it.cards, it.defaultCardId) }
                .ignoreElement().onErrorComplete())
    }
}
