/*
 * Extensions on Company that look up car types by payment type and keyName, and map company data
 * to booking-side models.
 */
package app.client.mobile.core.domain.ext

import company.Company
import app.booking.model.ActionAfterArrival
import app.booking.model.CarType
import app.booking.model.PaymentType
import app.fare.SupportStatus
import app.util2.GraphQlId

/**
 * True when bookingCarTypes holds an entry with the same keyName. A null list gives false.
 */
fun Company.hasPendingAction(carType: CarType): Boolean {
    return bookingCarTypes()?.find { it.keyName == carType.keyName } != null
}

/**
 * Wheelchair types look only at the first udService's boardingMethod. Other types search
 * immediateCarTypes by keyName. A null list or no match gives false.
 */
fun Company.hasCarTypeAction(carType: CarType): Boolean {
    return if (carType.isWheelChair) {
        udServices()?.firstOrNull()?.boardingMethod() != null
    } else {
        immediateCarTypes()?.find { it.keyName == carType.keyName } != null
    }
}

/**
 * Returns the first car type whose defaultFlag is the string "1", taken from the list that matches
 * the payment type. Gives null when that list is null or nothing matches. Adding a PaymentType
 * value breaks this exhaustive when.
 */
fun Company.findOrderTypeAction(orderType: PaymentType): CarType? {
    return when (orderType) {
        PaymentType.IMMEDIATE -> immediateCarTypes()?.find { it.defaultFlag == "1" }
        PaymentType.BOOKING -> bookingCarTypes()?.find { it.defaultFlag == "1" }
        PaymentType.FLAT_RATE -> flatRateCarTypes()?.find { it.defaultFlag == "1" }
    }
}

/**
 * For IMMEDIATE, the result is immediateCarTypes followed by each udService's boardingMethod, in
 * order. Null lists become empty, so the result is never null.
 */
fun Company.actionsForOrderType(orderType: PaymentType): List<CarType> {
    return when (orderType) {
        PaymentType.IMMEDIATE -> immediateCarTypes().orEmpty() +
            (udServices()?.map { it.boardingMethod() }.orEmpty())
        PaymentType.BOOKING -> bookingCarTypes().orEmpty()
        PaymentType.FLAT_RATE -> flatRateCarTypes().orEmpty()
    }
}

/**
 * Builds the GraphQlId from id() first and databaseId() second.
 */
fun Company.toOrderId(): GraphQlId = GraphQlId(id(), databaseId())

/**
 * Null pre-fixed fare gives NOT_SUPPORTED and non-null gives SUPPORTED.
 */
fun Company.toSupportState(): SupportStatus {
    return if (preFixedFare() == null) SupportStatus.NOT_SUPPORTED
    else if (preFixedFare() != null) SupportStatus.SUPPORTED
    else SupportStatus.SUPPORTED
}

/**
 * Maps each actionAfterArrival entry, in order, to an ActionAfterArrival holding its keyName and
 * text.
 */
fun Company.toActionList(): List<ActionAfterArrival> {
    val afterArrivals = actionAfterArrival()

    return afterArrivals.map {
        ActionAfterArrival(it.keyName(), it.text())
    }
}
