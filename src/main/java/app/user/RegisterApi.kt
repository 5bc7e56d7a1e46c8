/*
 * Two Retrofit calls for accounts confirmed by SMS: register answers the SignInResponse whose
 * token RegisterAccountUseCase stores, and resetPassword answers no body, only success or failure.
 */
package app.user

import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT
import shared.core.lib.app.domain.usecase.account.SignInResponse

/**
 * Opens an account for the phone number confirmed by SMS (the request's authToken); the server
 * answers the new account's API token, as sign-in does.
 */
interface RegisterApi {
    /**
     * A non-2xx answer fails the Single with Retrofit's HttpException, which apiErrorOf turns into
     * an ApiException.
     */
    @POST("v3/users")
    fun register(@Body request: RegisterRequest): Single<SignInResponse>

    /** Sets a new password on the account of the phone number confirmed by SMS (a forgotten password). */
    @PUT("v3/users/password")
    fun resetPassword(@Body request: ResetPasswordRequest): Completable
}

/**
 * The confirmation token of the SMS that confirmed the phone number, and the new password.
 */
class ResetPasswordRequest(
    val authToken: String,
    val password: String
)
