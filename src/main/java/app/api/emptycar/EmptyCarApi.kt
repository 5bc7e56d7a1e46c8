/*
 * A Retrofit GET that puts latitude and longitude into the path; with no leading slash, the path
 * resolves relative to the base URL's own path.
 */
package app.api.emptycar

import app.model.EmptyCarsInfo
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

interface EmptyCarApi {
    @GET("mob/customer/emptycar/{latitude}/{longitude}")
    fun fetchEmptyCars(
        @Path("latitude") latitude: String,
        @Path("longitude") longitude: String
    ): Single<EmptyCarsInfo>
}
