package jp.co.bellavex.elrirel.activity.orderdetail

import f.b.u.e_2
import org.threeten.bp.j_2

/**
 * The accepting text sink takes a j_2 value, while the rating sink takes a Float.
 */
@Suppress("unused")
class DriverRatingBindings(
		private val visibility: e_2<in Boolean>,
		private val acceptingVisibility: e_2<in Boolean>,
		private val acceptingText: e_2<in j_2>,
		private val ratingVisibility: e_2<in Boolean>,
		private val ratingValue: e_2<in Float>,
		private val passedVisibility: e_2<in Boolean>,
		private val buttonVisibility: e_2<in Boolean>
)
