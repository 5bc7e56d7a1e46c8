package jp.co.bellavex.elrirel.activity.orderdetail2

import androidx.lifecycle.LiveData
import androidx.lifecycle.g0
import androidx.lifecycle.x
import app.booking.model.BookingMode

/**
 * Holds the chosen booking mode so observers of type see every change.
 */
class BookingTypeViewModel : g0() {

    /**
     * Starts empty; observers get nothing until setType is called.
     */
    private val bookingType = x<BookingMode>()
    val type: LiveData<BookingMode>
        get() = bookingType

    fun setType(type: BookingMode) {
        bookingType.p(type)
    }
}
