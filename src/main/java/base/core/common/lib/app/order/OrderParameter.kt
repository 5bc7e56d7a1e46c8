/*
 * The object travels whole through Java serialization, so every nested class is Serializable too,
 * and the Location values inside Route must be as well, or writing it into an Intent or Bundle
 * fails.
 */
package base.core.common.lib.app.order

import jp.co.elrirel.brooklyn.repository.model.Location
import java.io.Serializable

/**
 * An order the dispatch wait places itself after its cancel countdown
 * (OrderProcessingActivity.createOrderIntent): the route, the conditions the server is asked for and,
 * when it failed, the companies to offer instead. timedOut goes back to the caller with the result.
 */
class OrderParameter(
    val route: Route,
    val condition: Condition,
    val orderType: OrderType,
    val offeredOnly: Boolean = false,
    val isPayment: Boolean = false
) : Serializable {
    /**
     * The only mutable field, set after construction; a copy read back from an Intent holds the
     * value it had when written.
     */
    var timedOut: Boolean = false

    /**
     * True only for the two priority types: PRIORITY_BOOKING gives true, BOOKING gives false.
     */
    val isPriority: Boolean
        get() = orderType == OrderType.PRIORITY_BOOKING || orderType == OrderType.PRIORITY_IMMEDIATE

    /**
     * destination may be null; pickup may not.
     */
    class Route(val pickup: Location, val destination: Location?) : Serializable

    /** The company and car type asked for (company ids as the server's databaseId), the payment, the offers. */
    class Condition(
        val company: Int,
        val carType: String?,
        val payment: String,
        val volume: Int? = null,
        val recommendCompany: Int? = null,
        val bookingCompany: Int? = null,
        val priorityImmediate: PriorityImmediate? = null,
        val priorityBooking: PriorityImmediate? = null
    ) : Serializable

    /**
     * Serves both priorityImmediate and priorityBooking of Condition; its requestId may be null.
     */
    class PriorityImmediate(val requestId: String?) : Serializable

    /**
     * isPriority names the priority constants one by one, so a new priority type has to be added
     * there too.
     */
    enum class OrderType { IMMEDIATE, BOOKING, PRIORITY_IMMEDIATE, PRIORITY_BOOKING }
}
