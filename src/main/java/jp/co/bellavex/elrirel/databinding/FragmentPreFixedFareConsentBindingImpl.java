/*
 * Wires the consent layout's views to a FilterViewModel through five dirty bits. setViewModel and
 * invalidateAll set bits and ask for a rebind, and onFieldChange sets the bit for whichever
 * observed LiveData or the included binding changed. executeBindings then takes the bits under the
 * lock, re-reads only the dirty sources, writes the matching views and finally flushes the
 * included layout. Click listeners are fixed at construction and read the view model only when
 * clicked.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.activity.bookingchange.filter.CheckBoxRowViewModel;
import jp.co.bellavex.elrirel.activity.bookingchange.filter.FilterViewModel;
import jp.co.bellavex.elrirel.listeners.ClickHandler;

/**
 * Binds the consent screen to a FilterViewModel: the enabled state drives the button, the items
 * feed the recycler, and the view model is forwarded to the included layout. Three click sources
 * route to selectItem, proceed and skip.
 */
public class FragmentPreFixedFareConsentBindingImpl extends FragmentPreFixedFareConsentBinding implements ClickHandler.ClickCallback {
  /**
   * Declares the one included layout, so mapBindings places its binding object, not a plain view,
   * in slot 6.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Views that have an id but no binding expression go into slots 7 to 10, so the constructor can
   * hand them to the superclass.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    // Eleven binding slots. Index 6 is the included layout placed inside the container at index 2,
    // and indices 7 to 10 are plain views found by id.
    sIncludes = new ViewDataBinding.IncludedLayouts(11);
    sIncludes.setIncludes(2, new String[] {"layout_pre_fixed_fare_consent_is_express_in_future"}, new int[] {6}, new int[] {R.layout.layout_pre_fixed_fare_consent_is_express_in_future});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.layout_pre_fixed_fare_consent, 7);
    sViewsWithIds.put(R.id.layout_title, 8);
    sViewsWithIds.put(R.id.title, 9);
    sViewsWithIds.put(R.id.description, 10);
  }

  // views
  @NonNull
  private final FrameLayout rootLayout;

  /**
   * Slot 2, the parent of the included layout; it only has its tag cleared.
   */
  @NonNull
  private final LinearLayout containerLayout;

  // listeners
  @Nullable
  private final View.OnClickListener clickListenerTwo;

  /**
   * Id 3. It is attached to titleView and calls skip.
   */
  @Nullable
  private final View.OnClickListener clickListenerThree;

  /**
   * Id 1. It is attached to actionView and calls selectItem.
   */
  @Nullable
  private final View.OnClickListener clickListenerOne;

  /**
   * Dirty bits: 0x1 is enabled, 0x2 is the included layout, 0x4 is items, 0x8 is the view model
   * and 0x10 is a full rebind. Starting at -1 leaves every bit set until the first
   * executeBindings.
   */
  private long mDirtyFlags = -1L;

