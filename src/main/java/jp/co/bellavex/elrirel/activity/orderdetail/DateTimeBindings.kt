/*
 * Carries a resource provider and a sink for an order's date and time text.
 */
package jp.co.bellavex.elrirel.activity.orderdetail

import app.image.ResourceProvider
import io.reactivex.functions.Consumer

@Suppress("unused")
class DateTimeBindings(
		private val resourceProvider: ResourceProvider,
		private val dateTimeText: Consumer<in CharSequence>
)
