/*
 * Keeps a date label and its container in step with two LiveData sources. Each setter registers
 * its LiveData in a local field slot, stores it, sets its dirty bit and schedules a rebind. Later
 * emissions arrive through onFieldChange, which sets the same bit. executeBindings takes and
 * clears the flags under the lock, reads only the values whose bits are set, and pushes the date
 * to the label and the price value to the container.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import h.a.a.a.a.text.Visibility;

/**
 * Binds a date label and container visibility, each from its own LiveData.
 */
public class LayoutBookingDatetimeOnMapBindingImpl extends LayoutBookingDatetimeOnMapBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  // views
  private final android.widget.LinearLayout mboundView0;

  public LayoutBookingDatetimeOnMapBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Two view slots: 0 is the container and 1 is the label.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private LayoutBookingDatetimeOnMapBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 2 local fields, one per LiveData; the slot indices 0 and 1 passed to
    // updateLiveDataRegistration must stay below this count.
    super(bindingComponent, root, 2
        , (android.widget.TextView) bindings[1]
        );
    // Clearing the tag removes the marker that mapBindings used to locate this view.
    this.label.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets flag 0x4, which matches both masks, so the first pass binds the date and the
    // visibility.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Plain assignment, not OR, so any bits set earlier are replaced, and 0x4 alone already
      // covers both views.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object value) {
    boolean variableSet = true;
    // 3 is the startDate id and 26 the price id; no other ids are handled.
    if (3 == variableId) {
      // A value that is not a LiveData throws ClassCastException here, and the element type is not
      // checked.
      setStartDate((LiveData<org.threeten.bp.OffsetDateTime>) value);
    }
    else if (26 == variableId) {
      setPrice((LiveData<Visibility>) value);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setStartDate(LiveData<org.threeten.bp.OffsetDateTime> StartDate) {
    // Registered before the field is stored so that observers follow the new LiveData.
    updateLiveDataRegistration(0, StartDate);
    this.mStartDate = StartDate;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  public void setPrice(LiveData<Visibility> Price) {
    updateLiveDataRegistration(1, Price);
    this.mPrice = Price;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(26);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateLiveDataRegistration, so 0 is the date and 1 is the
    // price.
    switch (localFieldId) {
      case 0 :
        return onChangeStartDate((LiveData<org.threeten.bp.OffsetDateTime>) object, fieldId);
      case 1 :
        return onChangePrice((LiveData<Visibility>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeStartDate(LiveData<org.threeten.bp.OffsetDateTime> StartDate, int fieldId) {
    // Only field 0, the whole value, marks the date dirty.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangePrice(LiveData<Visibility> Price, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Reading and clearing in one locked step means a setter that runs during binding sets its
      // bit again for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Fields are copied to locals so both values come from one snapshot, even if a setter runs
    // meanwhile.
    LiveData<org.threeten.bp.OffsetDateTime> startDate = mStartDate;
    LiveData<Visibility> price = mPrice;
    org.threeten.bp.OffsetDateTime startDateGetValue = null;
    Visibility priceGetValue = null;

    // Mask 0x5 covers the date and a full invalidate; 0x6 covers the price and a full invalidate.
    if ((dirtyFlags & 0x5L) != 0) {



      if (startDate != null) {
        // read startDate.getValue()
        startDateGetValue = startDate.getValue();
      }
    }
    // For example, after setPrice alone the flags are 0x2, so only the 0x6 branches run and the
    // label text is left unchanged.
    if ((dirtyFlags & 0x6L) != 0) {



      if (price != null) {
        // read price.getValue()
        priceGetValue = price.getValue();
      }
    }
    if ((dirtyFlags & 0x5L) != 0) {

      // A null LiveData or value passes null to the formatter.
      BindingAdaptersKt.setFormattedDate(this.label, startDateGetValue);
    }
    if ((dirtyFlags & 0x6L) != 0) {

      // Visibility of the whole row comes from the price value, not from the label.
      BindingAdaptersKt.setVisibilityState(this.mboundView0, priceGetValue);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): startDate
      flag 1 (0x2L): price
      flag 2 (0x4L): null
    flag mapping end*/
}
