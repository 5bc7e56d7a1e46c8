package jp.co.bellavex.elrirel.activity.orderdetail

import app.image.ResourceProvider
import f.b.u.e_2

/**
 * The payment detail rows are shown through the given adapter.
 */
@Suppress("unused")
class ReceiptBindings(
		private val resourceProvider: ResourceProvider,
		private val visibility: e_2<in Boolean>,
		private val receiptLinkVisibility: e_2<in Boolean>,
		private val adapter: PaymentDetailAdapter
)
