/*
 * Binds a ButtonPairViewModel to a frame holding two buttons. Three LiveData values from the view
 * model set the frame background and each button's visibility, and clicks on the buttons go back
 * to the view model. Changes are kept as bits in mDirtyFlags: 0x1, 0x2 and 0x4 for the three
 * LiveData slots, 0x8 for a new view model, and 0x10 for a full rebind. Setters and LiveData
 * callbacks set bits and request a rebind, then executeBindings() takes and clears the bits and
 * updates only the views whose masks they hit. Clicks pass through ClickHandler ids to
 * handleClick(), which reads the current view model when the click happens.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import jp.co.bellavex.elrirel.activity.progress.ButtonPairViewModel;
import jp.co.bellavex.elrirel.listeners.ClickHandler;
import h.a.a.a.a.text.Visibility;

public class ButtonPairBinding extends BaseButtonPairBinding implements ClickHandler.ClickCallback {
  /**
   * Both are null, so mapBindings() finds views only by their binding tags, with no included
   * layouts and no id-only views.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  private final FrameLayout frameLayout;

  private final Button leftButton;

  private final Button rightButton;

  /**
   * Starts with every bit set, but the constructor's invalidateAll() replaces it with 0x10 before
   * any bind runs.
   */
  private long mDirtyFlags = -1L;
    private final View.OnClickListener rightClickListener;
    private final View.OnClickListener leftClickListener;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  public ButtonPairBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // mapBindings() returns the three tagged views in tag order: the frame at index 0, the left
    // button at 1 and the right button at 2.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ButtonPairBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 3 is the number of observed LiveData slots, ids 0 to 2 in onFieldChange().
    super(bindingComponent, root, 3);
    this.frameLayout = (FrameLayout) bindings[0];
    this.frameLayout.setTag(null);
    this.leftButton = (Button) bindings[1];
    this.leftButton.setTag(null);
    this.rightButton = (Button) bindings[2];
    this.rightButton.setTag(null);
    setRootTag(root);
      // Ids 2 and 1 select onContinueClicked and onCloseClicked in handleClick().
      this.rightClickListener = new ClickHandler(this, 2);
      this.leftClickListener = new ClickHandler(this, 1);
    // Schedules the first full pass with bit 0x10.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x10 lies in every mask in executeBindings(), so the first pass binds all values and both listeners.
        mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Reads under the same lock the setters and callbacks use, so a bit set on another thread is
    // seen here.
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
    // 24 is the only variable id this layout accepts; any other id returns false and leaves the
    // binding unchanged.
    if (24 == variableId) {
      setViewModel((ButtonPairViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(ButtonPairViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
        // Bit 0x8 is in masks 0x19, 0x1a and 0x1c, so a new view model re-reads and re-registers
        // all three LiveData values. It does not reattach the click listeners, which need 0x10.
        mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(24);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot passed to updateLiveDataRegistration(); an unknown slot returns
    // false, so no rebind is requested.
    switch (localFieldId) {
      case 0 :
        return onChangeLeftItem((androidx.lifecycle.LiveData<Visibility>) object, fieldId);
      case 1 :
        return onChangeRightItem((androidx.lifecycle.LiveData<Visibility>) object, fieldId);
      case 2 :
        return onChangeCount((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeLeftItem(androidx.lifecycle.LiveData<Visibility> LeftItem, int fieldId) {
    // Only fieldId 0 marks the slot dirty; returning true makes the base class request a rebind,
    // and false leaves the views alone.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeRightItem(androidx.lifecycle.LiveData<Visibility> RightItem, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeCount(androidx.lifecycle.LiveData<java.lang.Integer> Count, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copying and clearing the bits in one locked step means a change that arrives during binding
    // sets a fresh bit and causes another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Visibility leftItemAndroidxLifecycleLiveDataGetValue = null;
    Visibility rightItemAndroidxLifecycleLiveDataGetValue = null;
    LiveData<java.lang.Integer> Count = null;
    LiveData<Visibility> LeftItem = null;
    int countAndroidxLifecycleLiveDataGetValue = 0;
    LiveData<Visibility> RightItem = null;
    ButtonPairViewModel viewModel = mViewModel;
    java.lang.Integer countAndroidxLifecycleLiveDataGetValueJavaLangObjectNull = null;

    // 0x1f is the union of all five bits. Example: only the right item changed, so dirtyFlags is
    // 0x2. Then 0x19 & 0x2 and 0x1c & 0x2 are 0, while 0x1a & 0x2 is 0x2, so only the right
    // LiveData is read and only the right button's visibility is set.
    if ((dirtyFlags & 0x1fL) != 0) {
        if ((dirtyFlags & 0x19L) != 0) {
                // read viewModel.leftItem
                LeftItem = viewModel != null ? viewModel.getWalletStatus() : null;
                // Re-registering slot 0 moves observation to the current LiveData, or drops it
                // when that is null, so later value changes reach onChangeLeftItem().
                updateLiveDataRegistration(0, LeftItem);
                // read viewModel.leftItem.getValue()
                leftItemAndroidxLifecycleLiveDataGetValue = LeftItem != null ? LeftItem.getValue() : null;
        }
        if ((dirtyFlags & 0x1aL) != 0) {
                // read viewModel.rightItem
                RightItem = viewModel != null ? viewModel.getWalletStatusLiveData() : null;
                updateLiveDataRegistration(1, RightItem);
                // read viewModel.rightItem.getValue()
                rightItemAndroidxLifecycleLiveDataGetValue = RightItem != null ? RightItem.getValue() : null;
        }
        if ((dirtyFlags & 0x1cL) != 0) {
                // read viewModel.count
                Count = viewModel != null ? viewModel.getWalletAmount() : null;
                updateLiveDataRegistration(2, Count);
                // read viewModel.count.getValue()
                countAndroidxLifecycleLiveDataGetValueJavaLangObjectNull = Count != null ? Count.getValue() : null;
                // A null view model, null LiveData or null value all unbox to 0, and
                // setBackgroundRes() then receives that 0.
                countAndroidxLifecycleLiveDataGetValue = ViewDataBinding.safeUnbox(countAndroidxLifecycleLiveDataGetValueJavaLangObjectNull);
        }
    }
    if ((dirtyFlags & 0x1cL) != 0) {
        BindingAdaptersKt.setBackgroundRes(this.frameLayout, countAndroidxLifecycleLiveDataGetValue);
    }
    if ((dirtyFlags & 0x10L) != 0) {
        // Listeners are attached only on a full pass; they call handleClick(), which reads
        // mViewModel at click time, so swapping the view model needs no reattach.
        this.leftButton.setOnClickListener(this.leftClickListener);
        this.rightButton.setOnClickListener(this.rightClickListener);
    }
    if ((dirtyFlags & 0x19L) != 0) {
        BindingAdaptersKt.setVisibilityState(this.leftButton, leftItemAndroidxLifecycleLiveDataGetValue);
    }
    if ((dirtyFlags & 0x1aL) != 0) {
        BindingAdaptersKt.setVisibilityState(this.rightButton, rightItemAndroidxLifecycleLiveDataGetValue);
    }
  }

  @Override
  public final void handleClick(int sourceId , android.view.View callbackArg_0) {
    ButtonPairViewModel viewModel = mViewModel;
    boolean viewModelJavaLangObjectNull = false;

    viewModelJavaLangObjectNull = (viewModel) != (null);
    if (viewModelJavaLangObjectNull) {
        // Ids other than 1 and 2 do nothing, and when the view model is null no click has any
        // effect.
        switch(sourceId) {
            case 2: {
                viewModel.onContinueClicked();
                break;
            }
            case 1: {
                viewModel.onCloseClicked();
                break;
            }
        }
    }
  }
}
