package payment.display

import app.model.RideHistoryItem
import app.payment.PaymentMethod
import java.io.Serializable

/**
 * Every subclass shares these fields; a card payment names its card by title and subtitle.
 */
sealed class PaymentInfo : Serializable {
    val isPriority: Boolean = false
    val isAvailable: Boolean = false

    /** The payment's id where it has one (a card's id). */
    open val title: String? get() = null
    /** The name the list and the edit screen show. */
    open val subtitle: String? get() = null

    val amount: Int = 0
    /** How it is paid (the payment list offers only what the company's net pay types support); cash has none. */
    open val paymentMethod: PaymentMethod? get() = null

    /** Paid through the app; a cash payment is paid in the car. */
    val isNetPayment: Boolean
        get() = this !is CashPayment
    class UnknownPayment : PaymentInfo() {
        override val paymentMethod get() = PaymentMethod.UNKNOWN
    }
    /**
     * Only card payments carry a coupon field.
     */
    class CardPayment(val coupon: RideHistoryItem) : PaymentInfo() {
        override val paymentMethod get() = PaymentMethod.CREDIT_CARD
        override val title: String? get() = coupon.carId?.value
        override val subtitle: String?
            get() = coupon.pickupName?.takeIf { it.isNotBlank() } ?: "**** ${coupon.dropoffName.orEmpty()}"
    }

    class BusinessInvoicePayment : PaymentInfo() {
        override val paymentMethod get() = PaymentMethod.BUSINESS_INVOICE
    }
    class GooglePayPayment : PaymentInfo() {
        override val paymentMethod get() = PaymentMethod.GOOGLE_PAY
    }
    class CashPayment : PaymentInfo()
}
