/*
 * Shows a date picker dialog and returns the picked Calendar under "value". Its title, bounds,
 * initial value and display format come from arguments set through DatePickerBuilder.
 * bindArguments pushes those arguments into the title view and picker; it runs in onViewCreated,
 * after onCreateView has found the views, and again on refreshContent. The static show helper
 * opens a picker limited to the span from the current moment to twenty years ahead and converts a
 * confirmed result into a month/two-digit-year string.
 */
package jp.co.bellavex.elrirel.fragment.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.model.DialogResult;
import jp.co.bellavex.elrirel.view.CalendarPicker;

public class CalendarDialog extends BaseDialogFragment {
    private CalendarPicker calendarPicker;
    private TextView titleView;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            io.karte.android.visualtracking.b.c_2.a("android.view.View$OnClickListener#onClick", new Object[]{v});
            switch (v.getId()) {
                case R.id.positive_btn:
                    Intent data = new Intent();
                    // Stores the picker's current Calendar under "value", the key the converter in
                    // show reads back.
                    data.putExtra("value", calendarPicker.getDate());
                    finishWithResult(Activity.RESULT_OK, data);
                    break;

                case R.id.negative_btn:
                    // -2 with no data; the converter in show turns any non-OK code into a null
                    // result.
                    finishWithResult(-2, null);
                    break;
            }
        }
    };

    /**
     * Needs arguments and both views to exist; each optional argument is applied only when
     * present, so the picker otherwise keeps whatever state it already has.
     */
    private void bindArguments() {
        Bundle args = getArguments();
        // A missing title shows as empty text.
        String title = args.getString("title", "");
        titleView.setText(title);

        Calendar minimum = (Calendar) args.getSerializable("date_minimum");
        if (minimum != null) {
            calendarPicker.setMinimum(minimum);
        }

        Calendar maximum = (Calendar) args.getSerializable("date_maximum");
        if (maximum != null) {
            calendarPicker.setMaximum(maximum);
        }

        Calendar value = (Calendar) args.getSerializable("value");
        if (value != null) {
            calendarPicker.setDate(value);
        }

        String format = args.getString("format");
        if (format != null) {
            calendarPicker.setFormat(format);
        }
    }

    public static void show(
            String title,
            Calendar initialValue,
            FragmentManager fragmentManager
    ) {
        // Both start at the moment show is called; only the maximum is moved, so the minimum is
        // that moment.
        Calendar minimumDate = Calendar.getInstance();
        Calendar maximumDate = Calendar.getInstance();

        maximumDate.add(Calendar.YEAR, 20); // 20 years from now

        // The picker gets "m/y" as its display format, while the converter formats the result
        // separately with "MM/yy".
        new CalendarDialog.DatePickerBuilder()
                .setTitle(title)
                .setValue(initialValue)
                .setMinimum(minimumDate)
                .setMaximum(maximumDate)
                .setFormat("m/y")
                .setResultConverter(((resultCode, data) -> {
                    // Cancel (-2) or any other non-OK code yields a null result.
                    if (resultCode != Activity.RESULT_OK) {
                        return null;
                    }

                    // Reads back the Calendar the positive button stored.
                    Calendar value = (Calendar) data.getSerializableExtra("value");
                    // Locale.US keeps the output digits the same whatever the device locale is.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("MM/yy", Locale.US);
                    dateFormat.set2DigitYearStart(new Date());
                    // For example, a value in March 2031 becomes "03/31".
                    return new FormattedDateResult(dateFormat.format(value.getTime()));
                }))
                .show(fragmentManager);
    }

    @Override
    public void refreshContent() {
        bindArguments();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TimePickerDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_calendar, container, false);

        rootView.findViewById(R.id.positive_btn).setOnClickListener(onClickListener);
        rootView.findViewById(R.id.negative_btn).setOnClickListener(onClickListener);

        titleView = rootView.findViewById(R.id.dialog_title);
        calendarPicker = rootView.findViewById(R.id.calendar_picker);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView has assigned titleView and calendarPicker, which bindArguments
        // uses.
        bindArguments();
    }

    /**
     * Each setter stores its value in the builder's args bundle under the key bindArguments reads,
     * then returns the builder for chaining.
     */
    public static class DatePickerBuilder extends BaseBuilder<DatePickerBuilder, CalendarDialog> {

        public DatePickerBuilder() {
            super(CalendarDialog.class);
        }

        public DatePickerBuilder setTitle(String title) {
            args.putString("title", title);
            return this;
        }

        public DatePickerBuilder setMinimum(Calendar minimumDate) {
            args.putSerializable("date_minimum", minimumDate);
            return this;
        }

        public DatePickerBuilder setMaximum(Calendar maximumDate) {
            args.putSerializable("date_maximum", maximumDate);
            return this;
        }

        public DatePickerBuilder setValue(Calendar value) {
            args.putSerializable("value", value);
            return this;
        }

        public DatePickerBuilder setFormat(String format) {
            args.putString("format", format);
            return this;
        }
    }

    /**
     * Result payload for dates
     */
    public static class FormattedDateResult implements DialogResult {
        /**
         * Formatted text produced by the converter in show, such as "03/31".
         */
        private final String value;

        FormattedDateResult(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
