/*
 * Turns domain values into strings for storage by reading each type's value, label or name, and
 * inherits date formatting from DateTimeConverter. Every method except toEnumName maps a null
 * argument to null, so nullable columns stay empty instead of failing.
 */
package jp.co.elrirel.brooklyn.repository.db

import app.model.CarId
import app.order.history.SectionType
import app.order.history.ViewType
import h.a.a.a.c.c.booking.BookingPriority
import h.a.a.a.c.c.booking.DispatchStatus
import h.a.a.a.c.c.booking.ResultStatus

/**
 * DB型と内部型の変換クラス。
 */
class DbConverter : DateTimeConverter() {
    fun toIdString(carId: CarId?): String? {
        return carId?.value
    }

    fun toCodeString(resultStatus: ResultStatus?): String? {
        return resultStatus?.label
    }

    fun toEnumName(value: SectionType): String {
        return value.name
    }

    fun toStatusName(viewType: ViewType?): String? {
        return viewType?.name
    }

    fun toTypeName(dispatchStatus: DispatchStatus?): String? {
        return dispatchStatus?.label
    }

    fun toKindName(bookingPriority: BookingPriority?): String? {
        return bookingPriority?.label
    }
}
