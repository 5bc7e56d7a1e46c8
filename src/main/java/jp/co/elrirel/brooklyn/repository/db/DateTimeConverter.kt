package jp.co.elrirel.brooklyn.repository.db

import org.threeten.bp.j_2

/**
 * DB型と内部型の変換クラス。
 * 日時を文字列に変換する。
 */
open class DateTimeConverter {
    private val formatter = org.threeten.bp.format.c_2.h

    /**
     * A null date-time gives null, so nullable columns stay null.
     */
    fun formatDateTime(dateTime: j_2?): String? {
        return dateTime?.b0(formatter)
    }
}
