package jp.co.bellavex.elrirel.activity.orderdetail

import io.reactivex.functions.Consumer
import org.threeten.bp.OffsetDateTime

/**
 * The accepting text sink takes an OffsetDateTime value, while the rating sink takes a Float.
 */
@Suppress("unused")
class DriverRatingBindings(
		private val visibility: Consumer<in Boolean>,
		private val acceptingVisibility: Consumer<in Boolean>,
		private val acceptingText: Consumer<in OffsetDateTime>,
		private val ratingVisibility: Consumer<in Boolean>,
		private val ratingValue: Consumer<in Float>,
		private val passedVisibility: Consumer<in Boolean>,
		private val buttonVisibility: Consumer<in Boolean>
) {
	/** After the ride: the rating given, or the button that asks for one. */
	fun bind(done: Boolean, rating: Int?) {
		visibility.accept(done)
		acceptingVisibility.accept(false)
		passedVisibility.accept(false)
		ratingVisibility.accept(done && rating != null)
		ratingValue.accept((rating ?: 0).toFloat())
		buttonVisibility.accept(done && rating == null)
	}
}
