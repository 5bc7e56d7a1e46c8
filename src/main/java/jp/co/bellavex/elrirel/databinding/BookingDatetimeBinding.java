/*
 * Binds a booking date-and-time picker screen to a DatetimeViewModel. Seven LiveData values from
 * the view model's selection feed a title, its text color, one enabled state, three NumberPicker
 * value sets and the visibility of a tappable label. Each LiveData change, view-model swap or full
 * invalidation sets a bit in dirtyFlags. executeBindings later takes and clears those bits,
 * re-reads only the affected LiveData and updates only the matching views. User input flows the
 * other way: ClickHandler and ValueChangeHandler listeners call handleClick and handleValueChange
 * with a small integer id, and that id picks the view-model method to call.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.core.common.shared.ui.model.PickerValues;
import h.a.a.a.a.text.Visibility;
import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.activity.bookingchange.datetime.DatetimeState;
import jp.co.bellavex.elrirel.activity.bookingchange.datetime.DatetimeViewModel;
import jp.co.bellavex.elrirel.listeners.ClickHandler;
import jp.co.bellavex.elrirel.listeners.ValueChangeHandler;

public class BookingDatetimeBinding extends PickerBinding implements ClickHandler.ClickCallback, ValueChangeHandler.ValueChangeCallback {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have ids but no binding expressions fill slots 8 to 10 of the 11-slot bindings
     * array, after the bound views.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title_booking_datetime, 8);
        sViewsWithIds.put(R.id.separator, 9);
        sViewsWithIds.put(R.id.time_picker_layout, 10);
    }

    private final ConstraintLayout rootLayout;
    /**
     * Each listener carries the id that handleClick switches on, and the field names do not match
     * where the listeners are attached. cancelClickListener (id 6) goes on confirmButton and calls
     * confirm(). dateClickListener (id 1) goes on subtitleText and calls requestClose().
     * timeClickListener (id 2) goes on labelText and calls retry().
     */
    private final View.OnClickListener cancelClickListener;

    /**
     * Picker listeners are also crossed by name. hourPickerListener (id 4) sits on minutePicker
     * and calls setHourIndex. minutePickerListener (id 5) sits on secondPicker and calls
     * setMinuteIndex. secondPickerListener (id 3) sits on hourPicker and calls setDateIndex.
     */
    private final NumberPicker.OnValueChangeListener hourPickerListener;

    private final View.OnClickListener dateClickListener;
    private final NumberPicker.OnValueChangeListener minutePickerListener;
    private final NumberPicker.OnValueChangeListener secondPickerListener;
    private final View.OnClickListener timeClickListener;

    /**
     * Bits 0x1 to 0x40 mark LiveData slots 0 to 6, 0x80 marks a view-model change, and 0x100 marks
     * a full invalidation, which also attaches the listeners. The field starts at -1, but the
     * constructor's invalidateAll replaces it with 0x100.
     */
    private long dirtyFlags = -1L;

    public BookingDatetimeBinding(@NonNull DataBindingComponent bindingComponent,
                                  @NonNull View root) {

        // mapBindings walks the root's view tree and fills 11 slots, placing bound views by their
        // layout tags and the others by sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private BookingDatetimeBinding(DataBindingComponent bindingComponent, View root,
                                   Object[] bindings) {

        // The 7 is the number of local observable slots, matching ids 0 to 6 used by
        // updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 7
                , (TextView) bindings[3]
                , (TextView) bindings[1]
                , (Button) bindings[7]
                , (NumberPicker) bindings[4]
                , (NumberPicker) bindings[5]
                , (NumberPicker) bindings[6]
                , (TextView) bindings[2]
                , (View) bindings[9]
                , (LinearLayout) bindings[10]
                , (TextView) bindings[8]
        );

        // mapBindings only needs the layout's binding tags to find these views, so each tag is
        // cleared once its view is resolved.
        titleText.setTag(null);
        subtitleText.setTag(null);
        confirmButton.setTag(null);
        hourPicker.setTag(null);
        minutePicker.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        secondPicker.setTag(null);
        labelText.setTag(null);

        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        cancelClickListener = new jp.co.bellavex.elrirel.listeners.ClickHandler(this, 6);
        hourPickerListener = new jp.co.bellavex.elrirel.listeners.ValueChangeHandler(this, 4);
        dateClickListener = new jp.co.bellavex.elrirel.listeners.ClickHandler(this, 1);
        minutePickerListener = new jp.co.bellavex.elrirel.listeners.ValueChangeHandler(this, 5);
        secondPickerListener = new jp.co.bellavex.elrirel.listeners.ValueChangeHandler(this, 3);
        timeClickListener = new jp.co.bellavex.elrirel.listeners.ClickHandler(this, 2);

        // The listeners must exist before this call, because the first pass runs with flag 0x100
        // and attaches them to the views.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true from construction until the first executeBindings, and again whenever
            // any bit is set afterwards.
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flags are assigned rather than ORed. 0x100 alone is enough, because every mask
            // in executeBindings includes it, so every read and apply block runs.
            dirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration, so the handler names do
        // not describe the content. Slot 0 is the title color, 1 enabled, 2 date values, 3 retry
        // visibility, 4 title, 5 hour values and 6 minute values.
        switch (localFieldId) {
            case 0:
                return onChangeHourValue((LiveData<Integer>) object, fieldId);
            case 1:
                return onChangeDatetimeEnabled((LiveData<Boolean>) object, fieldId);
            case 2:
                return onChangeMinuteValue((LiveData<PickerValues>) object, fieldId);
            case 3:
                return onChangeDateValue((LiveData<Visibility>) object, fieldId);
            case 4:
                return onChangeTitleText((LiveData<String>) object, fieldId);
            case 5:
                return onChangeSecondValue((LiveData<PickerValues>) object, fieldId);
            case 6:
                return onChangeCancelEnabled((LiveData<PickerValues>) object, fieldId);
        }
        // An unknown slot reports no change, so nothing is marked dirty.
        return false;
    }

    private boolean onChangeDatetimeEnabled(LiveData<Boolean> datetimeEnabled, int fieldId) {
        // Only field id 0, the whole-value change a LiveData reports, marks the binding dirty. Any
        // other id is ignored and returns false. The handlers below follow the same pattern.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTitleText(LiveData<String> titleText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeHourValue(LiveData<Integer> hourValue, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMinuteValue(LiveData<PickerValues> minuteValue, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSecondValue(LiveData<PickerValues> secondValue, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCancelEnabled(LiveData<PickerValues> cancelEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDateValue(LiveData<Visibility> dateValue, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 24 is the viewModel variable id. Any other id returns false, so the caller learns the
        // variable does not belong to this layout.
        if (24 == variableId) {
            setViewModel((DatetimeViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void handleClick(int resourceId, View tappedView) {
        // These ids match the ones given to ClickHandler in the constructor. With a null view
        // model, a tap does nothing.
        switch (resourceId) {
            case 1: {
                // localize variables for thread safety
                DatetimeViewModel viewModel = this.viewModel;
                boolean viewModelNotNull = viewModel != null;
                if (viewModelNotNull) {
                    viewModel.requestClose();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                DatetimeViewModel viewModel = this.viewModel;
                boolean viewModelNotNull = viewModel != null;
                if (viewModelNotNull) {
                    viewModel.retry();
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                DatetimeViewModel viewModel = this.viewModel;
                boolean viewModelNotNull = viewModel != null;
                if (viewModelNotNull) {
                    viewModel.confirm();
                }
                break;
            }
        }
    }

    public void setViewModel(@Nullable DatetimeViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // Setting 0x80 makes the next pass re-read all seven LiveData values from the new view
            // model's selection and re-register each slot.
            dirtyFlags |= 0x80L;
        }
        // Notifies observers of this binding that property 24 changed, then schedules a rebind.
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public final void handleValueChange(int resourceId, NumberPicker picker, int oldValue, int newValue) {
        // These ids match the ValueChangeHandler construction. Only newValue is forwarded, and
        // nothing is called when the view model is null.
        switch (resourceId) {
            case 3: {
                // localize variables for thread safety
                DatetimeViewModel viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelNotNull = viewModel != null;
                if (viewModelNotNull) {
                    viewModel.setDateIndex(newValue);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                DatetimeViewModel viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelNotNull = viewModel != null;
                if (viewModelNotNull) {
                    viewModel.setHourIndex(newValue);
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                DatetimeViewModel viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelNotNull = viewModel != null;
                if (viewModelNotNull) {
                    viewModel.setMinuteIndex(newValue);
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are taken and cleared under the lock. Changes that arrive while views are
        // updating set fresh bits and get their own pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The field is read once, so the whole pass uses a single view model even if setViewModel
        // runs meanwhile.
        DatetimeViewModel viewModel = this.viewModel;

        // These defaults reach the views only when the matching apply block runs, and each apply
        // block uses the same mask as its read block.
        boolean datetimeEnabled = false;
        int titleTextTextColor = 0;
        String title = null;
        PickerValues dateValues = null;
        PickerValues hourValues = null;
        PickerValues minuteValues = null;
        Visibility retryVisibility = null;

        // 0x1ff is the union of all nine bits. A null view model or null selection gives null
        // LiveData, which leaves the defaults above in place.
        if ((dirtyFlags & 0x1ffL) != 0) {
            DatetimeState selection = (viewModel != null) ? viewModel.getSelection() : null;

            // Each mask is one LiveData bit plus 0x180. For example, a change to the enabled
            // LiveData sets 0x2. A pass with flags 0x2 enters only the 0x182 block, re-registers
            // enabled as slot 1 and reads it, then enables or disables the button and three
            // pickers.
            if ((dirtyFlags & 0x181L) != 0L) {
                LiveData<Integer> color = selection != null ? selection.getTitleColor() : null;
                // Registering under slot 0 routes later changes of this LiveData to onFieldChange
                // with localFieldId 0.
                this.updateLiveDataRegistration(0, color);
                // safeUnbox of null gives 0 here, and false for the Boolean below.
                titleTextTextColor = ViewDataBinding.safeUnbox(color != null ? color.getValue() : null);
            }
            if ((dirtyFlags & 0x182L) != 0L) {
                LiveData<Boolean> enabled = selection != null ? selection.getEnabled() : null;
                this.updateLiveDataRegistration(1, enabled);
                datetimeEnabled = ViewDataBinding.safeUnbox(enabled != null ? enabled.getValue() : null);
            }
            if ((dirtyFlags & 0x184L) != 0L) {
                LiveData<PickerValues> values = selection != null ? selection.getDateValues() : null;
                this.updateLiveDataRegistration(2, values);
                dateValues = values != null ? values.getValue() : null;
            }
            if ((dirtyFlags & 0x188L) != 0L) {
                LiveData<Visibility> visibility = selection != null ? selection.getRetryVisibility() : null;
                this.updateLiveDataRegistration(3, visibility);
                retryVisibility = visibility != null ? visibility.getValue() : null;
            }
            if ((dirtyFlags & 0x190L) != 0L) {
                LiveData<String> text = selection != null ? selection.getTitle() : null;
                this.updateLiveDataRegistration(4, text);
                title = text != null ? text.getValue() : null;
            }
            if ((dirtyFlags & 0x1a0L) != 0L) {
                LiveData<PickerValues> values = selection != null ? selection.getHourValues() : null;
                this.updateLiveDataRegistration(5, values);
                hourValues = values != null ? values.getValue() : null;
            }
            if ((dirtyFlags & 0x1c0L) != 0L) {
                LiveData<PickerValues> values = selection != null ? selection.getMinuteValues() : null;
                this.updateLiveDataRegistration(6, values);
                minuteValues = values != null ? values.getValue() : null;
            }
        }
        // Title text and color are applied separately, so a color change alone does not reset the
        // text.
        if ((dirtyFlags & 0x190L) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, title);
        }
        if ((dirtyFlags & 0x181L) != 0L) {
            this.titleText.setTextColor(titleTextTextColor);
        }
        // Only a full invalidation attaches listeners. View-model and LiveData changes leave them
        // in place, and the listeners read this.viewModel when an event fires.
        if ((dirtyFlags & 0x100L) != 0L) {
            BindingAdaptersKt.setClickListener(this.subtitleText, dateClickListener);
            BindingAdaptersKt.setClickListener(this.confirmButton, cancelClickListener);
            this.hourPicker.setOnValueChangedListener(secondPickerListener);
            this.minutePicker.setOnValueChangedListener(hourPickerListener);
            this.secondPicker.setOnValueChangedListener(minutePickerListener);
            BindingAdaptersKt.setClickListener(this.labelText, timeClickListener);
            // Only hourPicker, which holds the date values, stops wrapping from its last value
            // back to its first.
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                this.hourPicker.setWrapSelectorWheel(false);
            }
        }
        // One enabled value drives the confirm button and all three pickers together.
        if ((dirtyFlags & 0x182L) != 0L) {
            this.confirmButton.setEnabled(datetimeEnabled);
            this.hourPicker.setEnabled(datetimeEnabled);
            this.minutePicker.setEnabled(datetimeEnabled);
            this.secondPicker.setEnabled(datetimeEnabled);
        }
        // Each picker shows the values it reports back for: hourPicker the date values,
        // minutePicker the hour values and secondPicker the minute values.
        if ((dirtyFlags & 0x184L) != 0L) {
            BindingAdaptersKt.setPickerValues(this.hourPicker, dateValues);
        }
        if ((dirtyFlags & 0x1a0L) != 0L) {
            BindingAdaptersKt.setPickerValues(this.minutePicker, hourValues);
        }
        if ((dirtyFlags & 0x1c0L) != 0L) {
            BindingAdaptersKt.setPickerValues(this.secondPicker, minuteValues);
        }
        if ((dirtyFlags & 0x188L) != 0L) {
            // The retry visibility controls labelText, and tapping that label calls retry().
            BindingAdaptersKt.setVisibilityState(this.labelText, retryVisibility);
        }
    }

}
