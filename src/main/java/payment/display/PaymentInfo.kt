package payment.display

import app.model.RideHistoryItem
import app.payment.PaymentMethod
import java.io.Serializable

/**
 * Every subclass shares these fields, which are fixed at false, null or zero and never assigned.
 */
sealed class PaymentInfo : Serializable {
    val isPriority: Boolean = false
    val isAvailable: Boolean = false

    val title: String? = null
    val subtitle: String? = null

    val amount: Int = 0
    val paymentMethod: PaymentMethod? = null

    /** Paid through the app; a cash payment is paid in the car. */
    val isNetPayment: Boolean
        get() = this !is CashPayment
    class UnknownPayment : PaymentInfo()
    /**
     * Only card payments carry a coupon field.
     */
    class CardPayment(val coupon: RideHistoryItem) : PaymentInfo()

    class BusinessInvoicePayment : PaymentInfo()
    class GooglePayPayment : PaymentInfo()
    class CashPayment : PaymentInfo()
}
