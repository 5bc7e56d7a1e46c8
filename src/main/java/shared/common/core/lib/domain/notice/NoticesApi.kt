/*
 * A Retrofit GET of v3/notices, relative to the base URL of the Retrofit that creates it.
 */
package shared.common.core.lib.domain.notice

import io.reactivex.Single
import retrofit2.http.GET
import shared.common.core.lib.data.model.notice.Notice

/** The news list, newest first. */
interface NoticesApi {
    @GET("v3/notices")
    fun notices(): Single<List<Notice>>
}
