/*
 * When Gson serializes this, its private fields go out as "token" and "smsNo", so smsCode is sent
 * under "smsNo".
 */
package app.api.sms

import com.google.gson.annotations.SerializedName

class VerifySmsRequest(
    @SerializedName("token")
    private val token: String,
    @SerializedName("smsNo")
    private val smsCode: String
)
