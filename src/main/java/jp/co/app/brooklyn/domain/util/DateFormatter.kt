/*
 * Converts to TimeZones.tokyoZone before formatting, so one instant gives the same text whatever
 * zone it came with.
 */
package jp.co.app.brooklyn.domain.util

import app.util2.TimeZones
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import java.util.Locale

object DateFormatter {
    private val timeShort = DateTimeFormatter.ofPattern("M/d HH:mm", Locale.JAPAN)

    /** Month, day and time in Japan time, e.g. "4/1 09:05". */
    fun formatTimeShort(time: ZonedDateTime): String =
        time.withZoneSameInstant(TimeZones.tokyoZone).format(timeShort)
}
