/*
 * Binds a CheckBoxRowViewModel to a row made of a layout, a text view and a check box. The row
 * text comes from the view model, the check box state comes from its checked LiveData, and a click
 * on the row layout calls toggle() on that view model. Bits in mDirtyFlags record what changed:
 * 0x1 for the checked LiveData, 0x4 for a new row view model, and 0x8 for a full rebind.
 * executeBindings() takes and clears the bits and updates only the views whose masks they hit.
 * setVariable() accepts two ids, one for each view model type.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import lib.lifecycle.livedata.NonNullMutableLiveData;
import jp.co.bellavex.elrirel.activity.bookingchange.filter.CheckBoxRowViewModel;
import jp.co.bellavex.elrirel.activity.bookingchange.filter.FilterViewModel;
import jp.co.bellavex.elrirel.listeners.ClickHandler;

public class CheckBoxRowBinding extends RouteOptionBinding implements ClickHandler.ClickCallback {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  private final RelativeLayout rowLayout;

  private final TextView rowText;

  private long mDirtyFlags = -1L;
    private final View.OnClickListener rowClickListener;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  public CheckBoxRowBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private CheckBoxRowBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 1 is the single observed LiveData slot. The check box at index 2 goes to the base class,
    // which holds it as mCheckBox; index 0 is the row layout and index 1 is the text.
    super(bindingComponent, root, 1
        , (CheckBox) bindings[2]
        );
    this.mCheckBox.setTag(null);
    this.rowLayout = (RelativeLayout) bindings[0];
    this.rowLayout.setTag(null);
    this.rowText = (TextView) bindings[1];
    this.rowText.setTag(null);
    setRootTag(root);
      this.rowClickListener = new ClickHandler(this, 1);
    // Schedules the first full pass with bit 0x8, which every mask in executeBindings() contains.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x8L;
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
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // Any id other than 24 and 8 returns false and changes nothing.
    if (24 == variableId) {
      setRowListener((FilterViewModel) variable);
    }
    else    if (8 == variableId) {
      setRowViewModel((CheckBoxRowViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setRowViewModel(CheckBoxRowViewModel RouteOption) {
    this.mRouteOptionItem = RouteOption;
    synchronized(this) {
        // Bit 0x4 is in masks 0xd and 0xc, so a new view model re-reads the text and re-registers
        // the checked LiveData. It leaves the click listener alone, since only a full pass
        // attaches it.
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(8);
    super.requestRebind();
  }

  public void setRowListener(FilterViewModel RouteOption) {
    // Stores the value only: no bit is set and no rebind is requested.
    this.mRouteOption = RouteOption;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeChecked((NonNullMutableLiveData<java.lang.Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeChecked(NonNullMutableLiveData<java.lang.Boolean> Checked, int fieldId) {
    // Only fieldId 0 marks bit 0x1; returning true makes the base class request a rebind.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    CheckBoxRowViewModel routeOptionItem = mRouteOptionItem;
    NonNullMutableLiveData<java.lang.Boolean> Checked = null;
    java.lang.Boolean checkedGet = null;
    java.lang.String routeOptionItemRowText = null;
    boolean checked = false;

    // 0xd covers the checked bit, a new view model and a full pass. Example: only the checked
    // state changed, so dirtyFlags is 0x1. Then 0xd & 0x1 is nonzero, so the state is read and set
    // on the box, while 0xc & 0x1 is 0, so the text is neither read nor set.
    if ((dirtyFlags & 0xdL) != 0) {
                // read routeOptionItem.rowText
                routeOptionItemRowText = (dirtyFlags & 0xcL) != 0
                    ? routeOptionItem != null ? routeOptionItem.getRowText() : null : null;

            // read routeOptionItem.checkedState
            Checked = routeOptionItem != null ? routeOptionItem.getCheckedState() : null;
            // Re-registration points slot 0 at the current view model's LiveData, or drops
            // observation when that is null, so later toggles reach onChangeChecked().
            updateLiveDataRegistration(0, Checked);

                // read routeOptionItem.checkedState.getValue()
                checkedGet = Checked != null ? Checked.getValue() : null;
                // safeUnbox() unboxes, so a null state or null view model shows the box unchecked.
                checked = ViewDataBinding.safeUnbox(checkedGet);
    }
    if ((dirtyFlags & 0xdL) != 0) {
        androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mCheckBox, checked);
    }
    if ((dirtyFlags & 0x8L) != 0) {
        // The listener reads mRouteOptionItem at click time, so setting a later view model needs
        // no reattach.
        this.rowLayout.setOnClickListener(this.rowClickListener);
    }
    if ((dirtyFlags & 0xcL) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rowText, routeOptionItemRowText);
    }
  }

  @Override
  public final void handleClick(int sourceId , android.view.View callbackArg_0) {
    // routeOptionItem != null
    boolean routeOptionItemJavaLangObjectNull = false;
    CheckBoxRowViewModel routeOptionItem = mRouteOptionItem;

    routeOptionItemJavaLangObjectNull = (routeOptionItem) != (null);
    if (routeOptionItemJavaLangObjectNull) {
        // A null view model makes the click do nothing. sourceId is not checked, because the row
        // layout is the only view given a ClickHandler.
        routeOptionItem.toggle();
    }
  }
}
