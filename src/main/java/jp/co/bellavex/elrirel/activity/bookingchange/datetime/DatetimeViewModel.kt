package jp.co.bellavex.elrirel.activity.bookingchange.datetime

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.booking.model.AvailableState
import lib.lifecycle.livedata.SingleLiveEvent
import org.threeten.bp.j_2

class DatetimeViewModel : ViewModel() {
    companion object

    private lateinit var state: MutableLiveData<AvailableState>

    private lateinit var resultHolder: ResultHolder

    private lateinit var dateIndex: MutableLiveData<Int>
    private lateinit var hourIndex: MutableLiveData<Int>
    private lateinit var minuteIndex: MutableLiveData<Int>

    private lateinit var retryEvent: SingleLiveEvent<Unit>

    private lateinit var closeEvent: SingleLiveEvent<Unit>

    private lateinit var dateOptions: LiveData<Pair<List<j_2>, Int>>
    private lateinit var hourOptions: LiveData<Pair<List<Int>, Int>>
    private lateinit var minuteOptions: LiveData<Pair<List<Int>, Int>>

    lateinit var selection: DatetimeState
        private set

    /**
     * Builds the chosen date-time from the three picker indexes, or returns null when any option
     * list is not loaded yet.
     */
    private fun buildChangeDatetime(): j_2? {
        // An index never set counts as 0, the first option.
        val selectedDateIndex = dateIndex.value ?: 0
        val selectedHourIndex = hourIndex.value ?: 0
        val selectedMinuteIndex = minuteIndex.value ?: 0

        val hours = hourOptions.value?.first ?: return null
        val minutes = minuteOptions.value?.first ?: return null
        // Unlike hour and minute, the date uses get, so an index past the end of the date list
        // throws rather than returning null.
        val selectedDate = dateOptions.value?.first?.get(selectedDateIndex) ?: return null
        val selectedHour = hours.getOrNull(selectedHourIndex) ?: return null
        val selectedMinute = minutes.getOrNull(selectedMinuteIndex) ?: return null

        // Applies hour then minute to the selected date, e.g. date index 1 with hours [9, 10] at
        // index 1 and minutes [0, 30] at index 1 gives the second date at 10 and 30.
        return selectedDate.E0(selectedHour).F0(selectedMinute)
    }

    fun requestClose() {
        closeEvent.value = Unit
    }

    /**
     * Posts a change and closes only when a full date-time was built and the state is Available;
     * otherwise nothing happens and the dialog stays open.
     */
    fun confirm() {
        val datetime = buildChangeDatetime()
        val state = state.value

        if (datetime != null && state is AvailableState.Available) {
            resultHolder.post(ChangeResult.Changed(
                    companyId = state.companyId,
                    newBookingDateTime = datetime
            ))
            // The result is posted before the close event, so it is delivered before closing.
            closeEvent.value = Unit
        }
    }

    /**
     * Only the Available state reacts; any other state leaves retry a no-op.
     */
    fun retry() {
        when (val state = state.value) {
            is AvailableState.Available -> {
                // Booking-only car types fire a retry event; other types abandon the change.
                if (state.isBookingOnlyCarType()) {
                    retryEvent.value = Unit
                } else {
                    cancelChange()
                }
            }
        }
    }

    fun setDateIndex(index: Int) {
        dateIndex.value = index
    }

    fun setHourIndex(index: Int) {
        hourIndex.value = index
    }

    fun setMinuteIndex(index: Int) {
        minuteIndex.value = index
    }

    /**
     * Always posts Cancelled before closing, so the caller learns the outcome.
     */
    fun cancelChange() {
        resultHolder.post(ChangeResult.Cancelled)
        closeEvent.value = Unit
    }
}
