/*
 * Extensions that render an OffsetDateTime as localized text in the Tokyo zone, whatever offset
 * the value carries, using the default locale's styles.
 */
package app.client.mobile.core.domain.date

import app.util2.TimeZones
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle
import org.threeten.bp.OffsetDateTime

fun OffsetDateTime.formatMediumDateTime(): String {
    // The date uses the MEDIUM style and the time the SHORT style. withZone converts the instant
    // into tokyoZone before formatting.
    return format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT).withZone(TimeZones.tokyoZone))
}

fun OffsetDateTime.formatShortDateTime(): String {
    val formatter = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT)
    return format(formatter.withZone(TimeZones.tokyoZone))
}
