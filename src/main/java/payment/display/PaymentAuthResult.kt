package payment.display

/**
 * What a started d payment auth keeps to check the redirect (state and redirect URL) and to post
 * the approval form (approval).
 */
data class PaymentAuthResult(
    val state: String,
    val redirectUrl: String,
    val approval: ReceiptInfo.ReceiptHeader
)
