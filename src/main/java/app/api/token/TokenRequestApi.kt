/*
 * Issues a GET to the full URL passed through @Url at call time; the Completable ignores any
 * response body.
 */
package app.api.token

import io.reactivex.Completable
import retrofit2.http.GET
import retrofit2.http.Url

interface TokenRequestApi {
    @GET
    fun requestToken(
        @Url escapedToken: String
    ): Completable
}
