/*
 * Declares the sign-in POST; the request is serialised as email and password, and apiToken comes
 * back nullable.
 */
package shared.core.lib.app.domain.usecase.account

import com.google.gson.annotations.SerializedName
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Signs in with an email address and a password; the server answers a new API token.
 */
interface SignInApi {
    @POST("v3/users/sign_in")
    fun signIn(@Body request: SignInRequest): Single<SignInResponse>
}

/**
 * Its fields are private and read only by Gson when it writes the JSON body.
 */
class SignInRequest(
    @SerializedName("email")
    private val email: String,
    @SerializedName("password")
    private val password: String
)

class SignInResponse(
    @SerializedName("apiToken")
    val apiToken: String?
)
