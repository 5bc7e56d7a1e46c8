/*
 * Maps short payment codes to enum constants and tells, for methods restricted by carrier, what a
 * remote setting reports.
 */
package app.payment

import app.config.RemoteConfigHelper

/**
 * 決済方法を表す列挙型
 *
 * @property code 決済方法コード
 */
enum class PaymentMethod(val code: String, private val carrierRestricted: Boolean) {
    /** クレジットカード決済 */
    CREDIT_CARD("ca", false),
    /** auかんたん決済 */
    AU_EASY_PAYMENT("au", true),
    /**
     * Carrier-restricted, like AU_EASY_PAYMENT.
     */
    DOCOMO_MOBILE_PAYMENT("do", true),
    /** Google Pay */
    GOOGLE_PAY("gp", false),
    /** d払い(Dpayment) */
    D_PAYMENT("dp", false),
    /** 後払い(請求書払い) */
    BUSINESS_INVOICE("bi", false),
    /** 不明な決済方法 */
    UNKNOWN("unknown", false);

    /** キャリア制限対象の場合のみ設定値を参照する */
    val isAvailable: Boolean
        get() {
            // Every method not restricted by carrier returns false here. AU_EASY_PAYMENT and
            // DOCOMO_MOBILE_PAYMENT return RemoteConfigHelper.isCarrierSettlementBlocked().
            if (!carrierRestricted) return false

            val config = RemoteConfigHelper
            return config.isCarrierSettlementBlocked()
        }

    companion object Resolver {
        /**
         * 文字列コードから [PaymentMethod] への変換
         */
        fun fromCode(code: String?) : PaymentMethod {
            // Matching is exact and case-sensitive, so "ca" gives CREDIT_CARD, while "CA", null or
            // any code not listed gives UNKNOWN.
            return when(code) {
                null -> UNKNOWN
                CREDIT_CARD.code -> CREDIT_CARD
                AU_EASY_PAYMENT.code -> AU_EASY_PAYMENT
                DOCOMO_MOBILE_PAYMENT.code -> DOCOMO_MOBILE_PAYMENT
                GOOGLE_PAY.code -> GOOGLE_PAY
                BUSINESS_INVOICE.code -> BUSINESS_INVOICE
                D_PAYMENT.code -> D_PAYMENT
                else -> UNKNOWN
            }
        }
    }
}
