/*
 * Turns the cancel dialog's inputs into bindable state and reports the reorder action.
 * setupCancelDetails builds a RideInfoHolder for the ride-info views, stores the message and keeps
 * analytics parameters. requestReorder sends those parameters and raises the dismiss event, while
 * emitCompletion raises the completion event; the fragment dismisses on either one.
 */
package jp.co.bellavex.elrirel.fragment.dialog.driver_cancel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsParams
import app.analytics.EventTracker
import h.a.a.a.c.c.booking.DelayReason
import app.order.model.SerializableModel
import lib.lifecycle.livedata.SingleLiveEvent
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.rideinfo.RideInfoHolder
import org.threeten.bp.OffsetDateTime

class DriverCancelViewModel(private val tracker: EventTracker) : ViewModel() {
    /**
     * Each setup call replaces this with a new holder instead of updating the old one.
     */
    val argumentLiveData = MutableLiveData<RideInfoHolder>()

    private val dismissLiveEvent = SingleLiveEvent<Unit>()
    val dismissEvent: LiveData<Unit> get() = dismissLiveEvent

    private val completionLiveEvent = SingleLiveEvent<Unit>()
    val completionEvent: LiveData<Unit> get() = completionLiveEvent

    private val messageLiveData = MutableLiveData<String>()
    val message: LiveData<String> get() = messageLiveData

    /**
     * Set only by setupCancelDetails, so calling requestReorder first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var eventParam: AnalyticsParams

    fun setupCancelDetails(
        companyIconUrl: String,
        companyName: String,
        vehicleNumber: SerializableModel,
        sentDateTime: OffsetDateTime,
        message: String,
        reason: DelayReason
    ) {
        argumentLiveData.value =
            RideInfoHolder().also {
                it.companyIconUrl.value = companyIconUrl
                it.companyName.value = companyName
                it.run {
                    numberLabel.value = vehicleNumber.number
                }
                it.carTypeLabel.value = vehicleNumber.carTypeLabel

                // Stores a color resource id, not a color: pinkish_red for a universal-design
                // taxi, kurobeni otherwise.
                it.numberLabelTextColor.value =
                    if (vehicleNumber.isUniversalDesignTaxi)
                        R.color.pinkish_red
                    else
                        R.color.kurobeni

                // A null vehicle class leaves both this icon URL and carTypeIcon null.
                it.carTypeIconUrl.value = vehicleNumber.vehicleKindVehicleClass?.marker
                it.delayedTime.value = sentDateTime
                it.carTypeIcon.value = vehicleNumber.vehicleKindVehicleClass?.driver
            }

        messageLiveData.value = message
        // The "short_word" value is the same reason label the fragment sends in its legacy cancel
        // event.
        eventParam = AnalyticsParams().set(
            "company_name" to companyName,
            "full_word" to message,
            "short_word" to reason.label
        )
    }

    fun emitCompletion() {
        completionLiveEvent.value = Unit
    }

    fun requestReorder() {
        tracker.trackEventWithParams(
            event = AnalyticsEvent.ORDERDESC_DRIVERCANCEL_REORDER,
            parameters = eventParam
        )
        // The event is tracked first, then the dialog is asked to close.
        dismissLiveEvent.value = Unit
    }
}
