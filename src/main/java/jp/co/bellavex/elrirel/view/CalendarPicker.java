/*
 * Shows a date as up to three scroll wheels for year, month and day, and keeps the month and day
 * choices valid as the wheels move. Each wheel is paired with a RangeWheelAdapter subclass that
 * maps wheel indexes to shown values. The year adapter counts downward from j, and the month and
 * day adapters use the upward mapping. wheelListener on the year and month wheels, and each call
 * to setDate, setMinimum or setMaximum, runs updateDaysInMonth. That method narrows the month
 * range at the min or max date's year and resets the day count to the chosen month's length.
 * setFormat chooses which wheels appear and in what order.
 */
package jp.co.bellavex.elrirel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.Calendar;

import jp.co.bellavex.elrirel.R;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.b_2;
import kankan.wheel.widget.h.d_2;

public class CalendarPicker extends RelativeLayout {
    private final LinearLayout wheelPanel;
    private final WheelView yearWheel, monthWheel, dayWheel;
    private final YearAdapter yearAdapter;
    private final MonthAdapter monthAdapter;
    private final DayAdapter dayAdapter;

    /**
     * Scratch calendar used by the constructor, getDate and updateDaysInMonth; getDate returns
     * this same instance, so a result held by a caller changes on the next getDate or range
     * update.
     */
    private final Calendar calendar = Calendar.getInstance();

    /**
     * Optional bounds from setMinimum and setMaximum; while both are null, every year shows months
     * 1 to 12.
     */
    private Calendar minDate;
    private Calendar maxDate;

