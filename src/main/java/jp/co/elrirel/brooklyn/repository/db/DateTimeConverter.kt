/*
 * Formats OffsetDateTime values as ISO strings that keep the offset, such as one ending in +09:00;
 * a null input stays null.
 */
package jp.co.elrirel.brooklyn.repository.db

import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * DB型と内部型の変換クラス。
 * 日時を文字列に変換する。
 */
open class DateTimeConverter {
    private val formatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME

    fun formatDateTime(dateTime: OffsetDateTime?): String? {
        return dateTime?.format(formatter)
    }
}
