package jp.co.bellavex.elrirel.activity.orderdetail

import app.image.ResourceProvider
import f.b.u.e_2

/**
 * Takes a car type label and an optional description with its own visibility sink.
 */
@Suppress("unused")
class CarTypeBindings(
		private val resourceProvider: ResourceProvider,
		private val carTypeText: e_2<in CharSequence>,
		private val descriptionVisibility: e_2<in Boolean>,
		private val descriptionText: e_2<in CharSequence>
)
