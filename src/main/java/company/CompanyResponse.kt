/*
 * toCompany turns this server answer into the app's Company, copying field by field. fare,
 * suggestion and routes are not copied and stay on the response. Null net pay types and actions
 * become empty lists and a null logo an empty string, while the car type lists keep their nulls.
 */
package company

import app.booking.model.CarType
import app.model.CarId
import h.a.a.a.c.c.booking.CountryCode
import h.a.a.a.c.c.booking.VisitState
import h.a.a.a.c.c.order.OrderParametersSuggestion
import jp.co.elrirel.brooklyn.domain.route.RouteSegment
import jp.co.elrirel.brooklyn.domain.route.RouteType

/**
 * One company of the server's company list near a pickup point (GET v3/companies/{lat}/{lng}); fare
 * and distance are the estimate of the route to the drop-off, null without one, and suggestion the
 * order parameters suggestion the server makes for ordering from this company; routes are its routes to
 * the drop-off by road type (each route's name is its encoded polyline), null without a drop-off.
 */
class CompanyResponse(
    val id: String,
    val databaseId: Int,
    val name: String,
    val bookingAvailable: Boolean,
    val logoImageUrl: String?,
    val netPayAvailable: Boolean,
    val netPayTypes: List<String>?,
    val ratingAverage: Double,
    val isAutoDispatch: Boolean,
    val pickupFareDescription: String,
    val bookingFareDescription: String,
    val actionAfterArrival: List<ActionResponse>?,
    val immediateCarTypes: List<CarType>?,
    val bookingCarTypes: List<CarType>?,
    val fare: Long?,
    val suggestion: OrderParametersSuggestion?,
    val routes: Map<RouteType, List<RouteSegment.RouteSegmentDetail>>?
) {
    /**
     * keyName is looked up with VisitState.fromLabel; text is copied unchanged.
     */
    class ActionResponse(val keyName: String, val text: String)

    /**
     * Builds a new Company on each call, typename set to "Company" here and to
     * "ActionAfterArrival" for each action.
     */
    fun toCompany(): Company = Company().also { c ->
        c.typename = "Company"
        /**
         * The string id is wrapped in CarId, and the number id is copied to databaseId beside it.
         */
        c.id = CarId(id)
        c.databaseId = databaseId
        c.name = name
        c.bookingAvailable = bookingAvailable
        c.logoImageUrl = logoImageUrl.orEmpty()
        c.netPayAvailable = netPayAvailable
        /**
         * Each code is matched against CountryCode.code; a code with no match becomes $UNKNOWN
         * rather than being dropped, so ["X"] with no such code gives [$UNKNOWN] and the list
         * keeps its length.
         */
        c.netPayTypes = netPayTypes.orEmpty().map { code ->
            CountryCode.values().firstOrNull { it.code == code } ?: CountryCode.`$UNKNOWN`
        }
        c.ratingAverage = ratingAverage
        c.isAutoDispatch = isAutoDispatch
        c.pickupFareDescription = pickupFareDescription
        c.bookingFareDescription = bookingFareDescription
        c.actionAfterArrival = actionAfterArrival.orEmpty().map { action ->
            Company.ActionAfterArrival().also {
                it.typename = "ActionAfterArrival"
                it.keyName = VisitState.fromLabel(action.keyName)
                it.text = action.text
            }
        }
        /**
         * Passed on as the same lists, null when the server left them out.
         */
        c.immediateCarTypes = immediateCarTypes
        c.bookingCarTypes = bookingCarTypes
    }
}

/**
 * The list answer; both fields may be null when the server leaves them out.
 */
class CompaniesResponse(val companies: List<CompanyResponse>?, val recommendedCompanyId: Int?)
