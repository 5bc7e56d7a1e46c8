/*
 * Sends a push token to the server with a PUT and then to the voice registrar, on an io thread.
 */
package app.core.common.shared.data.remote.token

import com.google.gson.annotations.SerializedName
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import jp.co.bellavex.elrirel.helper.TwilioVoiceRegistrar
import retrofit2.http.Body
import retrofit2.http.PUT
import timber.log.Timber

/**
 * Hands the device's push token to the server for the account whose API token the requests carry,
 * and registers it with the voice service for the driver's calls. client().register runs both in
 * the background; a failure is only logged, and the next new token is sent again.
 */
class TokenRegistrar(private val api: PushTokenApi, private val voice: TwilioVoiceRegistrar) {

    fun client(): Client = Client()

    inner class Client {
        // andThen starts the voice registration only after the server PUT completes, so a server
        // error skips it and goes to Timber.w. The returned Disposable lets the caller cancel a
        // registration still in progress.
        fun register(token: String): Disposable =
            api.register(PushTokenRequest(token))
                .andThen(voice.register(token))
                .subscribeOn(Schedulers.io())
                .subscribe({ Timber.d("push token registered") }, Timber::w)
    }
}

interface PushTokenApi {
    @PUT("v3/users/me/push_token")
    fun register(@Body request: PushTokenRequest): Completable
}

/**
 * Gson writes this as a JSON object with the single key token.
 */
class PushTokenRequest(
    @SerializedName("token")
    private val token: String
)
