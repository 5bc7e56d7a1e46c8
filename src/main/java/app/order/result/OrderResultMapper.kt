/*
 * Builds the order result screen's model from an OrderStatusResponse and the car's optional last
 * position. Missing server fields get fixed defaults: an empty Address, "searching" as the phase,
 * now as the arrival time and $UNKNOWN as the dispatch status. The cancel fee sets both the
 * free-cancel deadlines and the order type. The car position sets the header distance and decides
 * whether the moving-car tracker starts.
 */
package app.order.result

import app.booking.model.CarType
import app.booking.model.ReservationInfo
import app.model.Address
import app.model.CarId
import app.order.model.ContactMethod
import app.order.model.DateTimeState
import app.order.model.DropoffAddress
import app.order.model.DropoffBarStatus
import app.order.model.DropoffDisplay
import app.order.model.HeaderStatus
import app.order.model.MovingCarTrackerStatus
import app.order.model.OrderCancelState
import app.order.model.OrderResult
import app.order.model.PaymentDetailStatus
import app.order.model.PaymentDisplayStatus
import app.order.model.PickupAddress
import app.order.model.ReOrderState
import app.order.model.RideTicket
import app.payment.settlement.Resettlement
import app.rider.shared.core.feature.order.VehicleNumber
import company.CompanyFare
import company.CompanyRoute
import h.a.a.a.c.c.booking.BookingPriority
import h.a.a.a.c.c.booking.DispatchStatus
import h.a.a.a.c.c.booking.FareType
import mivefen.VehicleLocation
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * Turns the server's order and its car's last position into the screen's OrderResult. The free cancel
 * window is open while the server charges no fee.
 */
object OrderResultMapper {
    /**
     * Mean earth radius in metres, used by distance.
     */
    private const val EARTH_RADIUS_M = 6371000.0
    /** The server's one form of times, e.g. 2026-12-14T18:17:15+0900. */
    private val SERVER_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ")

    /**
     * car is null while no car is known. now defaults to the device clock, and every relative time
     * is measured from it, so a caller can pin the clock to check the deadlines.
     */
    fun toOrderResult(order: OrderStatusResponse, car: VehicleLocation?, now: OffsetDateTime = OffsetDateTime.now()): OrderResult {
        // An order without a pickup uses an empty Address, whose fields then feed the address
        // text, the distance and the reorder location.
        val pickup = order.pickup ?: Address()
        // An arrival time not in SERVER_TIME's form throws DateTimeParseException; a missing one
        // falls back to now.
        val arrival = order.arrivalDateTime?.let { OffsetDateTime.parse(it, SERVER_TIME) } ?: now
        // A fee means the free window has passed.
        val freeUntil = if (order.cancelFee > 0) now.minusMinutes(1) else now.plusYears(1)
        // The plate number is preferred; the radio number is used only when the plate is missing.
        val vehicle = order.vehiclePlateNumber ?: order.radioNumber
        val dropoff = order.dropoff
        // A null phase is treated as "searching"; only "done" switches the drop-off bar to a
        // ticket.
        val phase = order.phase ?: "searching"
        // Address text falls back from address to name to the coordinates at five decimals, for
        // example "35.68123, 139.76712". The dispatch status is matched by enum name, so an
        // unknown string gives $UNKNOWN.
        return OrderResult(
            orderId = CarId(order.orderId),
            orderDatabaseId = order.orderId,
            companyId = order.companyId,
            pickupAddress = PickupAddress.Place(pickup.address ?: pickup.name ?: "%.5f, %.5f".format(pickup.latitude, pickup.longitude)),
            dropoffAddress = dropoff?.let { DropoffAddress.Place(it.address ?: it.name ?: "%.5f, %.5f".format(it.latitude, it.longitude)) } ?: DropoffAddress.NotSet,
            companyInformation = OrderCancelState.Company(order.companyName ?: "", order.companyPhoneNumber),
            contactMethod = ContactMethod.Phone,
            resettlement = Resettlement(CarId(order.orderId), 0, null, null, null, null),
            paymentDisplayStatus = PaymentDisplayStatus.InCar,
            paymentDetailDisplayStatus = PaymentDetailStatus.Fare(order.fare),
            rating = order.rating,
            reviewDeadLine = now.plusDays(7),
            arrivalDateTime = arrival,
            dateTimeState = DateTimeState.Ordered(arrival),
            freeCancellableImmediateDateTime = freeUntil,
            freeCancellableBookingDateTime = freeUntil,
            freeCancellablePriorityBookingDateTime = freeUntil,
            freeCancellablePriorityImmediateDateTime = freeUntil,
            headerStatus = HeaderStatus.Phase(phase, car?.let { distance(it.latitude, it.longitude, pickup.latitude, pickup.longitude) }),
            // A fee is charged the way a priority order's is: the screen asks with the amount.
            orderType = if (order.cancelFee > 0) BookingPriority.PRIORITY_IMMEDIATE else BookingPriority.IMMEDIATE,
            waitingNumber = order.radioNumber ?: "",
            dropoffBarStatus = if (phase == "done") DropoffBarStatus.DropoffBarTicket(
                RideTicket("", order.companyName ?: "", vehicle?.let { VehicleNumber(it) }, dropoff?.latitude, dropoff?.longitude,
                    pickup.latitude, pickup.longitude, order.radioNumber ?: "", dropoff?.address)
            ) else DropoffBarStatus.DropoffBarDisplay(
                dropoff?.let { DropoffDisplay(it.latitude, it.longitude, it.address ?: it.name ?: "", it.building, it.meetingSpot) }
            ),
            pickupFavorite = pickup,
            dropoffFavorite = dropoff ?: pickup,
            reOrderState = ReOrderState.Offered,
            reOrder = ReservationInfo(now, "", null, toLocation(pickup)!!, toLocation(dropoff), ""),
            orderStatus = order.status?.let { s -> DispatchStatus.values().firstOrNull { it.name == s } } ?: DispatchStatus.`$UNKNOWN`,
            cancelledDateTime = now,
            cancelReason = CompanyFare(),
            vehicleNumber = vehicle?.let { VehicleNumber(it) },
            cancelPhoneNumberJa = order.companyPhoneNumber ?: "",
            cancelPhoneNumberEn = order.companyPhoneNumber ?: "",
            movingCarTrackerStatus = if (car != null) MovingCarTrackerStatus.Start(order.orderId, arrival) else MovingCarTrackerStatus.MovingCarIdle,
            cancelFee = order.cancelFee,
            couponId = "",
            fareType = FareType.METER_FARE,
            bookingDateTime = now,
            scheduledRoutePolyline = "",
            carType = CarType("sedan", "", null, null, null),
            promotion = CompanyRoute()
        )
    }

    /**
     * Names the location by address, or else by name. Null in gives null out, and because pickup
     * is never null, the !! on the reorder call holds.
     */
    private fun toLocation(address: Address?) = address?.let { app.location.Address(it.latitude, it.longitude, name = it.address ?: it.name) }

    /** Metres between two points on the earth's surface (haversine). */
    private fun distance(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Int {
        // The differences are converted to radians because Math's trig functions take radians.
        val dLat = Math.toRadians(lat2 - lat1)
        val dLng = Math.toRadians(lng2 - lng1)
        // a is the haversine term. For example, two points 0.01° apart in latitude give a distance
        // of about 1112 metres.
        val a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2)
        // 2·R·asin(√a) is the great-circle distance, rounded to whole metres.
        return Math.round(2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(a))).toInt()
    }
}
