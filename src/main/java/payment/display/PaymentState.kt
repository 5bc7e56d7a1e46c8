/*
 * Payment load states; only the loaded and refreshing states carry a receipt, which is null by
 * default.
 */
package payment.display

sealed class PaymentState {
    class IdleState : PaymentState()
    class LoadedState(val receipt: ReceiptInfo? = null) : PaymentState()
    class RefreshingState(val receipt: ReceiptInfo? = null) : PaymentState()
    class FailedState : PaymentState()
}
