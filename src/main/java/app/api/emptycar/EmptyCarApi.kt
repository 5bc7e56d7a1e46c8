package app.api.emptycar

import app.model.EmptyCarsInfo
import f.b.n
import retrofit2.z.f_2
import retrofit2.z.s

interface EmptyCarApi {
    /**
     * Both coordinates are path segments, so callers pass them already formatted as strings.
     */
    @f_2("mob/customer/emptycar/{latitude}/{longitude}")
    fun fetchEmptyCars(
        @s("latitude") latitude: String,
        @s("longitude") longitude: String
    ): n<EmptyCarsInfo>
}
