/*
 * Holds the shared Tokyo zone and a fixed UTC+9 offset that ignores zone rules.
 */
package app.util2

import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset

internal object TimeZones {

    val tokyoZone: ZoneId = ZoneId.of("Asia/Tokyo")
    val tokyoOffset: ZoneOffset = ZoneOffset.ofHours(9)
}