  /**
   * mapBindings fills an 11-slot array that the private constructor casts into fields.
   */
  public FragmentPreFixedFareConsentBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private FragmentPreFixedFareConsentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The local field count of 3 matches the registration slots 0 to 2 dispatched in
    // onFieldChange. The order of these casts must match the superclass constructor parameters.
    super(bindingComponent, root, 3
      , (Button) bindings[4]
      , (RecyclerView) bindings[3]
      , (TextView) bindings[10]
      , (ConstraintLayout) bindings[7]
      , (LinearLayout) bindings[8]
      , (TextView) bindings[5]
      , (LayoutPreFixedFareConsentIsExpressInFutureBinding) bindings[6]
      , (TextView) bindings[1]
      , (TextView) bindings[9]
      );
    this.button.setTag(null);
    this.recyclerView.setTag(null);
    // Slot 0 is the root FrameLayout, kept in this class's own field.
    this.rootLayout = (FrameLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.containerLayout = (LinearLayout) bindings[2];
    this.containerLayout.setTag(null);
    this.titleView.setTag(null);
    // The included binding must be registered as contained so its own rebinds and lifecycle stay
    // tied to this one.
    setContainedBinding(this.includedLayout);
    this.actionView.setTag(null);
    setRootTag(root);
    // listeners
    this.clickListenerTwo = new ClickHandler(this, 2);
    // clickListenerTwo above has id 2; it goes on button and calls proceed. The field names do not
    // follow creation order.
    this.clickListenerThree = new ClickHandler(this, 3);
    this.clickListenerOne = new ClickHandler(this, 1);
    // Requests the first bind. All listeners must already be assigned, because executeBindings
    // reads them.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only the full-rebind bit is set. executeBindings tests masks that include 0x10, so every
        // branch still runs.
        mDirtyFlags = 0x10L;
    }
    // The included layout is invalidated as well, so it reapplies its bindings when
    // executeBindings cascades into it.
    includedLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the included layout counts as pending here too.
    if (includedLayout.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@NonNull LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The included layout gets the same owner so its LiveData observers follow the same lifecycle.
    this.includedLayout.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot passed to updateLiveDataRegistration: 0 for enabled, 2 for items,
    // and 1 for the included layout.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelEnabled((LiveData<Boolean>) object, fieldId);
      case 1 :
        return onChangeIncludedLayout((LayoutPreFixedFareConsentIsExpressInFutureBinding) object, fieldId);
      case 2 :
        return onChangeViewModelItems((LiveData<List<CheckBoxRowViewModel>>) object, fieldId);
    }
    return false;
  }
  /**
   * Slot 0, bit 0x1. This bit is inside the 0x19 mask, which re-reads enabled and updates the
   * button.
   */
  private boolean onChangeViewModelEnabled(LiveData<Boolean> ViewModelEnabled, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 1, bit 0x2. No write branch in executeBindings tests 0x2, so this change only leads to
   * the final executeBindingsOn call.
   */
  private boolean onChangeIncludedLayout(LayoutPreFixedFareConsentIsExpressInFutureBinding IncludedLayout, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 2, bit 0x4. This bit is inside the 0x1c mask, which re-reads the list and hands it to the
   * recycler.
   */
  private boolean onChangeViewModelItems(LiveData<List<CheckBoxRowViewModel>> ViewModelItems, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // Only variable id 24 is accepted. Any other id returns false and leaves state unchanged.
      if (24 == variableId) {
        setViewModel((FilterViewModel) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  /**
   * Bit 0x8 is inside the masks 0x1d, 0x19, 0x1c and 0x18. A new model therefore re-registers both
   * LiveData slots, refreshes the button and the list, and is passed to the included layout.
   */
  public void setViewModel(@Nullable FilterViewModel ViewModel) {
    this.viewModel = ViewModel;
    synchronized(this) {
        mDirtyFlags |= 0x8L;
    }
    // Tells listeners on this binding that variable 24 changed; requestRebind then schedules
    // executeBindings.
    notifyPropertyChanged(24);
    super.requestRebind();
  }

  /**
   * Each source id is fixed by the ClickHandler created in the constructor. A null view model
   * turns the click into a no-op.
   */
  @Override
  public final void handleClick(int sourceId, View view) {
    // The view model is read when the click happens, not when the listeners were attached, so a
    // model set later still receives clicks.
    switch (sourceId) {
      case 1: {
        FilterViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = false;
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
          viewModel.selectItem();
        }
        break;
      }
      case 2: {
        FilterViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = false;
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
          viewModel.proceed();
        }
        break;
      }
      case 3: {
        FilterViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = false;
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
          viewModel.skip();
        }
        break;
      }
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Locals start at false or null and are filled only by a branch whose mask hits.
    boolean ViewModelEnabledValue = false;
    Boolean ViewModelEnabledViewModelGet = null;
    LiveData<Boolean> ViewModelEnabled = null;
    List ViewModelItemsViewModelGetValue = null;
    LiveData<List<CheckBoxRowViewModel>> ViewModelItems = null;
    FilterViewModel viewModel = this.viewModel;

    // The mask 0x1d covers enabled (0x1), items (0x4), the view model (0x8) and full (0x10). The
    // included-layout bit 0x2 alone skips the LiveData reads.
    if ((dirtyFlags & 0x1dL) != 0) {
        // 0x19 is enabled (0x1) plus view model (0x8) plus full rebind (0x10). For example, a pass
        // where only items changed has flags 0x4, so it skips this read and leaves the button
        // alone.
        if ((dirtyFlags & 0x19L) != 0) {
              if (viewModel != null) {
                  // read viewModel.enabled
                  ViewModelEnabled = viewModel.getEnabledState();
              }
              // Re-registering slot 0 moves the observer to the current LiveData. With a null view
              // model this passes null and clears the old observer.
              updateLiveDataRegistration(0, ViewModelEnabled);
              if (ViewModelEnabled != null) {
                // read viewModel.enabled.getValue()
                ViewModelEnabledViewModelGet = ViewModelEnabled.getValue();
              }
              // A null or unset LiveData value unboxes to false, which leaves the button disabled.
              ViewModelEnabledValue = ViewDataBinding.safeUnbox(ViewModelEnabledViewModelGet);
        }
        // 0x1c is items (0x4) plus view model (0x8) plus full rebind (0x10).
        if ((dirtyFlags & 0x1cL) != 0) {
                if (viewModel != null) {
                    // read viewModel.items
                    ViewModelItems = viewModel.getItems();
                }
                // Slot 2 registers like slot 0: passing null removes the observer from the
                // previous list LiveData.
                updateLiveDataRegistration(2, ViewModelItems);
                if (ViewModelItems != null) {
                    // read viewModel.items.getValue()
                    ViewModelItemsViewModelGetValue = ViewModelItems.getValue();
                }
        }
    }
    if ((dirtyFlags & 0x19L) != 0) {
        // Written only under the same 0x19 mask as the read, so the false default is never applied
        // in a pass that did not re-read enabled.
        this.button.setEnabled(ViewModelEnabledValue);
    }
    // Listeners never change, so they are attached only on a full rebind.
    if ((dirtyFlags & 0x10L) != 0) {
        BindingAdaptersKt.setClickListener(this.button, this.clickListenerTwo);
        BindingAdaptersKt.setClickListener(this.titleView, this.clickListenerThree);
        BindingAdaptersKt.setClickListener(this.actionView, this.clickListenerOne);
    }
    if ((dirtyFlags & 0x1cL) != 0) {
        // A null view model, null LiveData or unset value passes a null list to
        // setRecyclerAdapterItem.
        BindingAdaptersKt.setRecyclerAdapterItem(this.recyclerView, ViewModelItemsViewModelGetValue);
    }
    // This runs when the view model changed (0x8) or on a full rebind. A null view model is
    // forwarded as well.
    if ((dirtyFlags & 0x18L) != 0) {
            this.includedLayout.setViewModel(viewModel);
    }
    // Always runs last, so the included layout applies any work that is still pending.
    ViewDataBinding.executeBindingsOn(includedLayout);
  }
}
