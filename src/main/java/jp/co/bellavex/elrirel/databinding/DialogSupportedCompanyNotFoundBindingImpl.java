/*
 * Fills a one-button dialog from a SupportedCompanyNotFoundViewModel. The message is a string
 * resource id held in a LiveData reached through getMessageState().getMessage(), and a button
 * click asks the view model to close. setDialog and LiveData changes only set dirty bits and
 * request a rebind. executeBindings takes the bits under the lock, walks the null-guarded chain,
 * points observer slot 0 at whatever LiveData it found and applies the resource id through
 * BindingAdaptersKt.setTextRes. The ClickHandler built once in the constructor calls back into
 * handleClick, which reads the current dialog when the click happens.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import jp.co.bellavex.elrirel.fragment.dialog.SupportedCompanyNotFoundViewModel;
import jp.co.bellavex.elrirel.listeners.ClickHandler;

/**
 * Shows a message resource taken from the dialog's MessageState LiveData. The button calls
 * requestClose.
 */
public class DialogSupportedCompanyNotFoundBindingImpl extends DialogSupportedCompanyNotFoundBinding implements ClickHandler.ClickCallback {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  // views
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  private final TextView textView;

  // listeners
  @Nullable
  private final View.OnClickListener clickListener;

  /**
   * 0x1 means the message LiveData changed, 0x2 means the dialog was set and 0x4 means a full
   * rebind.
   */
  private long mDirtyFlags = -1L;

  public DialogSupportedCompanyNotFoundBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // There are 3 view slots: 0 the root LinearLayout, 1 the message TextView and 2 the button.
    // sIncludes and sViewsWithIds are null, so no included layout or id-only view is mapped.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private DialogSupportedCompanyNotFoundBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field: slot 0 observes the message LiveData.
    super(bindingComponent, root, 1
      , (Button) bindings[2]
      );
    this.button.setTag(null);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.textView = (TextView) bindings[1];
    this.textView.setTag(null);
    setRootTag(root);
    // listeners
    this.clickListener = new ClickHandler(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelCount((LiveData<Integer>) object, fieldId);
    }
    return false;
  }
  /**
   * fieldId 0 is BR._all, the id a LiveData value change reports. Any other id is refused, so no
   * rebind is queued for it.
   */
  private boolean onChangeViewModelCount(LiveData<Integer> ViewModelCount, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // 24 is the only variable id handled here; for that id, a value that is not a
      // SupportedCompanyNotFoundViewModel throws ClassCastException at the cast.
      if (24 == variableId) {
        setDialog((SupportedCompanyNotFoundViewModel) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setDialog(@Nullable SupportedCompanyNotFoundViewModel Dialog) {
    // The field is written before the dirty bit is set, so a rebind that runs after this point
    // reads the new dialog.
    this.dialog = Dialog;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(24);
    super.requestRebind();
  }

  @Override
  public final void handleClick(int sourceId, View view) {
    // sourceId is ignored because only one handler exists. A null dialog turns the click into a
    // no-op.
    SupportedCompanyNotFoundViewModel dialog = this.dialog;
    boolean dialogJavaLangObjectNull = false;
    dialogJavaLangObjectNull = (dialog) != (null);
    if (dialogJavaLangObjectNull) {
      dialog.requestClose();
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // These defaults of 0 and null are used only when no dirty bit is set, and in that case
    // neither view write below runs.
    int ViewModelCountResId0 = 0;
    Integer ViewModelCountResId = null;
    LiveData<Integer> ViewModelCount = null;
    SupportedCompanyNotFoundViewModel.MessageState dialogMessageState = null;
    SupportedCompanyNotFoundViewModel dialog = this.dialog;

    // Both a null dialog and a null MessageState leave ViewModelCount null. Registering null then
    // drops any earlier observer.
    if ((dirtyFlags & 0x7L) != 0) {
        if (dialog != null) {
            // read dialog.getMessageState()
            dialogMessageState = dialog.getMessageState();
        }
        if (dialogMessageState != null) {
            // read dialog.getMessageState().getMessage()
            ViewModelCount = dialogMessageState.getMessage();
        }
        // This runs on every rebind that has any bit set, so a new dialog or MessageState moves
        // the observer off the old LiveData.
        updateLiveDataRegistration(0, ViewModelCount);
        if (ViewModelCount != null) {
            ViewModelCountResId = ViewModelCount.getValue();
        }
        // A missing or null value unboxes to 0, so setTextRes receives resource id 0.
        ViewModelCountResId0 = ViewDataBinding.safeUnbox(ViewModelCountResId);
    }
    // The listener never changes, so it is attached only on a full rebind.
    if ((dirtyFlags & 0x4L) != 0) {
        BindingAdaptersKt.setClickListener(this.button, this.clickListener);
    }
    // The same 0x7 mask as the read above, so the text refreshes whenever the resource id is
    // recomputed.
    if ((dirtyFlags & 0x7L) != 0) {
        BindingAdaptersKt.setTextRes(this.textView, ViewModelCountResId0);
    }
  }
}
