package jp.co.bellavex.elrirel.activity.orderdetail

import app.image.ResourceProvider
import f.b.u.e_2

/**
 * The date and time reach the view as a single text value.
 */
@Suppress("unused")
class DateTimeBindings(
		private val resourceProvider: ResourceProvider,
		private val dateTimeText: e_2<in CharSequence>
)
