package jp.co.bellavex.elrirel.activity.order.orderresult

import androidx.lifecycle.LiveData
import androidx.lifecycle.g0
import androidx.lifecycle.x
import app.order.model.RideTicket
import app.image.ResourceProvider
import jp.co.bellavex.elrirel.R

class RideTicketViewModel : g0() {
    private lateinit var resourceProvider: ResourceProvider

    private val departureText = x<String>()
    private val arrivalText = x<String>()
    private val vehicleText = x<String>()
    private val dateTimeText = x<String>()
    private val durationText = x<String>()
    private val riderCardText = x<String>()
    private val addressTextSize = x<Int>()
    private val addressTextColor = x<Int>()

    /**
     * vehicleText and dateTimeText are never given a value here.
     */
    fun bindStatus(status: RideTicket) {
        departureText.p(status.companyIconUrl)
        arrivalText.p(status.companyTitle)
        status.vehicleNumber
        durationText.p(status.waitingNumber)
        // Null or empty drop-off address shows the request text with the not-address size and the
        // sub colour instead.
        if (status.dropoffAddress.isNullOrEmpty()) {
            riderCardText.p(resourceProvider.getStringResource(R.string.order_rider_card_request))
            addressTextSize.p(resourceProvider.getIntResource(R.dimen.ride_ticket_not_address_text_size))
            addressTextColor.p(resourceProvider.getDimensionPixels(R.color.ride_ticket_text_sub))
        } else {
            riderCardText.p(status.dropoffAddress)
            addressTextSize.p(resourceProvider.getIntResource(R.dimen.ride_ticket_address_text_size))
            addressTextColor.p(resourceProvider.getDimensionPixels(R.color.ride_ticket_text))
        }
    }

    fun getDepartureText(): LiveData<String> = departureText

    fun getArrivalText(): LiveData<String> = arrivalText

    fun getVehicleText(): LiveData<String> = vehicleText

    fun getDurationText(): LiveData<String> = durationText

    fun getDateTimeText(): LiveData<String> = dateTimeText

    fun getRiderCardText(): LiveData<String> = riderCardText

    fun getAddressTextColor(): LiveData<Int> = addressTextColor

    fun getAddressTextSize(): LiveData<Int> = addressTextSize
}
