/*
 * Holds a ride review: a rating, a comment, an email, and six separate per-aspect scores, all Int.
 */
package app.order.model

import java.io.Serializable

data class CreateReview(
    val rating: Int,
    val comment: String,
    val email: String,
    val canPickup: Int,
    val politeOperation: Int,
    val politeService: Int,
    val appropriateRoute: Int,
    val cleanCar: Int,
    val smoothPayment: Int
): Serializable
