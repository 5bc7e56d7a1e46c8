/*
 * A Retrofit PUT with the request as its JSON body; the Completable carries no value, only success
 * or failure. The SerializedName annotations fix the JSON keys, and Gson reads the private fields
 * directly, so no getters are needed.
 */
package app.user

import com.google.gson.annotations.SerializedName
import io.reactivex.Completable
import retrofit2.http.Body
import retrofit2.http.PUT

/**
 * The signed-in user's optional profile, asked for right after sign-up.
 */
interface ProfileApi {
    @PUT("v3/users/me/profile")
    fun updateProfile(@Body request: ProfileRequest): Completable
}

/**
 * gender is a Gender's apiValue; birthday is "yyyyMMdd", or null when not given.
 */
class ProfileRequest(
    @SerializedName("gender")
    private val gender: String,
    @SerializedName("birthday")
    private val birthday: String?
)
