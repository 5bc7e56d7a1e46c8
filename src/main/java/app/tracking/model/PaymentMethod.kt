/*
 * Shares its simple name with app.payment.PaymentMethod, so a file's import decides which of the
 * two it gets.
 */
package app.tracking.model

/**
 * The payment method a legacy tracking event reports (cash included, unlike app.payment.PaymentMethod).
 */
enum class PaymentMethod {
    CREDIT_CARD,
    GOOGLE_PAY,
    D_PAYMENT,
    CASH,
    BUSINESS_INVOICE
}
