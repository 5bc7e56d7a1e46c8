/*
 * Keeps the place-detail form and a FormViewModel in step in both directions. Changes to observed
 * LiveData, and a replaced view model, set bits in mDirtyFlags. executeBindings later copies those
 * bits, re-reads only the sources whose masks they hit, re-registers observers on the current
 * LiveData and pushes the values into the views. In the other direction, text watchers attached on
 * the first full pass call the four InverseBindingListener fields, which write typed text back
 * into the view model's MutableLiveData. Taps reach the view model through the two ClickHandler
 * callbacks and handleClick, and the constructor must fill every view field before invalidateAll
 * schedules that first pass.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import h.a.a.a.a.text.Visibility;
import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.activity.place.input.DisplayState;
import jp.co.bellavex.elrirel.activity.form.input.FormViewModel;
import jp.co.bellavex.elrirel.listeners.ClickHandler;


/**
 * Binds the pickup and dropoff form to a FormViewModel, two-way for the four address and
 * title inputs. Each bit of mDirtyFlags marks one input that needs re-reading; bit 0x2000 is the
 * view model itself and bit 0x4000 is the one-time listener setup.
 */
public class ActivityPlaceDetailBindingImpl extends ActivityPlaceDetailBinding implements ClickHandler.ClickCallback {

    /**
     * Set to null in the static block, so mapBindings is given no included layouts to bind.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Built once in the static block and shared by every instance; in the shown code only the
     * public constructor reads it, when it calls mapBindings.
     */
    private static final SparseIntArray sViewsWithIds;

    /**
     * Two-way binding for inputSecond: typed text is pushed into the view model's pickup address.
     * Nothing is written if the view model or its LiveData is null.
     */
    private InverseBindingListener mboundView3androidTextAttrChanged = new InverseBindingListener() {
        // Called by the text watcher that the 0x4000 pass attaches to inputSecond, so nothing
        // reaches the view model until the first full executeBindings has run.
        @Override
        public void onChange() {
            String inputSecondTextString = TextViewBindingAdapter.getTextString(inputSecond);
            // The field is read once into a local, so the null check and the write below use the
            // same view model even if setViewModel replaces it meanwhile.
            FormViewModel currentViewModel = viewModel;
            boolean viewModelPickupAddressJavaLangObjectNull = (currentViewModel != null);
            if (viewModelPickupAddressJavaLangObjectNull) {
                MutableLiveData<String> pickupAddressLiveData = currentViewModel.getPickupAddress();
                boolean pickupAddressLiveDataNull = (pickupAddressLiveData != null);
                if (pickupAddressLiveDataNull) {
                    // Setting the value fires this binding's observer in slot 0, which sets bit
                    // 0x1; the next pass sets the same string back on inputSecond, and that
                    // setText skips matching text, so typing does not loop.
                    pickupAddressLiveData.setValue(inputSecondTextString);
                }
            }
        }
    };

