/*
 * Holds a resource provider and the sinks for a car type label and its optional description.
 */
package jp.co.bellavex.elrirel.activity.orderdetail

import app.image.ResourceProvider
import io.reactivex.functions.Consumer

@Suppress("unused")
class CarTypeBindings(
		private val resourceProvider: ResourceProvider,
		private val carTypeText: Consumer<in CharSequence>,
		private val descriptionVisibility: Consumer<in Boolean>,
		private val descriptionText: Consumer<in CharSequence>
)