    public CalendarPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.view_calendar_picker, this);

        wheelPanel = (LinearLayout)findViewById(R.id.wheel_panel);

        // Initialize year wheel
        yearWheel = (WheelView)findViewById(R.id.year);
        yearWheel.setWheelBackground(R.drawable.bg_fading_edge);
        yearWheel.setWheelForeground(R.drawable.horizontal_border);
        yearWheel.setVisibleItems(3);
        yearWheel.setDrawShadows(false);
        // Only the year and month wheels get wheelListener, since their positions decide the month
        // range and month length; the day wheel's position feeds no range.
        yearWheel.g(wheelListener);
        int thisYear = calendar.get(Calendar.YEAR);
        // Years run from thisYear - 100 to thisYear, so 101 values.
        yearAdapter = new YearAdapter(yearWheel, context, thisYear - 100, thisYear);

        // Initialize month wheel
        monthWheel = (WheelView)findViewById(R.id.month);
        monthWheel.setWheelBackground(R.drawable.bg_fading_edge);
        monthWheel.setWheelForeground(R.drawable.horizontal_border);
        monthWheel.setVisibleItems(3);
        monthWheel.setDrawShadows(false);
        monthWheel.g(wheelListener);
        monthAdapter = new MonthAdapter(monthWheel, context, 1, 12);

        // Initialize day wheel
        dayWheel = (WheelView)findViewById(R.id.day);
        dayWheel.setWheelBackground(R.drawable.bg_fading_edge);
        dayWheel.setWheelForeground(R.drawable.horizontal_border);
        dayWheel.setVisibleItems(3);
        dayWheel.setDrawShadows(false);
        // calendar still holds the current time here, so the first day range is the length of the
        // current month.
        int lastDayOfThisMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayAdapter = new DayAdapter(dayWheel, context, 1, lastDayOfThisMonth);
    }

    /**
     * Rebuilds the date from the three wheel positions; months in Calendar are zero-based, hence
     * the - 1, e.g. month index 0 with k() of 1 gives 0. Clearing first leaves the time fields
     * unset, so the result falls at midnight.
     */
    public Calendar getDate() {
        calendar.clear();
        calendar.set(
                yearAdapter.j() - yearWheel.getCurrentItem(),
                monthWheel.getCurrentItem() + monthAdapter.k() - 1,
                dayWheel.getCurrentItem() + dayAdapter.k()
        );
        return calendar;
    }

    /**
     * Sets year, then month, then day, because each step can change the range the next index is
     * computed against. updateDaysInMonth runs after the year so the month range fits that year
     * first. The day count then comes from the given date's own month, and the day index assumes
     * days start at 1, e.g. day 15 becomes index 14.
     */
    public void setDate(Calendar calendar) {
        int y = calendar.get(Calendar.YEAR);
        yearWheel.setCurrentItem(yearAdapter.j() - y);
        updateDaysInMonth(yearWheel, monthWheel);

        int m = calendar.get(Calendar.MONTH) + 1;
        monthWheel.setCurrentItem(m - monthAdapter.k());

        int lastDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayAdapter.l(lastDayOfMonth);
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        dayWheel.setCurrentItem(d - 1);
    }

    /**
     * Accepts only y, m, d and / in either case, e.g. "Y/M/D" or "d/m/y", and adds one wheel per
     * token in token order. Tokens beyond the third are ignored, and a token such as "ymd" or ""
     * matches no wheel, so "" leaves the panel empty.
     */
    public void setFormat(String format) {
        if (!format.matches("(?i)[ymd/]*")) {
            throw new IllegalArgumentException("format must contain [ymd/] characters only i.e. y/m/d");
        }

        String[] tokens = format.split("/");

        wheelPanel.removeAllViews();

        if (tokens.length > 0) {
            addWheelForToken(tokens[0].toLowerCase());

            if (tokens.length > 1) {
                addWheelForToken(tokens[1].toLowerCase());

                if (tokens.length > 2) {
                    addWheelForToken(tokens[2].toLowerCase());
                }
            }
        }

        // Hide wheels that are not part of the format.
        hideWheel(yearWheel);
        hideWheel(monthWheel);
        hideWheel(dayWheel);
    }

    /**
     * Only the year of date bounds the year wheel; its month limits the month wheel only while the
     * selected year equals that year, which updateDaysInMonth checks.
     */
    public void setMaximum(Calendar date) {
        maxDate = date;

        // Update the range
        yearAdapter.l(date.get(Calendar.YEAR));

        updateDaysInMonth(yearWheel, monthWheel);
    }

    /**
     * Mirrors setMaximum for the lower bound.
     */
    public void setMinimum(Calendar date) {
        minDate = date;

        // Update the range
        yearAdapter.m(date.get(Calendar.YEAR));

        updateDaysInMonth(yearWheel, monthWheel);
    }

    /**
     * Any token other than y, m or d adds nothing.
     */
    private void addWheelForToken(String token)  {
        switch (token) {
            case "y":
                addWheel(yearWheel);
                break;
            case "m":
                addWheel(monthWheel);
                break;
            case "d":
                addWheel(dayWheel);
                break;
        }
    }

    /**
     * A wheel already in the panel is not added again, so a format such as y/y shows one year
     * wheel.
     */
    private void addWheel(WheelView wheel) {
        if (wheelPanel.indexOfChild(wheel) >= 0) {
            return;
        }

        wheelPanel.addView(wheel);
    }

    /**
     * Wheels in the panel keep their visibility; only ones left out by the latest format become
     * GONE.
     */
    private void hideWheel(WheelView wheel) {
        if (wheelPanel.indexOfChild(wheel) >= 0) {
            return;
        }

        wheel.setVisibility(GONE);
    }

    /**
     * Recomputes the month and day ranges from the selected year and month. For example, with
     * minDate in March of the selected year, months run 3 to 12; in any other year they run 1 to
     * 12. The month range is applied before m is read, because the overrides of m and l move the
     * month wheel to keep or clamp its value. The day count then comes from the first of the
     * chosen month, e.g. 29 for February of a leap year.
     */
    private void updateDaysInMonth(WheelView yearWheel, WheelView monthWheel) {
        int y = yearAdapter.j() - yearWheel.getCurrentItem();

        // Update month's range
        int curMax = 12;
        int curMin = 1;

        if (minDate != null && y == minDate.get(Calendar.YEAR)) {
            // In case of this year is the one in min date
            curMin = minDate.get(Calendar.MONTH) + 1;
        }
        if (maxDate != null && y == maxDate.get(Calendar.YEAR)) {
            // In case of this year is the one in max date
            curMax = maxDate.get(Calendar.MONTH) + 1;
        }

        monthAdapter.m(curMin);
        monthAdapter.l(curMax);

        // Zero-based month for Calendar.set, read after the month wheel may have been clamped.
        int m = monthWheel.getCurrentItem() + monthAdapter.k() - 1;

        calendar.clear();
        calendar.set(y, m, 1);
        int lastDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayAdapter.l(lastDayOfMonth);
    }

    /**
     * Callback handed to the year and month wheels; it ignores its arguments and recomputes the
     * ranges from the wheels' current items.
     */
    private final b_2 wheelListener = new b_2() {
        @Override
        public void a(WheelView wheel, int oldValue, int newValue, int direction) {
            updateDaysInMonth(yearWheel, monthWheel);
        }
    };

    /**
     * Binds itself to its wheel in the constructor and formats each item through a string resource
     * with one integer argument. Its l and m overrides keep the wheel on the same shown value when
     * a bound moves.
     */
    private class RangeWheelAdapter extends d_2 {
        protected final int labelResId;
        private final WheelView wheel;

        public RangeWheelAdapter(WheelView wheel, Context context, int min, int max, int labelResId) {
            super(context, min, max);
            this.wheel = wheel;
            this.labelResId = labelResId;

            i(R.layout.layout_timepicker_text_item);
            wheel.setViewAdapter(this);
        }

        @Override
        public CharSequence e(int index) {
            // An index outside the item count gives null instead of a label.
            if (index >= 0 && index < a()) {
                int displayValue = toDisplayValue(index);
                return CalendarPicker.this.getContext().getString(labelResId, displayValue);
            }
            return null;
        }

        @Override
        public void l(int max) {
            // An unchanged bound returns early, leaving the wheel where it is.
            if (j() == max) return;

            // The shown value is kept while the upper bound moves, clamped to the new end. For
            // example, if the current value is 31 and the new max is 28, the wheel moves to 28.
            int prevVal = toDisplayValue(wheel.getCurrentItem());
            if (prevVal > max) prevVal = max;

            super.l(max);

            wheel.setCurrentItem(toIndex(prevVal));
            wheel.t(true);
        }

        @Override
        public void m(int min) {
            if (k() == min) return;

            // The shown value is kept while the lower bound moves by shifting the index. For
            // example, value 5 with a new min of 3 gives index 2. A value below the new min falls
            // back to the new min.
            int prevVal = toDisplayValue(wheel.getCurrentItem());
            if (prevVal < min) prevVal = min;

            super.m(min);

            wheel.setCurrentItem(toIndex(prevVal));
            wheel.t(true);
        }

        /**
         * Upward mapping from index to shown value; toIndex inverts it through k().
         */
        protected int toDisplayValue(int index) {
            return i + index;
        }

        protected int toIndex(int value) {
            return value - k();
        }
    }

    /**
     * Lists years downward, so toIndex inverts toDisplayValue, e.g. if j holds Y, index 3 shows Y
     * - 3 and Y - 3 maps back to 3.
     */
    private class YearAdapter extends RangeWheelAdapter {
        public YearAdapter(WheelView wheel, Context context, int start, int end) {
            super(wheel, context, start, end, R.string.label_picker_year);
        }

        @Override
        protected int toDisplayValue(int index) {
            return j - index;
        }

        @Override
        protected int toIndex(int value) {
            return j - value;
        }
    }

    /**
     * Month and day adapters keep the upward mapping; only the label resource differs.
     */
    private class MonthAdapter extends RangeWheelAdapter {
        public MonthAdapter(WheelView wheel, Context context, int start, int end) {
            super(wheel, context, start, end, R.string.label_picker_month);
        }
    }

    private class DayAdapter extends RangeWheelAdapter {
        public DayAdapter(WheelView wheel, Context context, int start, int end) {
            super(wheel, context, start, end, R.string.label_picker_day);
        }
    }
}
