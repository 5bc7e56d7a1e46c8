/*
 * Drives the booking date-time dialog. start fills three picker lists with their start indexes,
 * the set*Index methods move the indexes, and a title recomputes the chosen time whenever any
 * index changes. confirm or cancelChange posts a ChangeResult to the ResultHolder and fires the
 * close event. start must therefore run before anything reads selection or calls those methods.
 * The AvailableState given to start decides whether the pickers are enabled and what retry does.
 */
package jp.co.bellavex.elrirel.activity.bookingchange.datetime

import android.graphics.Color
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.booking.model.AvailableState
import app.core.common.shared.ui.model.PickerValues
import h.a.a.a.a.text.Visibility
import lib.lifecycle.livedata.SingleLiveEvent
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoUnit

class DatetimeViewModel : ViewModel() {
    companion object {
        private val TITLE_FORMAT = DateTimeFormatter.ofPattern("M/d HH:mm")
        private val DATE_FORMAT = DateTimeFormatter.ofPattern("M/d")
    }

    /**
     * Held so confirm and retry can check it; only the Available case allows a change.
     */
    private val state = MutableLiveData<AvailableState>()

    private lateinit var resultHolder: ResultHolder

    /**
     * These are indexes into the lists held by the matching *Options fields; buildChangeDatetime
     * reads them and uses 0 while they are unset.
     */
    private val dateIndex = MutableLiveData<Int>()
    private val hourIndex = MutableLiveData<Int>()
    private val minuteIndex = MutableLiveData<Int>()

    private val retryEvent = SingleLiveEvent<Unit>()

    private val closeEvent = SingleLiveEvent<Unit>()

    /** Each list of options with the index chosen at the start. */
    private val dateOptions = MutableLiveData<Pair<List<OffsetDateTime>, Int>>()
    private val hourOptions = MutableLiveData<Pair<List<Int>, Int>>()
    private val minuteOptions = MutableLiveData<Pair<List<Int>, Int>>()

    lateinit var selection: DatetimeState
        private set

    /**
     * Offers the days from today to a week ahead, every hour and every ten minutes, starting at
     * [initial] (rounded down to ten minutes); the choice goes to [resultHolder] on confirm. The
     * server decides whether the time can be booked.
     */
    fun start(state: AvailableState, resultHolder: ResultHolder, initial: OffsetDateTime, now: OffsetDateTime) {
        this.resultHolder = resultHolder
        this.state.value = state
        val today = now.truncatedTo(ChronoUnit.DAYS)
        val days = (0L..7L).map { today.plusDays(it) }
        // This is initial's day counted from today, clamped to the eight offered days. With now at
        // 6/1 15:00 and initial at 6/3 14:37 it is 2; a past initial gives 0, and one ten days
        // ahead gives 7.
        dateOptions.value = days to ChronoUnit.DAYS.between(today, initial.truncatedTo(ChronoUnit.DAYS)).toInt().coerceIn(0, days.size - 1)
        hourOptions.value = (0..23).toList() to initial.hour
        // The minute index drops the remainder, so 37 minutes gives index 3, which is :30.
        minuteOptions.value = (0..50 step 10).toList() to initial.minute / 10
        dateIndex.value = dateOptions.value!!.second
        hourIndex.value = initial.hour
        minuteIndex.value = initial.minute / 10
        // Any of the three index changes rebuilds the title; for the example above, day index 2,
        // hour 14 and minute index 3 read as 6/3 14:30.
        val title = MediatorLiveData<String>().apply {
            val update = { value = buildChangeDatetime()?.format(TITLE_FORMAT) }
            listOf(dateIndex, hourIndex, minuteIndex).forEach { addSource(it) { update() } }
        }
        selection = DatetimeState(
            titleColor = MutableLiveData(Color.BLACK),
            enabled = this.state.map { it is AvailableState.Available },
            dateValues = dateOptions.map { (dates, index) -> values(dates.map { it.format(DATE_FORMAT) }, index) },
            retryVisibility = this.state.map { if ((it as? AvailableState.Available)?.isBookingOnlyCarType == true) Visibility.GONE else Visibility.VISIBLE },
            title = title,
            hourValues = hourOptions.map { (hours, index) -> values(hours.map { "%02d".format(it) }, index) },
            minuteValues = minuteOptions.map { (minutes, index) -> values(minutes.map { "%02d".format(it) }, index) }
        )
    }

    private fun values(labels: List<String>, index: Int) = PickerValues(0, labels.size - 1, labels.toTypedArray(), index)

    /** Fires once the dialog is to close. */
    fun getCloseEvent(): LiveData<Unit> = closeEvent

    /**
     * Builds the chosen time on the picked day from the three indexes. It returns null until start
     * has filled the options, or when the hour or minute index is out of range. Seconds are
     * already zero, because the days were truncated.
     */
    private fun buildChangeDatetime(): OffsetDateTime? {
        val selectedDateIndex = dateIndex.value ?: 0
        val selectedHourIndex = hourIndex.value ?: 0
        val selectedMinuteIndex = minuteIndex.value ?: 0

        val hours = hourOptions.value?.first ?: return null
        val minutes = minuteOptions.value?.first ?: return null
        val selectedDate = dateOptions.value?.first?.get(selectedDateIndex) ?: return null
        val selectedHour = hours.getOrNull(selectedHourIndex) ?: return null
        val selectedMinute = minutes.getOrNull(selectedMinuteIndex) ?: return null

        return selectedDate.withHour(selectedHour).withMinute(selectedMinute)
    }

    fun requestClose() {
        closeEvent.value = Unit
    }

    fun confirm() {
        val datetime = buildChangeDatetime()
        val state = state.value

        // A null time, or a state other than Available, leaves the dialog open with nothing
        // posted.
        if (datetime != null && state is AvailableState.Available) {
            resultHolder.post(ChangeResult.Changed(
                    companyId = state.companyId,
                    newBookingDateTime = datetime
            ))
            closeEvent.value = Unit
        }
    }

    fun retry() {
        // Outside Available, including before start, nothing happens.
        when (val state = state.value) {
            is AvailableState.Available -> {
                if (state.isBookingOnlyCarType) {
                    retryEvent.value = Unit
                } else {
                    cancelChange()
                }
            }
            null -> Unit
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
     * Posts Cancelled and closes, whatever the current selection.
     */
    fun cancelChange() {
        resultHolder.post(ChangeResult.Cancelled)
        closeEvent.value = Unit
    }
}
