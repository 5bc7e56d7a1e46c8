/*
 * Counts whole years from a parsed date string up to today, and returns null for a null or
 * unparsable string.
 */
package app.util2

import app.client.mobile.core.domain.ext.parseWithPattern
import org.threeten.bp.LocalDate
import org.threeten.bp.temporal.ChronoUnit

object DateUtils2 {
    fun calculateAge(
        dateString: String?,
        localDateNow: LocalDate = LocalDate.now(),
        pattern: String = "yyyyMMdd"
    ): Int? =
        dateString?.let {
            // runCatching turns parse failures into null; only full years count, so a date one day
            // short of 24 years gives 23.
            runCatching { dateString.parseWithPattern(pattern) }.getOrNull()?.let { birthDate ->
                ChronoUnit.YEARS.between(birthDate, localDateNow).toInt()
            }
        }
}
