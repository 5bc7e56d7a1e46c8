/*
 * Retrofit calls on the account's card list. Register, rename and delete answer only with
 * completion, while fetch returns the list together with the default card's id.
 */
package app.payment.request

import com.google.gson.annotations.SerializedName
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * The signed-in account's credit cards: registering a tokenized card (nothing is charged), listing,
 * renaming and deleting them.
 */
interface CreditCardApi {
    /**
     * Completes when the server accepts the card. The request carries only tokenizer output and a
     * name, never the card number.
     */
    @POST("v3/users/me/credit_cards")
    fun registerCard(@Body request: RegisterCardRequest): Completable

    /** The member's cards and which one is the default. */
    @GET("v3/users/me/credit_cards")
    fun fetchCards(): Single<CreditCards>

    /**
     * The card id goes in the path; the body holds only the new card_name.
     */
    @PUT("v3/users/me/credit_cards/{id}")
    fun renameCard(@Path("id") cardId: String, @Body request: RenameCardRequest): Completable

    /**
     * Removes the card named in the path; no body is sent.
     */
    @DELETE("v3/users/me/credit_cards/{id}")
    fun deleteCard(@Path("id") cardId: String): Completable
}

/**
 * defaultCardId is nullable, so an account may have no default card.
 */
class CreditCards(
    @SerializedName("credit_cards") val cards: List<app.model.RideHistoryItem>,
    @SerializedName("default_card_id") val defaultCardId: String?
)

class RenameCardRequest(@SerializedName("card_name") val cardName: String)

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
