/*
 * Builds bindable state for the driver-message dialog and logs when the user completes it.
 * setupMessage fills a RideInfoHolder and the message text. emitCompletion sets the completion
 * value that the fragment dismisses on, then tracks a tap event.
 */
package jp.co.bellavex.elrirel.fragment.dialog.driver_messaage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.AnalyticsEvent
import app.analytics.EventTracker
import app.order.model.SerializableModel
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.extensions.toResourceUri
import jp.co.bellavex.elrirel.rideinfo.RideInfoHolder
import org.threeten.bp.OffsetDateTime

class DriverMessageViewModel(private val tracker: EventTracker) : ViewModel() {
    val argumentLiveData = MutableLiveData<RideInfoHolder>()

    private val messageLiveData = MutableLiveData<String>()
    val message: LiveData<String> get() = messageLiveData

    /**
     * This is a plain MutableLiveData, unlike the SingleLiveEvent in the cancel view model. It
     * keeps Unit once set, so an observer attached later still receives it.
     */
    private val completionLiveData = MutableLiveData<Unit>()
    val completionEvent: LiveData<Unit> get() = completionLiveData

    fun setupMessage(
        companyName: String,
        vehicleNumber: SerializableModel,
        sentTime: OffsetDateTime,
        message: String
    ) {
        argumentLiveData.value =
            RideInfoHolder().also {
                // The company icon is always the bundled driver drawable as a resource URI,
                // whatever the company.
                it.companyIconUrl.value = R.drawable.ic_icon_driver.toResourceUri()
                it.companyName.value = companyName
                it.run {
                    numberLabel.value = vehicleNumber.number
                    // Stores a color resource id: pinkish_red for a universal-design taxi,
                    // kurobeni otherwise.
                    numberLabelTextColor.value = if (vehicleNumber.isUniversalDesignTaxi)
                        R.color.pinkish_red else R.color.kurobeni

                    // A null vehicle class leaves both car-type icon values null.
                    carTypeIconUrl.value = vehicleNumber.vehicleKindVehicleClass?.marker
                    delayedTime.value = sentTime
                    carTypeLabel.value = vehicleNumber.carTypeLabel
                    carTypeIcon.value = vehicleNumber.vehicleKindVehicleClass?.driver
                }
            }

        messageLiveData.value = message
    }

    fun emitCompletion() {
        completionLiveData.value = Unit
        // Tracked with no parameters, unlike the cancel dialog's reorder event.
        tracker.trackEventWithParams(
            event = AnalyticsEvent.MESSAGE_DIALOGUE_TAP
        )
    }
}
