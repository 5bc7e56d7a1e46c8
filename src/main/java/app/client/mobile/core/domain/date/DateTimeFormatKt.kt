package app.client.mobile.core.domain.date

import app.util2.TimeZones
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle
import org.threeten.bp.j_2

/**
 * Medium date with short time, always rendered in the Tokyo zone.
 */
fun j_2.formatMediumDateTime(): String {
    return b0(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT).withZone(TimeZones.tokyoZone))
}

/**
 * Short style formatter, also pinned to the Tokyo zone.
 */
fun j_2.formatShortDateTime(): String {
    val formatter = DateTimeFormatter.i(FormatStyle.SHORT)
    return b0(formatter.withZone(TimeZones.tokyoZone))
}
