/*
 * Wraps the single isShowStoreReview flag and is Serializable so it can be passed whole.
 */
package app.order.model

import java.io.Serializable

data class CreateReviewResponse(
    val isShowStoreReview: Boolean
): Serializable
