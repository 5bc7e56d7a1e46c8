/*
 * Each apiValue equals its constant's name, and from compares names ignoring case: from("female")
 * gives FEMALE, while from(null) or from("x") gives UNKNOWN.
 */
package app.user

/**
 * A user's gender as the profile API takes it: from maps a stored gender key to its value, and
 * apiValue is what the API is sent. An unknown or missing key gives UNKNOWN.
 */
enum class Gender(val apiValue: String) {
    MALE("MALE"),
    FEMALE("FEMALE"),
    UNKNOWN("UNKNOWN");

    companion object {
        fun from(key: String?): Gender = values().firstOrNull { it.name.equals(key, ignoreCase = true) } ?: UNKNOWN
    }
}
