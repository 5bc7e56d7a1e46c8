package app.payment.data

import java.io.Serializable

/**
 * 決済payloadのインターフェイス
 */
interface PaymentPayload : Serializable
