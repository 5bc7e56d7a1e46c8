package app.payment.request

import com.google.gson.annotations.SerializedName
import io.reactivex.Completable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Registers a tokenized credit card to the signed-in account. Registration charges nothing.
 */
interface CreditCardApi {
    @POST("v3/users/me/credit_cards")
    fun registerCard(@Body request: RegisterCardRequest): Completable
}

/**
 * token and tokenKey come from the card tokenizer; carId is the corporate account the card is
 * registered for, null for a personal card.
 */
class RegisterCardRequest(
    @SerializedName("token") val token: String,
    @SerializedName("token_key") val tokenKey: String,
    @SerializedName("card_name") val cardName: String,
    @SerializedName("car_id") val carId: String?
)
