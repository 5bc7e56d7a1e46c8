package jp.co.bellavex.elrirel.data.user

/**
 * The user's stored profile data.
 */
interface UserRepository {
    /**
     * The gender key for a gender label as shown to the user; null when the label is unknown.
     */
    fun findGenderKey(label: String): String?
}
