package jp.co.bellavex.elrirel.activity.bookingchange.datetime

import androidx.lifecycle.LiveData
import app.core.common.shared.ui.model.PickerValues
import h.a.a.a.a.text.Visibility

/**
 * What the booking date-time picker (BookingDatetimeBinding) shows: the chosen time as its title,
 * the three pickers' values, whether they can be used and whether the booking can be removed.
 */
class DatetimeState(
    val titleColor: LiveData<Int>,
    val enabled: LiveData<Boolean>,
    val dateValues: LiveData<PickerValues>,
    val retryVisibility: LiveData<Visibility>,
    val title: LiveData<String>,
    val hourValues: LiveData<PickerValues>,
    val minuteValues: LiveData<PickerValues>
)
