/*
 * Starting values for the order screen, with only pickup required; being Serializable, the object
 * can be put into a Bundle or Intent extra.
 */
package jp.co.bellavex.elrirel.activity.orderdetail2

import app.location.Address
import java.io.Serializable
import org.threeten.bp.OffsetDateTime

data class OrderDetailArgument(
    val pickup: Address,
    val dropoff: Address?,
    val bookingDateTime: OffsetDateTime?,
    val companyId: Int?,
    val carType: String? = null,
    val referer: String? = null,
    val fromDropoff: Boolean
) : Serializable
