/*
 * Turns a RideTicket into the texts, text size and colour the ticket layout binds to; bindStatus
 * fills them in one pass and the getters expose them read-only.
 */
package jp.co.bellavex.elrirel.activity.order.orderresult

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.order.model.RideTicket
import app.image.ResourceProvider
import jp.co.bellavex.elrirel.R

class RideTicketViewModel(private val resourceProvider: ResourceProvider) : ViewModel() {

    private val departureText = MutableLiveData<String>()
    private val arrivalText = MutableLiveData<String>()
    private val vehicleText = MutableLiveData<String>()
    private val dateTimeText = MutableLiveData<String>()
    private val durationText = MutableLiveData<String>()
    private val riderCardText = MutableLiveData<String>()
    private val addressTextSize = MutableLiveData<Int>()
    private val addressTextColor = MutableLiveData<Int>()

    /**
     * dateTimeText is never given a value here: the ticket carries no date.
     */
    fun bindStatus(status: RideTicket) {
        departureText.value = status.companyIconUrl
        arrivalText.value = status.companyTitle
        // A ticket with no vehicle number sets the vehicle text to null.
        vehicleText.value = status.vehicleNumber?.number
        durationText.value = status.waitingNumber
        // A null or empty drop-off shows the request text in the not-address size and sub colour;
        // any address shows itself in the normal size and colour.
        if (status.dropoffAddress.isNullOrEmpty()) {
            riderCardText.value = resourceProvider.getStringResource(R.string.order_rider_card_request)
            // The size is a pixel value from a dimension resource and the colour a resolved colour
            // int, set with the text so each branch applies all three.
            addressTextSize.value = resourceProvider.getDimensionPixels(R.dimen.ride_ticket_not_address_text_size)
            addressTextColor.value = resourceProvider.getColor(R.color.ride_ticket_text_sub)
        } else {
            riderCardText.value = status.dropoffAddress
            addressTextSize.value = resourceProvider.getDimensionPixels(R.dimen.ride_ticket_address_text_size)
            addressTextColor.value = resourceProvider.getColor(R.color.ride_ticket_text)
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
