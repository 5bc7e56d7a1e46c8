package jp.co.bellavex.elrirel.activity.orderdetail

import f.b.u.e_2

/**
 * Holds only the sink that shows or hides one section.
 */
@Suppress("unused")
class VisibilityBindings(
		private val visibility: e_2<in Boolean>
)
