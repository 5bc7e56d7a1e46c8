/*
 * Formats OffsetDateTime values with Android's DateUtils. Both public functions first convert
 * through toJapanMillis, so the text shows the Tokyo wall-clock time on any device.
 */
package app.client.mobile.core.domain.date

import android.content.Context
import android.text.format.DateUtils
import app.util2.TimeZones
import org.threeten.bp.OffsetDateTime

/**
 * Shows date and time without the year. formatDateShort below drops the time and keeps the same
 * year rule.
 */
fun formatDateNoYear(context: Context, dateTime: OffsetDateTime): String {
    return DateUtils.formatDateTime(
        context,
        dateTime.toJapanMillis(),
        DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NO_YEAR
    )
}

fun formatDateShort(context: Context, dateTime: OffsetDateTime): String {
    return DateUtils.formatDateTime(
        context,
        dateTime.toJapanMillis(),
        DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NO_YEAR
    )
}

/**
 * Moves the instant to the Tokyo offset, then keeps that wall time under the device's current
 * offset, because DateUtils formats in the device zone. For example, with tokyoOffset at +09:00
 * and the device at +01:00, 03:00Z becomes 12:00+09:00, then 12:00+01:00, which is 11:00Z, and it
 * is printed as 12:00.
 */
private fun OffsetDateTime.toJapanMillis()
    = withOffsetSameInstant(TimeZones.tokyoOffset)
        .withOffsetSameLocal(OffsetDateTime.now().offset)
        .toInstant()
        .toEpochMilli()
