package app.payment.data

import java.io.Serializable

/**
 * 決済データ文字列を保持する[PaymentPayload]実装
 */
class PaymentData(private val paymentData : String) : PaymentPayload, Serializable
