/*
 * One receipt line to display: its name, its amount as ready-made text, and its line type.
 */
package app.order.model

import h.a.a.a.c.c.booking.ReceiptLineType

data class PaymentDetailDisplayItem(
    val name : String,
    val amountDisplayText: String,
    val itemType: ReceiptLineType
)
