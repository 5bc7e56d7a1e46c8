package shared.core.base.app.data.entity.netpay.order

import java.io.Serializable

/** The order id the wallet's web sign-in was issued (YahooWalletWebAuthActivity's extra_order_id). */
class NetPayOrderId(val value: String) : Serializable

/** The payment chosen for a street-hail order: a card id, or the wallet's order id. */
class PaymentData(val paymentId: String?, val orderId: String?) : Serializable
