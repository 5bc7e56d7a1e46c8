/*
 * Serializable set of booking inputs for company selection, pairing the trip, payment and car
 * choice with the chosen company and a CompanyRouter value.
 */
package jp.co.elrirel.brooklyn.domain.company

import androidx.annotation.Keep
import app.location.Address
import h.a.a.a.c.c.booking.VisitState
import app.booking.model.CarType
import app.booking.model.DisplayChangeCompanyInfo
import app.booking.model.PaymentType
import app.util2.GraphQlId
import payment.display.PaymentInfo
import java.io.Serializable
import org.threeten.bp.OffsetDateTime

@Keep
data class SelectCompanyParameter(
    val pickupAddress: Address,
    val dropoffAddress: Address?,
    val bookingDateTime: OffsetDateTime?,
    val orderType: PaymentType,
    val payment: PaymentInfo?,
    val carType: CarType?,
    val usableCoupon: Boolean,
    val actionAfterArrivalKeyName: VisitState?,
    val selectedCompanyId: GraphQlId,
    val isSelectedPreFixedFare: Boolean,
    val displayChangeCompanyInfo: DisplayChangeCompanyInfo,
    val measureId: String?,
    val router: CompanyRouter
) : Serializable
