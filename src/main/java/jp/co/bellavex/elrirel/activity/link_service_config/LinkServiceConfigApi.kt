/*
 * Declares the Retrofit calls for one linked service's setting. Reading and writing use the same
 * path with the service name in it. The PUT sends a LinkServiceConfig whose spotId picks the
 * place, and both calls answer with the setting the server then holds.
 */
package jp.co.bellavex.elrirel.activity.link_service_config

import app.spot.model.MeetingPoint
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * A linked service's setting on the server: the saved place (spotId) the service orders its taxi to.
 */
interface LinkServiceConfigApi {
    @GET("/v3/users/me/link_services/{service}")
    fun fetchConfig(@Path("service") service: String): Single<LinkServiceConfig>

    @PUT("/v3/users/me/link_services/{service}")
    fun updateConfig(@Path("service") service: String, @Body config: LinkServiceConfig): Single<LinkServiceConfig>
}

/** spotId is what the app sends; the server answers the saved place it stands for (null when none is set). */
class LinkServiceConfig(val spotId: Int?, val meetingPoint: MeetingPoint? = null)
