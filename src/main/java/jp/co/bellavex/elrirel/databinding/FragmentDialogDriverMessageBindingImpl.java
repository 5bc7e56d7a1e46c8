/*
 * Binds the driver message dialog views to a DriverMessageViewModel with Android data binding. Two
 * LiveData are observed: the message text in slot 0 and ride info in slot 1. Each change, a new
 * view model or a full invalidate ORs a bit into mDirtyFlags and asks for a rebind.
 * executeBindings takes those bits under the lock, re-reads only the LiveData whose masks match,
 * sets the message text, hands the ride info to the included summary binding and runs that child's
 * bindings in the same pass. One click listener, set only on a full invalidate, sends every click
 * to emitCompletion.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.listeners.ClickHandler;
import jp.co.bellavex.elrirel.fragment.dialog.driver_messaage.DriverMessageViewModel;
import jp.co.bellavex.elrirel.rideinfo.RideInfoHolder;

/**
 * Binds the driver message dialog; it contains an included taxi info binding that must be
 * forwarded every lifecycle and rebind call.
 */
public class FragmentDialogDriverMessageBindingImpl extends FragmentDialogDriverMessageBinding implements ClickHandler.ClickCallback {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  /**
   * Stays null: apart from the include, only tagged bound views are mapped.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    // The included summary layout fills slot 4 inside the container at slot 1.
    sIncludes = new ViewDataBinding.IncludedLayouts(5);
    sIncludes.setIncludes(1, new String[] {"layout_message_summary"},
        new int[] {4},
        new int[] {R.layout.layout_message_summary});
    sViewsWithIds = null;
  }
  // views
  private final android.widget.LinearLayout mboundView0;
  /**
   * Holds the include, since it is index 1 in sIncludes; in the cancel dialog the include sits in
   * the root instead.
   */
  private final android.widget.LinearLayout mboundView1;
  private final jp.co.bellavex.elrirel.databinding.LayoutMessageSummaryBinding mboundView4;
  /**
   * Shows the message text read from slot 0.
   */
  private final android.widget.TextView mboundView2;
  /**
   * The only clickable view; it carries mCallback3.
   */
  private final android.widget.Button mboundView3;
  // listeners
  private final View.OnClickListener mCallback3;

