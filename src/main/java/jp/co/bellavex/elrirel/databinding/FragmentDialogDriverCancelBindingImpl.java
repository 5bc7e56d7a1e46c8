/*
 * Connects the driver cancel dialog views to a DriverCancelViewModel through Android data binding.
 * The constructor unpacks five mapped slots, registers the included summary binding as a child,
 * creates two click listeners and marks a full rebind. After that, setViewModel and the LiveData
 * observers that reach onFieldChange only OR bits into mDirtyFlags and request a rebind.
 * executeBindings takes and clears those bits under the lock, re-reads only the LiveData whose
 * masks match, sets the title and the child's taxi info, and runs the child's bindings. Clicks
 * come back through handleClick, which routes them by listener id to the view model.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.fragment.dialog.driver_cancel.DriverCancelViewModel;
import jp.co.bellavex.elrirel.listeners.ClickHandler;
import jp.co.bellavex.elrirel.rideinfo.RideInfoHolder;

/**
 * Binds the driver cancel summary: a title, an included taxi info layout, and two click targets
 * sent to the view model.
 */
public class FragmentDialogDriverCancelBindingImpl extends FragmentDialogDriverCancelBinding
    implements ClickHandler.ClickCallback {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Null, so mapBindings fills only the tagged bound views and the include, with no extra views
   * found by id alone.
   */
  private static final SparseIntArray sViewsWithIds;

  private final LinearLayout summaryLayout;

  /**
   * Keeps its own dirty flags, so invalidateAll, hasPendingBindings, setLifecycleOwner and
   * executeBindings each forward to it by hand.
   */
  private final LayoutMessageSummaryBinding summaryBinding;

  /**
   * Bit 0x1 is the message LiveData, 0x2 the argument LiveData, 0x4 the view model, 0x8 a full
   * rebind.
   */
  private long mDirtyFlags = -1L;

  private final Button confirmButton;

  private final TextView cancelText;

  private final TextView titleText;
    /**
     * Created once and attached only on a full rebind, so the same instances stay on the views for
     * the binding's life; ids 1 and 2 pick the case in handleClick.
     */
    private final View.OnClickListener confirmClickListener;
    private final View.OnClickListener cancelClickListener;

  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(5);
    // The include sits in the root view (index 0) and lands in binding slot 4.
    sIncludes.setIncludes(0, new String[] {"layout_message_summary"}, new int[] {4}, new int[] {R.layout.layout_message_summary});
    sViewsWithIds = null;
  }

  public FragmentDialogDriverCancelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // mapBindings walks the root and returns five slots: 0 to 3 for the tagged views and 4 for the
    // included binding, which the private constructor casts and stores.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private FragmentDialogDriverCancelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 2 is the number of observed LiveData slots, ids 0 and 1 in onFieldChange().
    super(bindingComponent, root, 2);
    this.summaryBinding = (LayoutMessageSummaryBinding) bindings[4];
    // Makes the child's rebind requests go through this binding, so both run in one pass.
    setContainedBinding(this.summaryBinding);
    this.summaryLayout = (LinearLayout) bindings[0];
    // Clears the tag the layout used to mark this view for mapBindings, now that the field holds
    // the view.
    this.summaryLayout.setTag(null);
    this.titleText = (TextView) bindings[1];
    this.titleText.setTag(null);
    this.confirmButton = (Button) bindings[2];
    this.confirmButton.setTag(null);
    this.cancelText = (TextView) bindings[3];
    this.cancelText.setTag(null);
    // Stores this binding on the root view so it can be looked up from the view later.
    setRootTag(root);
      // Ids 1 and 2 are the sourceId values that handleClick() switches on.
      this.confirmClickListener = new ClickHandler(this, 1);
      this.cancelClickListener = new ClickHandler(this, 2);
    // Comes last because it uses summaryBinding and schedules a pass that reads every final view
    // field.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 also falls inside 0xd and 0xe, so the first pass binds the title, the taxi info and
        // the listeners.
        mDirtyFlags = 0x8L;
    }
    // The child's flags are separate, so a full rebind here does not reach the child's other
    // bindings unless the child is invalidated too.
    this.summaryBinding.invalidateAll();
    // Schedules executeBindings rather than running it, so several changes before the next frame
    // share one pass.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Checked outside this lock; the child guards its own flags.
    if (summaryBinding.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    this.summaryBinding.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // Any other id returns false so the caller knows the variable is not in this layout; a value
    // of the wrong type throws ClassCastException on the cast.
    if (24 == variableId) {
      setViewModel((DriverCancelViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(DriverCancelViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
        // Worked case: flags of 0 become 0x4. Both 0x4 & 0xd and 0x4 & 0xe are 4, so both LiveData
        // are re-read and re-registered, but 0x4 & 0x8 is 0, so the listeners are left alone.
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(24);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateLiveDataRegistration: 0 for getMessage, 1 for
    // getArgumentLiveData; any other slot reports no change.
    switch (localFieldId) {
      case 0 :
        return onChangeMessageTitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
      case 1 :
        return onChangeMessageItem((androidx.lifecycle.MutableLiveData<RideInfoHolder>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeMessageTitle(androidx.lifecycle.LiveData<java.lang.String> MessageTitle, int fieldId) {
    // fieldId 0 means the LiveData's value changed; other ids return false and set no bit.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeMessageItem(androidx.lifecycle.MutableLiveData<RideInfoHolder> MessageItem, int fieldId) {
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
      dirtyFlags = mDirtyFlags;
      // Copying and clearing in one locked step means a change during this pass sets fresh bits
      // and triggers its own pass instead of being lost.
      mDirtyFlags = 0;
    }
    LiveData<java.lang.String> MessageTitle = null;
    java.lang.String messageTitle = null;
    RideInfoHolder messageItem = null;
    // Read once, so the whole pass works from one model reference.
    DriverCancelViewModel viewModel = mViewModel;
    LiveData<?> MessageItem = null;

    if ((dirtyFlags & 0xfL) != 0) {
        // 0xd is the message bit 0x1 plus view model 0x4 and full rebind 0x8; 0xe does the same
        // for the argument bit 0x2.
        if ((dirtyFlags & 0xdL) != 0) {
            // read viewModel.message
            MessageTitle = viewModel != null ? viewModel.getMessage() : null;
            // Re-points slot 0 at the current LiveData; with no view model it gets null, which
            // drops the old observer.
            updateLiveDataRegistration(0, MessageTitle);
            // read viewModel.message.getValue()
            messageTitle = MessageTitle != null ? MessageTitle.getValue() : null;
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // read viewModel.argumentLiveData
            MessageItem = viewModel != null ? viewModel.getArgumentLiveData() : null;
            // Slot 1 is re-pointed the same way; the cast below is needed because the local is
            // typed LiveData<?>.
            updateLiveDataRegistration(1, MessageItem);
            // read viewModel.argumentLiveData.getValue()
            messageItem = MessageItem != null ? (RideInfoHolder) MessageItem.getValue() : null;
        }
    }
    // Worked case: an argument change sets 0x2. 0x2 & 0xe is 2 and 0x2 & 0xd is 0, so only the
    // taxi info is pushed and the title stays as it is.
    if ((dirtyFlags & 0xeL) != 0) {
        this.summaryBinding.setTaxiInfo(messageItem);
    }
    if ((dirtyFlags & 0xdL) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, messageTitle);
    }
    // Listeners are set only on a full rebind; they are final, so later passes need not set them
    // again.
    if ((dirtyFlags & 0x8L) != 0) {
        this.confirmButton.setOnClickListener(this.confirmClickListener);
        this.cancelText.setOnClickListener(this.cancelClickListener);
    }
    // Runs the child's pending bindings now, so the taxi info just set appears in this same pass.
    ViewDataBinding.executeBindingsOn(summaryBinding);
  }

  @Override
  public final void handleClick(int sourceId , android.view.View callbackArg_0) {
    // With no view model any click is ignored.
    DriverCancelViewModel viewModel = mViewModel;
    boolean viewModelJavaLangObjectNull = false;

    viewModelJavaLangObjectNull = (viewModel) != (null);
    if (viewModelJavaLangObjectNull) {
        switch(sourceId) {
            // Id 2 is the cancelText listener.
            case 2: {
                viewModel.emitCompletion();
                break;
            }
            // Id 1 is the confirmButton listener.
            case 1: {
                viewModel.requestReorder();
                break;
            }
        }
    }
  }
}
