package app.common.settings

import com.google.gson.annotations.SerializedName
import io.reactivex.Single
import retrofit2.http.GET

/**
 * The settings the app asks the server for: the access token of the voice service, with which
 * the app registers for its driver's calls.
 */
class AppSettings(private val api: VoiceAccessTokenApi) {
    fun voiceAccessToken(): Single<String> = api.accessToken().map { it.accessToken.orEmpty() }
}

interface VoiceAccessTokenApi {
    @GET("v3/users/me/voice_access_token")
    fun accessToken(): Single<VoiceAccessTokenResponse>
}

class VoiceAccessTokenResponse(
    @SerializedName("accessToken")
    val accessToken: String?
)