  public FragmentDialogDriverMessageBindingImpl(DataBindingComponent bindingComponent, View root) {
    // mapBindings returns five slots: 0 to 3 for the tagged views and 4 for the included summary
    // binding.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private FragmentDialogDriverMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Two LiveData slots: 0 for the message and 1 for the argument data.
    super(bindingComponent, root, 2
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the tag the layout used to mark the view for mapBindings, now that the field holds
    // the view.
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.LinearLayout) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView4 = (jp.co.bellavex.elrirel.databinding.LayoutMessageSummaryBinding) bindings[4];
    // Registers the child so its changes count as pending bindings on this one.
    setContainedBinding(mboundView4);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (android.widget.Button) bindings[3];
    this.mboundView3.setTag(null);
    // Stores this binding on the root so it can be found from the view.
    setRootTag(root);
    // listeners
    mCallback3 = new ClickHandler(this, 1);
    // Runs last because it touches mboundView4 and schedules a pass that reads every view field.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 3 alone still matches the masks 0xd and 0xe, so both LiveData values are read again.
      mDirtyFlags = 0x8L;
    }
    // The child keeps its own flags and has to be invalidated separately.
    mboundView4.invalidateAll();
    // Schedules executeBindings instead of running it, so changes before the next frame share one
    // pass.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Read under the same lock that executeBindings uses to clear the flags.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // A pending child rebind counts as pending for this binding.
    if (mboundView4.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object value) {
    boolean variableSet = true;
    // Other ids return false so callers know the variable does not belong here; a value of another
    // type throws ClassCastException.
    if (24 == variableId) {
      setViewModel((DriverMessageViewModel) value);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(DriverMessageViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Bit 2 is the model; it falls inside both masks, so message and argument data are both
      // refreshed.
      mDirtyFlags |= 0x4L;
    }
    // Tells observers of this binding that property 24 changed.
    notifyPropertyChanged(24);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Cases match the slots passed to updateLiveDataRegistration; other slots report no change.
    switch (localFieldId) {
      case 0 :
        return onChangeMessageData((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
      case 1 :
        // Slot 1 holds the MutableLiveData registered from getArgumentLiveData.
        return onChangeOptionData((androidx.lifecycle.MutableLiveData<RideInfoHolder>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeMessageData(androidx.lifecycle.LiveData<java.lang.String> MessageData, int fieldId) {
    // fieldId 0 is the LiveData's own value; anything else is ignored.
    if (fieldId == 0) {
      synchronized(this) {
          // Worked case: 0x1 & 0xd is 1 but 0x1 & 0xe is 0, so a message change resets only the
          // text and leaves the taxi info alone.
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeOptionData(androidx.lifecycle.MutableLiveData<RideInfoHolder> OptionData, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          // Worked case: 0x2 & 0xe is 2 but 0x2 & 0xd is 0, so only the taxi info is refreshed.
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Without this the child's LiveData would never get a lifecycle owner.
    mboundView4.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public final void handleClick(int sourceId , android.view.View callbackArg_0) {
    // Read once; with no model the click is dropped.
    DriverMessageViewModel viewModel = mViewModel;
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;



    viewModelJavaLangObjectNull = (viewModel) != (null);
    if (viewModelJavaLangObjectNull) {

      // sourceId is not checked: mCallback3, with id 1, is the only listener, so every click here
      // ends in emitCompletion.
      viewModel.emitCompletion();
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Copy and clear happen in one locked step, so a change during this pass sets new bits and
      // gets its own pass.
      mDirtyFlags = 0;
    }
    // Read once, so the pass works from one model reference.
    DriverMessageViewModel viewModel = mViewModel;
    java.lang.String viewModelMessageGetValue = null;
    androidx.lifecycle.LiveData<RideInfoHolder> viewModelOptionData = null;
    androidx.lifecycle.LiveData<java.lang.String> viewModelMessage = null;
    RideInfoHolder viewModelOptionDataGetValue = null;

    // 0xf is all four bits; if none is set, nothing is read or set here and only the child's
    // bindings run below.
    if ((dirtyFlags & 0xfL) != 0) {



      // Mask 0xd is message, model and full invalidate; 0xe is argument data, model and full
      // invalidate.
      if ((dirtyFlags & 0xdL) != 0) {

        if (viewModel != null) {
          // read viewModel.message
          viewModelMessage = viewModel.getMessage();
        }
        // Passing null clears a previous registration if the model went away.
        updateLiveDataRegistration(0, viewModelMessage);


        if (viewModelMessage != null) {
          // read viewModel.message.getValue()
          viewModelMessageGetValue = viewModelMessage.getValue();
        }
      }
      if ((dirtyFlags & 0xeL) != 0) {

        if (viewModel != null) {
          // read viewModel.optionData
          viewModelOptionData = viewModel.getArgumentLiveData();
        }
        // Re-points slot 1 at the current argument LiveData, or at null to drop the old observer.
        updateLiveDataRegistration(1, viewModelOptionData);


        if (viewModelOptionData != null) {
          // read viewModel.optionData.getValue()
          viewModelOptionDataGetValue = viewModelOptionData.getValue();
        }
      }
    }
    if ((dirtyFlags & 0xeL) != 0) {

      // The child then gets null when the model or its argument data is missing.
      this.mboundView4.setTaxiInfo(viewModelOptionDataGetValue);
    }
    if ((dirtyFlags & 0xdL) != 0) {

      TextViewBindingAdapter.setText(this.mboundView2, viewModelMessageGetValue);
    }
    // The listener is set only on a full invalidate.
    if ((dirtyFlags & 8L) != 0) {

      // A later setViewModel sets only 0x4, and 0x4 & 8 is 0, so the listener is not set again
      // until the next full invalidate.
      this.mboundView3.setOnClickListener(mCallback3);
    }
    // Runs the child's pending bindings in the same pass so both update together.
    ViewDataBinding.executeBindingsOn(this.mboundView4);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.message
      flag 1 (0x2L): viewModel.optionData
      flag 2 (0x4L): viewModel
      flag 3 (0x8L): null
    flag mapping end*/
}
