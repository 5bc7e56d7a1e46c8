package app.user

import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST
import shared.core.lib.app.domain.usecase.account.SignInResponse

/**
 * Opens an account for the phone number confirmed by SMS (the request's authToken); the server
 * answers the new account's API token, as sign-in does.
 */
interface RegisterApi {
    @POST("v3/users")
    fun register(@Body request: RegisterRequest): Single<SignInResponse>
}
