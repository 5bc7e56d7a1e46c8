/*
 * Converts birth dates between text and BirthDate objects using one SimpleDateFormat built from a
 * string resource pattern. Both creation paths wrap a Calendar together with that shared format in
 * a CalendarBirthDate. Blank text yields null, and text that fails to parse yields the current
 * date and time.
 */
package jp.co.bellavex.elrirel.model.birthdate;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.ui.StringUtils;

/**
 * 誕生日を作成するためのFactoryクラス。
 */

public class BirthDateFactory implements Serializable {

  /**
   * 生年月日と文字列との変換に使う {@link DateFormat} 。
   */
  private final DateFormat dateFormat;

  /**
   * コンストラクタ
   *
   * @param context {@link Context}
   */
  public BirthDateFactory(@NonNull Context context) {
    // The pattern comes from a resource, so the accepted text format is set there. Locale.US keeps
    // parsing and formatting independent of the device locale.
    String birthDateFormat = context.getString(R.string.format_year_month_day);
    dateFormat = new SimpleDateFormat(birthDateFormat, Locale.US);
  }

  /**
   * Wraps the given calendar with the factory's shared format, so the result formats the same way
   * as dates from parseBirthDate.
   */
  @NonNull
  public BirthDate createFromCalendar(@NonNull Calendar calendar) {
    return new CalendarBirthDate(calendar, dateFormat);
  }

  /**
   * 文字列形式の生年月日から {@link BirthDate} インスタンスを作成する。
   * <p>
   * 文字列形式 は {@link R.string#format_year_month_day} の形式でなければならない。
   * 解析できない場合は現在日時のインスタンスを返す。
   *
   * @param birthDateText 文字列形式の生年月日。
   * @return {@link BirthDate}インスタンス。生年月日がnullや空白の場合は null。
   */
  @Nullable
  public BirthDate parseBirthDate(@Nullable CharSequence birthDateText) {
    // Null, empty and whitespace-only text all return null before parsing is attempted.
    if (StringUtils.isBlank(birthDateText)) {
      return null;
    }
    Calendar calendar;
    try {
      calendar = Calendar.getInstance();
      Date date = dateFormat.parse(birthDateText.toString());
      calendar.setTime(date);
    } catch (ParseException e) {
      calendar = Calendar.getInstance();
    }
    return new CalendarBirthDate(calendar, dateFormat);
  }

  public static class BirthDateParseException extends RuntimeException {
  }
}
