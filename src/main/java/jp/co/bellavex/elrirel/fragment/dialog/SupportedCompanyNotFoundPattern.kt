package jp.co.bellavex.elrirel.fragment.dialog

import androidx.annotation.Keep

/**
 * 非対応会社ダイアログのパターン
 */
@Keep
enum class SupportedCompanyNotFoundPattern {
    /** 即時配車 */
    IMMEDIATE,

    /** 事前予約(対応地域) */
    BOOKING_NOT_SUPPORT_AREA,

    /** 事前予約(対応時間) */
    BOOKING_NOT_SUPPORT_DATETIME
}
