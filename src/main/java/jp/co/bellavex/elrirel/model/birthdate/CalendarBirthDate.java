/*
 * Formats the wrapped Calendar's time with the DateFormat it was given. Both are kept by
 * reference, so a later change to the Calendar shows in toString.
 */
package jp.co.bellavex.elrirel.model.birthdate;

import androidx.annotation.NonNull;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * {@link Calendar} で保持する生年月日。文字列にするときは作成元の {@link BirthDateFactory} と同じ形式を使う。
 */
class CalendarBirthDate implements BirthDate {

    private final Calendar calendar;
    private final DateFormat dateFormat;

    CalendarBirthDate(@NonNull Calendar calendar, @NonNull DateFormat dateFormat) {
        this.calendar = calendar;
        this.dateFormat = dateFormat;
    }

    @NonNull
    @Override
    public String toString() {
        return dateFormat.format(calendar.getTime());
    }
}
