/*
 * Holds the receipt and receipt-link visibility sinks, a resource provider, and the adapter
 * listing receipt rows.
 */
package jp.co.bellavex.elrirel.activity.orderdetail

import app.image.ResourceProvider
import io.reactivex.functions.Consumer

@Suppress("unused")
class ReceiptBindings(
		private val resourceProvider: ResourceProvider,
		private val visibility: Consumer<in Boolean>,
		private val receiptLinkVisibility: Consumer<in Boolean>,
		private val adapter: PaymentDetailAdapter
)
