/*
 * Declares the SMS-sending POST and its Gson bodies: SendSmsRequest is serialised as tel and
 * callingCode, and SendSmsResponse carries the token back.
 */
package shared.core.app.module.domain.usecase.auth

import com.google.gson.annotations.SerializedName
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Sends the sign-up SMS; the answer's token is the confirmation token that
 * `app.api.sms.SmsVerifyApi` takes with the code.
 */
interface AuthenticationSmsApi {
    @POST("v3/auth/sms")
    fun sendSms(@Body request: SendSmsRequest): Single<SendSmsResponse>
}

/**
 * The number as entered (without the calling code) and the calling code, e.g. "81".
 */
class SendSmsRequest(
    @SerializedName("tel")
    val tel: String,
    @SerializedName("callingCode")
    val callingCode: String
)

/**
 * The answer's only field; SendAuthenticationSmsUseCase maps the Single down to it.
 */
class SendSmsResponse(
    @SerializedName("token")
    val token: String
)
