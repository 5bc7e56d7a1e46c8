/*
 * Wraps a single visibility sink.
 */
package jp.co.bellavex.elrirel.activity.orderdetail

import io.reactivex.functions.Consumer

@Suppress("unused")
class VisibilityBindings(
		private val visibility: Consumer<in Boolean>
)
