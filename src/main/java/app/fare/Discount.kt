/*
 * Holds a discount's type name and an optional payload amount as a serializable value.
 */
package app.fare

import java.io.Serializable

data class Discount(

    val discountTypeName: String,

    val amount: Payload? = null,
) : Serializable
