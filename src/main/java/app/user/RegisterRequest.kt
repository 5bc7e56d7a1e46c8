package app.user

import com.google.gson.annotations.SerializedName

/**
 * The body of an account registration request. dob holds the gender (the sign-up form asks for no
 * birth date), so it is sent as the gender.
 */
data class RegisterRequest(
    val authToken: String,
    val email: String,
    val password: String,
    val tel: String,
    val name: String,
    @SerializedName("gender") val dob: Gender,
    val yomigana: String?,
    val address: String,
    val equipment: String
)
