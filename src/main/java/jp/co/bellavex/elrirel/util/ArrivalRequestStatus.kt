/*
 * Defines the two arrival request statuses, each tied to a string resource for its displayed text.
 * The companion offers three lookups that differ in what they match: a localized substring, an
 * exact localized name or enum name with a fallback, and the exact enum key.
 */
package jp.co.bellavex.elrirel.util

import android.content.Context
import jp.co.bellavex.elrirel.R
import java.io.Serializable

enum class ArrivalRequestStatus constructor(val displayResourceId: Int) : Serializable {
    waiting(R.string.arrival_request_wait),
    visiting(R.string.arrival_request_ask_crew);

    companion object {

        /**
         * Statuses are checked in declaration order and the first whose localized text appears
         * anywhere inside displayName wins, so text containing both strings returns waiting;
         * returns null when neither appears.
         */
        fun findByDisplayName(context: Context, displayName: String): ArrivalRequestStatus? {
            for (status in ArrivalRequestStatus.values()) {
                val localizedName = context.getString(status.displayResourceId)
                if (displayName.contains(localizedName)) {
                    return status
                }
            }

            return null
        }

        fun findByLocalizedName(context: Context, displayName: String?): ArrivalRequestStatus? {
            if (displayName == null) {
                return null
            }

            // Only visiting is matched explicitly, by its localized text or its enum name in any
            // case, so "VISITING" gives visiting while any other non-null text, such as "abc",
            // falls back to waiting.
            return when {
                displayName == context.getString(ArrivalRequestStatus.visiting.displayResourceId) ||
                    displayName.equals(ArrivalRequestStatus.visiting.name, ignoreCase = true) ->
                        ArrivalRequestStatus.visiting
                else ->
                    ArrivalRequestStatus.waiting
            }
        }

        /**
         * Case-sensitive exact match on the enum name, so "Visiting" returns null.
         */
        fun findByKeyName(keyName: String): ArrivalRequestStatus? {
            return when {
                keyName == ArrivalRequestStatus.waiting.name -> waiting
                keyName == ArrivalRequestStatus.visiting.name -> visiting
                else -> null
            }
        }
    }
}
