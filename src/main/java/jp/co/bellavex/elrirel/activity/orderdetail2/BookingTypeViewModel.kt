/*
 * Keeps the selected booking mode in the view model; setType writes it and type exposes it
 * read-only to observers.
 */
package jp.co.bellavex.elrirel.activity.orderdetail2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.booking.model.BookingMode

class BookingTypeViewModel : ViewModel() {

    private val bookingType = MutableLiveData<BookingMode>()
    val type: LiveData<BookingMode>
        get() = bookingType

    fun setType(type: BookingMode) {
        bookingType.value = type
    }
}
