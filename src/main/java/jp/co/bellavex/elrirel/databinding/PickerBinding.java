/*
 * Declares the views of a time picker layout and a protected DatetimeViewModel slot for a subclass
 * to fill. The views are three NumberPickers, title, subtitle, label and error texts, a confirm
 * button, a divider and a container. The constructor only stores the given views in the final
 * public fields; it sets no values, listeners or tags.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class PickerBinding extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.Button confirmButton;
    @NonNull
    public final android.widget.TextView errorText;
    @NonNull
    public final android.widget.NumberPicker hourPicker;
    @NonNull
    public final android.widget.LinearLayout pickerContainer;
    @NonNull
    public final android.widget.TextView labelText;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.NumberPicker minutePicker;
    @NonNull
    public final android.widget.NumberPicker secondPicker;
    @NonNull
    public final android.view.View divider;
    @NonNull
    public final android.widget.TextView subtitleText;
    // variables
    protected jp.co.bellavex.elrirel.activity.bookingchange.datetime.DatetimeViewModel viewModel;

    /**
     * Views are passed in a different order from their field declarations, so a subclass must
     * follow this parameter list: title, subtitle, button, the hour, minute and second pickers,
     * label, divider, container, error text.
     */
    protected PickerBinding(@Nullable Object data, @NonNull View root, int localFieldCount
        , @NonNull android.widget.TextView titleText, @NonNull android.widget.TextView subtitleText, @NonNull android.widget.Button confirmButton, @NonNull android.widget.NumberPicker hourPicker, @NonNull android.widget.NumberPicker minutePicker, @NonNull android.widget.NumberPicker secondPicker, @NonNull android.widget.TextView labelText, @NonNull android.view.View divider, @NonNull android.widget.LinearLayout pickerContainer, @NonNull android.widget.TextView errorText) {
        super(data, root, localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.confirmButton = confirmButton;
        this.hourPicker = hourPicker;
        this.minutePicker = minutePicker;
        this.secondPicker = secondPicker;
        this.labelText = labelText;
        this.divider = divider;
        this.pickerContainer = pickerContainer;
        this.errorText = errorText;
    }


}
