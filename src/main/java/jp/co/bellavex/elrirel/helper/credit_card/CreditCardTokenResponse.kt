/*
 * Receives the tokenization result from page script, parses the JSON with Gson and posts it on the
 * default EventBus wrapped in TokenResponseHolder. Malformed JSON still produces an event, and
 * that event carries an NG result.
 */
package jp.co.bellavex.elrirel.helper.credit_card

import android.webkit.JavascriptInterface
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import jp.co.bellavex.elrirel.event.TokenResponseHolder
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

class CreditCardTokenResponse {

    /**
     * Exposed to page JavaScript by this annotation; WebView calls it on a background thread, not
     * the main thread.
     */
    @JavascriptInterface
    fun onResponse(jsonString: String) {
        try {
            val response = Gson().fromJson(jsonString, Response::class.java)
            EventBus.getDefault().post(TokenResponseHolder(response))
        } catch (e: JsonSyntaxException) {
            Timber.d(e)
            EventBus.getDefault().post(TokenResponseHolder(Response(Result.NG)))
        }
    }

    /**
     * Gson matches enum constants by name, and here each name equals its value.
     */
    enum class Result(val value: String) {
        OK("OK"),
        NG("NG")
    }

    /**
     * Gson fills these fields from the JSON keys named here; the defaults apply when the object is
     * built in code, as in the NG fallback.
     */
    class Response(
            @SerializedName("result") val result: Result,
            @SerializedName("tokenResponse") val tokenResponse: TokenDetails? = null,
            @SerializedName("errorCode") val errorCode: String = "")

    @Suppress("Unused")
    class TokenDetails {
        @SerializedName("token")
        var token: String? = null

        @SerializedName("tokenKey")
        var tokenKey: String? = null
    }
}
