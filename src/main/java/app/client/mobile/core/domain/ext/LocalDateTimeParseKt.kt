/*
 * Parses the receiver into a LocalDate with the given pattern and the default locale. Text that
 * does not match the pattern throws DateTimeParseException.
 */
package app.client.mobile.core.domain.ext

import java.util.Locale
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

fun String.parseWithPattern(pattern: String): LocalDate {
    return LocalDate.parse(this, DateTimeFormatter.ofPattern(pattern, Locale.getDefault()))
}