    /**
     * Two-way binding for inputFirst, writing into the dropoff address.
     */
    private InverseBindingListener mboundView5androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Same pattern as the pickup listener: inputFirst's text goes to getDropoffAddress,
            // and nothing is written when the view model or that LiveData is null.
            String inputFirstTextString = TextViewBindingAdapter.getTextString(inputFirst);
            FormViewModel currentViewModel = viewModel;
            boolean viewModelDropoffAddressJavaLangObjectNull = (currentViewModel != null);
            if (viewModelDropoffAddressJavaLangObjectNull) {
                MutableLiveData<String> dropoffAddressLiveData = currentViewModel.getDropoffAddress();
                boolean dropoffAddressLiveDataNull = (dropoffAddressLiveData != null);
                if (dropoffAddressLiveDataNull) {
                    // The write reaches onChangeDropoffAddress through slot 3 and sets bit 0x8, so
                    // the next pass hands the same text back to inputFirst.
                    dropoffAddressLiveData.setValue(inputFirstTextString);
                }

            }

        }
    };

    /**
     * Two-way binding for inputThird, writing into the pickup title.
     */
    private InverseBindingListener mboundView6androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads inputThird, the same EditText whose hint and background come from displayState
            // rather than from the view model.
            String inputFifthTextString = TextViewBindingAdapter.getTextString(inputThird);
            FormViewModel currentViewModel = viewModel;
            boolean viewModelPickupTitleJavaLangObjectNull = (currentViewModel != null);
            if(viewModelPickupTitleJavaLangObjectNull) {
                MutableLiveData<String> pickupTitleLiveData = currentViewModel.getPickupTitle();
                boolean pickupTitleLiveDataNull = (pickupTitleLiveData != null);
                if (pickupTitleLiveDataNull) {
                    // This LiveData is observed in slot 9, bit 0x200, whose pass writes
                    // pickupTitle back into inputThird.
                    pickupTitleLiveData.setValue(inputFifthTextString);
                }
            }

        }

    };

    /**
     * Two-way binding for inputFourth, writing into the dropoff title.
     */
    private InverseBindingListener mboundView7androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads inputFourth; its only bound property is the dropoff title.
            String inputSixthTextString = TextViewBindingAdapter.getTextString(inputFourth);
            FormViewModel currentViewModel = viewModel;
            boolean viewModelDropoffTitleJavaLangObjectNull = (currentViewModel != null);
            if(viewModelDropoffTitleJavaLangObjectNull) {
                MutableLiveData<String> dropoffTitleLiveData = currentViewModel.getDropoffTitle();
                boolean dropoffTitleLiveDataNull = (dropoffTitleLiveData != null);
                if (dropoffTitleLiveDataNull) {

                    // Observed in slot 5, so this write sets bit 0x20 and the mask 0x6020 re-sets
                    // inputFourth.
                    dropoffTitleLiveData.setValue(inputSixthTextString);
                }

            }

        }
    };

    /**
     * Starts with every bit set, so the first executeBindings pass reads every source even before
     * invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;

        // Maps layout ids that have no binding expression to their slots in the bindings array
        // from mapBindings; slots 14 to 29 must match the indices used in the private constructor.
        sViewsWithIds = new SparseIntArray();
        // Example: pickup_start_separator lands in bindings[14], which the private constructor
        // passes to the base class as a plain View.
        sViewsWithIds.put(R.id.pickup_start_separator, 14);
        sViewsWithIds.put(R.id.pickup_inner_separator01, 15);
        sViewsWithIds.put(R.id.pickup_inner_separator02, 16);
        sViewsWithIds.put(R.id.pickup_lower_separator, 17);
        sViewsWithIds.put(R.id.dropoff_start_separator, 18);
        sViewsWithIds.put(R.id.dropoff_inner_separator, 19);
        sViewsWithIds.put(R.id.dropoff_end_separator, 20);
        sViewsWithIds.put(R.id.pickup_address, 21);
        sViewsWithIds.put(R.id.pickup_address_image_view, 22);
        sViewsWithIds.put(R.id.pickup_address_title, 23);
        sViewsWithIds.put(R.id.pickup_meeting_spot_title, 24);
        sViewsWithIds.put(R.id.dropoff_address, 25);
        sViewsWithIds.put(R.id.dropoff_address_image_view, 26);
        sViewsWithIds.put(R.id.dropoff_address_title, 27);
        sViewsWithIds.put(R.id.dropoff_building_name_title, 28);
        sViewsWithIds.put(R.id.dropoff_meeting_spot_title, 29);

    }

    /**
     * Taken from bindings[0]; in the shown code it is used only to clear its tag in the
     * constructor.
     */
    @NonNull
    private final ScrollView scrollView;

    /**
     * Taken from bindings[1]; like scrollView, it is used only to clear its tag in the
     * constructor.
     */
    @NonNull
    private final ConstraintLayout rootLayout2;

    /**
     * Built as a ClickHandler with id 1 and attached to layoutContent in the 0x4000 pass; id 1 is
     * the pickup branch of handleClick.
     */
    private final View.OnClickListener mCallback1;
    /**
     * Built with id 2 and attached to submitButton, so a tap on the submit button reaches the
     * dropoff branch of handleClick.
     */
    private final View.OnClickListener mCallback2;


    /**
     * mapBindings walks the inflated root and collects its views into an array of 30 slots, which
     * the private constructor unpacks.
     */
    public ActivityPlaceDetailBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 30 here is the size of the bindings array and must cover the highest slot index,
        // which is 29.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    /**
     * Each onChange method handles only fieldId 0, a change of the whole LiveData value, and sets
     * that source's dirty bit. The bits are 0x1 pickup address, 0x2 hint, 0x4 background, 0x8
     * dropoff address, 0x10 submit, 0x20 dropoff title, 0x40 title, 0x80 second group, 0x100
     * colour, 0x200 pickup title, 0x400 value text, 0x800 first group and 0x1000 summary.
     */
    private boolean onChangePickupAddress(MutableLiveData<String> viewModelPickupAddress, int fieldId) {
        // Any other fieldId returns false and sets no bit, so no rebind follows.
        if(fieldId == 0) {
            // The lock makes the read-modify-write on the long atomic, since these callbacks and
            // executeBindings both change mDirtyFlags.
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            // Returning true tells the base class that the change matters, and it then requests a
            // rebind.
            return true;
        } else {
            return false;
        }
    }

    /**
     * Example: a new dropoff address sets 0x8; in the pass, 0x8 & 0x7dd6 is 0, so displayState is
     * not fetched, but 0x8 & 0x6008 is nonzero, so only inputFirst is re-read and set.
     */
    private boolean onChangeDropoffAddress(MutableLiveData<String> viewModelDropoffAddress, int fieldId) {
        if(fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 0x200 is matched only by the mask 0x6200, which re-sets inputThird's text.
     */
    private boolean onChangePickupTitle(MutableLiveData<String> viewModelPickupTitle, int fieldId) {
        if(fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 512L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 0x20 is matched by 0x6020, which re-sets inputFourth's text.
     */
    private boolean onChangeDropoffTitle(MutableLiveData<String> viewModelDropoffTitle, int fieldId) {
        if(fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 32L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 0x400 is matched by 0x6400, which sets the text of the view named summaryValue.
     */
    private boolean onChangeValueText(LiveData<String> title, int fieldId) {
        if(fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1024L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 0x100 is matched by 0x6100, which sets the text colour of the summaryValue view through
     * setTextColorRes.
     */
    private boolean onChangeValueColor(LiveData<Integer> title, int fieldId) {
        if(fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 256L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 0x800 is matched by 0x6800, which applies this value to groupSecond.
     */
    private boolean onChangeFirstGroupVisibility(LiveData<Visibility> title, int fieldId) {
        if(fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2048L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 0x1000 is matched by 0x7000, which is 0x1000, 0x2000 and 0x4000 together, and writes
     * into valueView.
     */
    private boolean onChangeSummaryValue(LiveData<String> title, int fieldId) {
        if(fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4096L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 0x4 is matched by 0x6004, which sets the background of both inputThird and summaryNote.
     */
    private boolean onChangeBackgroundRes(LiveData<Integer> title, int fieldId) {
        if(fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 0x2 is matched by 0x6002, which sets or clears inputThird's hint.
     */
    private boolean onChangeHintRes(LiveData<Integer> title, int fieldId) {
        if(fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 0x80 is matched by 0x6080, which applies this value to groupFirst.
     */
    private boolean onChangeSecondGroupVisibility(LiveData<Visibility> title, int fieldId) {
        if(fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 128L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 0x40 is matched by 0x6040, which sets titleView's text.
     */
    private boolean onChangeTitle(LiveData<String> title, int fieldId) {
        if(fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 64L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 0x10 is matched by 0x6010, which enables or disables submitButton.
     */
    private boolean onChangeSubmitEnabled(LiveData<Boolean> title, int fieldId) {
        if(fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 16L;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first pass, because the constructor leaves 0x4000
            // set; after that only when a change or setViewModel has set a bit since the last
            // pass.
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only 0x4000; executeBindings treats that bit as part of every source mask, so
            // all sources are still re-read.
            this.mDirtyFlags = 16384L;
        }

        // requestRebind schedules executeBindings for later rather than running it here, so calls
        // made in quick succession share one pass.
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field ids here are the same slots passed to updateLiveDataRegistration in
        // executeBindings; changing one without the other sends a change to the wrong handler.
        switch (localFieldId) {
            // Slot 0 is the one registered for viewModel.pickupAddress in executeBindings; the
            // casts are unchecked, so each slot must hold the type named in its case.
            case 0:
                return this.onChangePickupAddress((MutableLiveData<String>) object, fieldId);
            case 1:
                return this.onChangeHintRes((LiveData<Integer>) object, fieldId);
            case 2:
                return this.onChangeBackgroundRes((LiveData<Integer>) object, fieldId);
            case 3:
                return this.onChangeDropoffAddress((MutableLiveData<String>) object, fieldId);
            case 4:
                return this.onChangeSubmitEnabled((LiveData<Boolean>) object, fieldId);
            case 5:
                return this.onChangeDropoffTitle((MutableLiveData<String>) object, fieldId);
            case 6:
                return this.onChangeTitle((LiveData<String>) object, fieldId);
            case 7:
                return this.onChangeSecondGroupVisibility((LiveData<Visibility>) object, fieldId);
            case 8:
                return this.onChangeValueColor((LiveData<Integer>) object, fieldId);
            case 9:
                return this.onChangePickupTitle((MutableLiveData<String>) object, fieldId);
            case 10:
                return this.onChangeValueText((LiveData<String>) object, fieldId);
            case 11:
                return this.onChangeFirstGroupVisibility((LiveData<Visibility>) object, fieldId);
            case 12:
                return this.onChangeSummaryValue((LiveData<String>) object, fieldId);
            // executeBindings registers only slots 0 to 12, matching the 13 fields given to the
            // base class, so this branch returns false for anything else.
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Starts as true and turns false only for an id other than 24.
        boolean variableSet = true;
        // 24 is the binding variable id for viewModel and must match the notifyPropertyChanged id
        // in setViewModel. Any other id is rejected by returning false.
        if(24 == variableId) {
            // Null is accepted and clears the view model; a non-null object that is not a
            // FormViewModel fails the cast with a ClassCastException.
            this.setViewModel((FormViewModel)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }


    @Override
    public final void handleClick(int sourceClick, View settingClick) {
        // Ids 1 and 2 are the ones given to the ClickHandler instances in the constructor, and any
        // other id is ignored; with no view model set, a click does nothing.
        switch(sourceClick) {
            case 1:
                if (viewModel != null) {
                    viewModel.onPickupClick();
                }
                break;
            case 2:
                if (viewModel != null) {
                    viewModel.onDropoffClick();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Sets 0x2000 so that every value taken from the view model is re-read on the next pass; all
     * the source masks include that bit.
     */
    public void setViewModel(@Nullable FormViewModel placeSetting) {
        // Null is allowed; the next pass then reads null for every source, unregisters all 13
        // slots and writes null, 0 or false into the views.
        this.viewModel = placeSetting;
        synchronized (this) {
            this.mDirtyFlags |= 8192L;
        }

        // Notifies observers of this binding about id 24, the same id that setVariable accepts.
        this.notifyPropertyChanged(24);
        // Schedules the pass; the 0x2000 bit set above makes it re-read every source.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so any change that arrives during this
        // pass is kept for the next one.
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }


        // These defaults reach a view only when that view's mask matches; views whose bits are
        // clear are not written at all in this pass.
        int hint = 0;
        String pickupAddress = null;
        Integer backgroundRes = null;
        String dropoffAddress = null;
        boolean submitEnabled = false;
        String pickupTitle = null;
        String title = null;
        Visibility firstGroupVisibility = null;
        String summaryValue = null;
        String dropoffTitle = null;
        Integer valueColor = null;
        Visibility secondGroupVisibility = null;
        String valueText = null;
        DisplayState displayState = null;
        // Example: after setViewModel, dirtyFlags is 0x2000; 0x2000 & 0x7dd6 is nonzero, so
        // displayState is fetched, and since every mask contains 0x2000, all thirteen sources are
        // re-read and re-registered.
        FormViewModel selectedViewModel = viewModel;

        // 0x7fff covers every bit. Each mask below combines its own source bit with 0x2000 (view
        // model) and 0x4000 (invalidate all). For example, the title uses 0x6040, which is 0x40,
        // 0x2000 and 0x4000.
        if (((0x7fffL & dirtyFlags) != 0)) {


            // 0x7dd6 is the union of the masks for sources reached through displayState, so
            // displayState is fetched only when one of them is dirty.
            if ((dirtyFlags & 0x7dd6L) != 0) {
                // read viewModel != null ? viewModel.getDisplayState() : null
                displayState = selectedViewModel != null ? selectedViewModel.getDisplayState() : null;

                // If only 0x40 is set, this is the only block entered in the displayState branch;
                // displayState is still fetched because 0x40 is part of 0x7dd6.
                if ((dirtyFlags & 0x6040L) != 0) {
                    // read displayState.title
                    LiveData<String> displayStateTitleLiveData = displayState != null ? displayState.getTitle() : null;
                    // Re-registering swaps the observer to the current LiveData, or drops it when
                    // the result is null, so a replaced view model or display state stops sending
                    // changes.
                    updateLiveDataRegistration(6, displayStateTitleLiveData);


                    // A null LiveData leaves title as null, and that null is passed to setText on
                    // titleView below.
                    if (displayStateTitleLiveData != null) {
                        // read displayState.title.getValue()
                        title = (String) displayStateTitleLiveData.getValue();
                    }
                }
                // The second group's value is applied to groupFirst and the first group's value to
                // groupSecond, further down.
                if ((dirtyFlags & 0x6080L) != 0) {
                    // read displayState.secondGroupVisibility
                    LiveData<Visibility> secondGroupVisibilityLiveData = displayState != null ? displayState.getSecondGroupVisibility() : null;
                    // Slot 7 pairs with onChangeSecondGroupVisibility, so later changes set bit
                    // 0x80.
                    updateLiveDataRegistration(7, secondGroupVisibilityLiveData);



                    if (secondGroupVisibilityLiveData != null) {
                        // read displayState.secondGroupVisibility.getValue()
                        secondGroupVisibility = (Visibility) secondGroupVisibilityLiveData.getValue();
                    }
                }
                if ((dirtyFlags & 0x6100L) != 0) {
                    // read displayState.valueColor
                    LiveData<Integer> valueColorLiveData = displayState != null ? displayState.getValueColor() : null;
                    // Slot 8 pairs with onChangeValueColor and bit 0x100.
                    updateLiveDataRegistration(8, valueColorLiveData);



                    if (valueColorLiveData != null) {
                        // read displayState.valueColor.getValue()
                        valueColor = (Integer) valueColorLiveData.getValue();
                    }
                }
                if ((dirtyFlags & 0x6400L) != 0) {
                    // read displayState.valueText
                    LiveData<String> valueTextLiveData = displayState != null ? displayState.getValueText() : null;
                    // Slot 10 pairs with onChangeValueText and bit 0x400.
                    updateLiveDataRegistration(10, valueTextLiveData);



                    if (valueTextLiveData != null) {
                        // read displayState.valueText.getValue()
                        valueText = (String) valueTextLiveData.getValue();
                    }
                }
                if ((dirtyFlags & 0x6800L) != 0) {
                    // read displayState.firstGroupVisibility
                    LiveData<Visibility> firstGroupVisibilityLiveData = displayState != null ? displayState.getFirstGroupVisibility() : null;
                    // Slot 11 pairs with onChangeFirstGroupVisibility and bit 0x800.
                    updateLiveDataRegistration(11, firstGroupVisibilityLiveData);



                    if (firstGroupVisibilityLiveData != null) {
                        // read displayState.firstGroupVisibility.getValue()
                        firstGroupVisibility = (Visibility) firstGroupVisibilityLiveData.getValue();
                    }
                }
                if ((dirtyFlags & 0x7000L) != 0) {
                    // read displayState.summaryValue
                    LiveData<String> summaryValueLiveData = displayState != null ? displayState.getSummaryValue() : null;
                    // Slot 12 is the highest of the 13 observable fields that the private
                    // constructor declares to the base class.
                    updateLiveDataRegistration(12, summaryValueLiveData);



                    if (summaryValueLiveData != null) {
                        // read displayState.summaryValue.getValue()
                        summaryValue = (String) summaryValueLiveData.getValue();
                    }
                }
                if ((dirtyFlags & 0x6002L) != 0) {
                    // read displayState.hintRes
                    LiveData<Integer> hintResLiveData = displayState != null ? displayState.getHintRes() : null;
                    // Slot 1 pairs with onChangeHintRes and bit 0x2.
                    updateLiveDataRegistration(1, hintResLiveData);



                    // safeUnbox turns a null value into 0, so the hint becomes 0 when nothing is
                    // set.
                    hint = ViewDataBinding.safeUnbox(hintResLiveData != null ? hintResLiveData.getValue() : null);
                }
                if ((dirtyFlags & 0x6004L) != 0) {
                    // read displayState.backgroundRes
                    LiveData<Integer> backgroundResLiveData = displayState != null ? displayState.getBackgroundRes() : null;
                    // Slot 2 pairs with onChangeBackgroundRes and bit 0x4.
                    updateLiveDataRegistration(2, backgroundResLiveData);


                    // backgroundRes stays a boxed Integer, so unlike hint and submitEnabled, a
                    // null value is passed on to setBackgroundRes unchanged.
                    if (backgroundResLiveData != null) {
                        // read displayState.backgroundRes.getValue()
                        backgroundRes = (Integer) backgroundResLiveData.getValue();
                    }
                }
                if ((dirtyFlags & 0x6010L) != 0) {
                    // read displayState.submitEnabled
                    LiveData<Boolean> submitEnabledLiveData = displayState != null ? displayState.isSubmitEnabled() : null;
                    // Slot 4 pairs with onChangeSubmitEnabled and bit 0x10.
                    updateLiveDataRegistration(4, submitEnabledLiveData);



                    // safeUnbox turns a null value into false, so the button is disabled when
                    // nothing is set.
                    submitEnabled = ViewDataBinding.safeUnbox(submitEnabledLiveData != null ? submitEnabledLiveData.getValue() : null);
                }
            }
            // These four sources come straight from the view model, so they sit outside the
            // displayState check.
            if ((dirtyFlags & 0x6008L) != 0) {
                // read viewModel.dropoffAddress
                MutableLiveData<String> dropoffAddressLiveData = selectedViewModel != null ? selectedViewModel.getDropoffAddress() : null;
                // Slot 3, bit 0x8; mboundView5androidTextAttrChanged writes into this same
                // LiveData.
                updateLiveDataRegistration(3, dropoffAddressLiveData);



                if (dropoffAddressLiveData != null) {
                    // read viewModel.dropoffAddress.getValue()
                    dropoffAddress = (String) dropoffAddressLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x6020L) != 0) {
                // read viewModel.dropoffTitle
                MutableLiveData<String> dropoffTitleLiveData = selectedViewModel != null ? selectedViewModel.getDropoffTitle() : null;
                // Slot 5, bit 0x20; mboundView7androidTextAttrChanged writes into this same
                // LiveData.
                updateLiveDataRegistration(5, dropoffTitleLiveData);



                if (dropoffTitleLiveData != null) {
                    // read viewModel.dropoffTitle.getValue()
                    dropoffTitle = (String) dropoffTitleLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x6200L) != 0) {
                // read viewModel.pickupTitle
                MutableLiveData<String> pickupTitleLiveData = selectedViewModel != null ? selectedViewModel.getPickupTitle() : null;
                // Slot 9, bit 0x200; mboundView6androidTextAttrChanged writes into this same
                // LiveData.
                updateLiveDataRegistration(9, pickupTitleLiveData);



                if (pickupTitleLiveData != null) {
                    // read viewModel.pickupTitle.getValue()
                    pickupTitle = (String) pickupTitleLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x6001L) != 0) {
                // read viewModel.pickupAddress
                MutableLiveData<String> pickupAddressLiveData = selectedViewModel != null ? selectedViewModel.getPickupAddress() : null;
                // Slot 0, bit 0x1; mboundView3androidTextAttrChanged writes into this same
                // LiveData.
                updateLiveDataRegistration(0, pickupAddressLiveData);



                if (pickupAddressLiveData != null) {
                    // read viewModel.pickupAddress.getValue()
                    pickupAddress = (String) pickupAddressLiveData.getValue();
                }
            }
        }
        // Runs only after invalidateAll. The click listeners and text watchers are attached once
        // here rather than on every value change.
        if ((dirtyFlags & 0x4000L) != 0) {

            // layoutContent gets mCallback1, so a tap on it reaches handleClick with id 1 and then
            // onPickupClick.
            BindingAdaptersKt.setClickListener(this.layoutContent, (View.OnClickListener) mCallback1);

            // Only the InverseBindingListener is given; the before, on and after callbacks are
            // null, so an edit does nothing but push the text into the view model.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputFirst, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (InverseBindingListener) this.mboundView5androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputSecond, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (InverseBindingListener) this.mboundView3androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputThird, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (InverseBindingListener) this.mboundView6androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputFourth, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (InverseBindingListener) this.mboundView7androidTextAttrChanged);

            // submitButton gets mCallback2, so a tap reaches handleClick with id 2 and then
            // onDropoffClick.
            BindingAdaptersKt.setClickListener(this.submitButton, (View.OnClickListener) mCallback2);
        }
        if ((dirtyFlags & 0x6040L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, title);
        }
        if ((dirtyFlags & 0x6080L) != 0) {

            BindingAdaptersKt.setVisibilityState(this.groupFirst, secondGroupVisibility);
        }
        if ((dirtyFlags & 0x6100L) != 0) {

            // valueColor stays a boxed Integer, so a null value is handed to setTextColorRes as it
            // is.
            BindingAdaptersKt.setTextColorRes(this.summaryValue, valueColor);
        }
        if ((dirtyFlags & 0x6400L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.summaryValue, valueText);
        }
        if ((dirtyFlags & 0x6800L) != 0) {

            BindingAdaptersKt.setVisibilityState(this.groupSecond, firstGroupVisibility);
        }
        if ((dirtyFlags & 0x7000L) != 0) {

            // valueView receives the summaryValue string, while the view named summaryValue gets
            // valueText and valueColor.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueView, summaryValue);
        }
        if ((dirtyFlags & 0x6002L) != 0) {

            // The hint is only set when one of its mask bits is dirty; a 0 from an unset value
            // clears the hint.
            if (hint != 0) {
                this.inputThird.setHint(hint);
            } else {
                this.inputThird.setHint(null);
            }
        }
        if ((dirtyFlags & 0x6200L) != 0) {

            // inputThird takes its text from pickupTitle but its hint and background from
            // displayState, and each source changes only its own property.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputThird, pickupTitle);
        }
        if ((dirtyFlags & 0x6004L) != 0) {

            // Both views share the same background value.
            BindingAdaptersKt.setBackgroundRes(this.inputThird, backgroundRes);
            BindingAdaptersKt.setBackgroundRes(this.summaryNote, backgroundRes);
        }
        if ((dirtyFlags & 0x6020L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputFourth, dropoffTitle);
        }
        if ((dirtyFlags & 0x6010L) != 0) {

            // Example: a submitEnabled LiveData holding null unboxes to false, so the button is
            // disabled.
            this.submitButton.setEnabled(submitEnabled);
        }
        if ((dirtyFlags & 0x6001L) != 0) {

            // TextViewBindingAdapter.setText leaves the view alone when the text already matches,
            // so a value just written back by mboundView3androidTextAttrChanged does not reset the
            // field or fire the watcher again.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputSecond, pickupAddress);
        }
        if ((dirtyFlags & 0x6008L) != 0) {

            // The same matching-text check covers inputFirst, whose typed text comes back here
            // through slot 3.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputFirst, dropoffAddress);
        }
    }

    /**
     * Unpacks the mapBindings array into the base-class view fields and this class's own fields,
     * clears tags, builds the click handlers, then requests the first full pass.
     */
    private ActivityPlaceDetailBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // 13 is the number of observable local fields, ids 0 to 12 in onFieldChange. The array
        // positions must match the order of the ActivityPlaceDetailBinding constructor parameters.
        super(bindingComponent, root, 13
                , (LinearLayout) bindings[6]
                , (TextView) bindings[7]
                , (ConstraintLayout) bindings[25]
                , (ImageView) bindings[26]
                , (TextView) bindings[27]
                , (TextView) bindings[8]
                , (EditText) bindings[9]
                , (TextView) bindings[28]
                , (View) bindings[20]
                , (View) bindings[19]
                , (EditText) bindings[10]
                , (TextView) bindings[29]
                , (View) bindings[18]
                , (Group) bindings[13]
                , (Group) bindings[12]
                , (ConstraintLayout) bindings[21]
                , (ImageView) bindings[22]
                , (TextView) bindings[23]
                , (TextView) bindings[2]
                , (EditText) bindings[4]
                , (TextView) bindings[3]
                , (View) bindings[15]
                , (View) bindings[16]
                , (View) bindings[17]
                , (EditText) bindings[5]
                , (TextView) bindings[24]
                , (View) bindings[14]
                , (Button) bindings[11]
        );

        // Clearing the tags that mapBindings used to find views stops those views from being
        // matched again.
        this.layoutContent.setTag(null);
        this.titleView.setTag(null);
        this.summaryValue.setTag(null);
        this.inputSecond.setTag(null);
        this.inputFirst.setTag(null);
        this.groupSecond.setTag(null);
        this.groupFirst.setTag(null);

        // Slots 0 and 1 are not passed to the base class, so this class keeps them in its own
        // fields.
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);

        this.rootLayout2 = (ConstraintLayout) bindings[1];
        this.rootLayout2.setTag(null);

        this.valueView.setTag(null);
        this.inputThird.setTag(null);
        this.summaryNote.setTag(null);
        this.inputFourth.setTag(null);
        this.submitButton.setTag(null);

        // Tags the root with this binding, so the binding can later be looked up from the root
        // view.
        this.setRootTag(root);

        // listeners
        this.mCallback1 = new ClickHandler(this, 1);
        // Both handlers are final and are set before invalidateAll, whose scheduled 0x4000 pass
        // attaches them to layoutContent and submitButton.
        this.mCallback2 = new ClickHandler(this, 2);
        // invalidate target binding flags
        invalidateAll();
    }

}
