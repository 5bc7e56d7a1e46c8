/*
 * Maps between Gender values and their localized labels for the profile screen, and serves
 * findGenderKey by matching a label against each gender's label in list order.
 */
package jp.co.bellavex.elrirel.data.profile

import android.content.Context
import app.user.Gender
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.data.user.UserRepository

/**
 * The profile's choices as the user sees them: each gender with its label.
 */
class ProfileStore private constructor(private val context: Context) : UserRepository {

    /** The genders offered, in the order shown. */
    val genders: List<Gender> = listOf(Gender.MALE, Gender.FEMALE, Gender.UNKNOWN)

    fun labelOf(gender: Gender): String = context.getString(
        when (gender) {
            Gender.MALE -> R.string.label_gender_male
            Gender.FEMALE -> R.string.label_gender_female
            Gender.UNKNOWN -> R.string.label_gender_unknown
        }
    )

    /** The gender a label stands for; UNKNOWN for an empty or unknown label. */
    fun findGender(label: String): Gender = Gender.from(findGenderKey(label))

    /**
     * Example: the string for label_gender_female gives "FEMALE"; a label matching none of the
     * three gives null.
     */
    override fun findGenderKey(label: String): String? = genders.firstOrNull { labelOf(it) == label }?.name

    companion object {
        /**
         * The application context is kept so the store never holds on to an activity.
         */
        fun fromContext(context: Context) = ProfileStore(context.applicationContext)
    }
}
