package app.user

/**
 * The body of an account registration request.
 */
data class RegisterRequest(
    val authToken: String,
    val email: String,
    val password: String,
    val tel: String,
    val name: String,
    val dob: Gender,
    val yomigana: String?,
    val address: String,
    val equipment: String
)
