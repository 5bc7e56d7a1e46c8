package app.client.mobile.core.domain.ext

import java.util.Locale
import org.threeten.bp.e_2
import org.threeten.bp.format.DateTimeFormatter

/**
 * Parses using the default locale, so locale-sensitive patterns depend on device settings.
 */
fun String.parseWithPattern(pattern: String): e_2 {
    return e_2.T0(this, DateTimeFormatter.ofPattern(pattern, Locale.getDefault()))
}
