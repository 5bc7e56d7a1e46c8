/*
 * Opens the platform date picker with a title and a latest date of today. It writes the picked
 * date in the same eight-digit pattern the initial value is read in, so a posted value can be
 * passed back as initialValue.
 */
package jp.co.bellavex.elrirel.activity.register

import android.app.DatePickerDialog
import android.content.Context
import org.greenrobot.eventbus.EventBus
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

/**
 * Picks a birth date, opening on initialValue ("yyyyMMdd"; empty: 30 years ago). The date picked
 * is posted to EventBus as a BirthDateSelectedEvent.
 */
class BirthDateDialog(private val context: Context, private val title: String, private val initialValue: String) {

    class SelectedDate(val value: String)

    class BirthDateSelectedEvent(val selectedDate: SelectedDate)

    fun show() {
        /**
         * LocalDate.parse throws a DateTimeParseException, a RuntimeException, for a value it
         * cannot read. For example, "19900415" opens on 15 April 1990.
         */
        val initial = try {
            LocalDate.parse(initialValue, FORMAT)
        } catch (e: RuntimeException) {
            LocalDate.now().minusYears(30)
        }
        /**
         * The picker counts months from zero, so its month 3 on the 15th of 1990 becomes April and
         * is posted as "19900415".
         */
        DatePickerDialog(context, { _, year, month, day ->
            val date = LocalDate.of(year, month + 1, day)
            EventBus.getDefault().post(BirthDateSelectedEvent(SelectedDate(date.format(FORMAT))))
        }, initial.year, initial.monthValue - 1, initial.dayOfMonth).apply {
            setTitle(title)
            // Future dates cannot be picked.
            datePicker.maxDate = System.currentTimeMillis()
        }.show()
    }

    private companion object {
        val FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyyMMdd")
    }
}
