package app.api.token

import f.b.b_2
import retrofit2.z.f_2
import retrofit2.z.y

interface TokenRequestApi {
    /**
     * The annotation carries no path string, unlike the other API interfaces here.
     */
    @f_2
    fun requestToken(
        @y escapedToken: String
    ): b_2
}
