/*
 * Gathers one order's result into a single immutable value: ids, addresses, display states,
 * payment and review data, cancellation times and fees, and trip details. Most display fields are
 * sealed types from this package, so each holds exactly one of that type's declared forms. As a
 * data class, its equality and copy cover every field.
 */
package app.order.model

import app.booking.model.CarType
import app.booking.model.ReservationInfo
import app.model.Address
import app.model.CarId
import app.payment.settlement.Resettlement
import company.CompanyFare
import company.CompanyRoute
import h.a.a.a.c.c.booking.BookingPriority
import h.a.a.a.c.c.booking.DispatchStatus
import h.a.a.a.c.c.booking.FareType

/**
 * Only rating and vehicleNumber accept null. A missing dropoff is expressed as
 * DropoffAddress.NotSet instead. Four separate free-cancel deadlines sit side by side as
 * OffsetDateTime values, which keep their offsets. Unlike RideTicket, this class is not
 * Serializable.
 */
data class OrderResult(
    val orderId: CarId,
    val orderDatabaseId: String,
    val companyId: Int,
    val pickupAddress: PickupAddress,
    val dropoffAddress: DropoffAddress,
    val companyInformation: OrderCancelState,
    val contactMethod: ContactMethod,
    val resettlement: Resettlement,
    val paymentDisplayStatus: PaymentDisplayStatus,
    val paymentDetailDisplayStatus: PaymentDetailStatus,
    val rating: Int?,
    val reviewDeadLine: org.threeten.bp.OffsetDateTime,
    val arrivalDateTime: org.threeten.bp.OffsetDateTime,
    val dateTimeState: DateTimeState,
    val freeCancellableImmediateDateTime: org.threeten.bp.OffsetDateTime,
    val freeCancellableBookingDateTime: org.threeten.bp.OffsetDateTime,
    val freeCancellablePriorityBookingDateTime: org.threeten.bp.OffsetDateTime,
    val freeCancellablePriorityImmediateDateTime: org.threeten.bp.OffsetDateTime,
    val headerStatus: HeaderStatus,
    val orderType: BookingPriority,
    val waitingNumber: String,
    val dropoffBarStatus: DropoffBarStatus,
    val pickupFavorite: Address,
    val dropoffFavorite: Address,
    val reOrderState: ReOrderState,
    val reOrder: ReservationInfo,
    val orderStatus: DispatchStatus,
    val cancelledDateTime: org.threeten.bp.OffsetDateTime,
    val cancelReason: CompanyFare,
    val vehicleNumber: SerializableModel?,
    val cancelPhoneNumberJa: String,
    val cancelPhoneNumberEn: String,
    val movingCarTrackerStatus: MovingCarTrackerStatus,
    val cancelFee: Int,
    val couponId: String,
    val fareType: FareType,
    val bookingDateTime: org.threeten.bp.OffsetDateTime,
    val scheduledRoutePolyline: String,
    val carType: CarType,
    val promotion: CompanyRoute
)
