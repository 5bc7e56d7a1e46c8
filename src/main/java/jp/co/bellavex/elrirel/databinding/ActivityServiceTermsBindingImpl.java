/*
 * Connects a ServiceTermsViewModel to the terms layout. Three dirty bits drive executeBindings: a
 * change to the policies LiveData, a new model, or a full invalidate. Any of the three rereads the
 * policies value and hands its items to the list, while only the full invalidate attaches the two
 * click listeners. Both listeners are ClickHandler instances that call handleClick with source id
 * 1 or 2, and handleClick reads the current model when the click happens.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import java.util.List;

import app.shared.core.model.ui.terms.ItemState;
import app.shared.core.model.ui.terms.ItemViewModel;
import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.activity.serviceterms.ServiceTermsViewModel;
import jp.co.bellavex.elrirel.listeners.ClickHandler;

/**
 * Binds the terms screen: the close text opens the policy URL, and the accept button submits the
 * agreement.
 */
public class ActivityServiceTermsBindingImpl extends ActivityServiceTermsBinding implements ClickHandler.ClickCallback {

  /**
   * There are no included layouts, so null is passed to mapBindings.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Views that have an id but no binding expression; slots 4 to 7 of the bindings array.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title_text, 4);
    sViewsWithIds.put(R.id.service_term_information_text, 5);
    sViewsWithIds.put(R.id.service_policy_list_layout, 6);
    sViewsWithIds.put(R.id.accept_layout, 7);
  }
  // listeners
  private final View.OnClickListener mCallback1;
  /**
   * Both listeners are built once in the constructor and reused; each passes its fixed source id
   * back to handleClick.
   */
  private final View.OnClickListener mCallback2;

  public ActivityServiceTermsBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The layout maps to 8 view slots, indices 0 to 7, used by the cast order below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  /**
   * Slot order: 0 is the root, 1 the list, 2 the close text, 3 the accept button, and 4 to 7 the
   * views that have only ids.
   */
  private ActivityServiceTermsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One LiveData slot, index 0, is reserved for viewModel.policies.
    super(bindingComponent, root, 1
        , (android.widget.Button) bindings[3]
        , (android.widget.LinearLayout) bindings[7]
        , (android.widget.RelativeLayout) bindings[0]
        , (android.widget.TextView) bindings[2]
        , (androidx.recyclerview.widget.RecyclerView) bindings[1]
        , (android.widget.LinearLayout) bindings[6]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[4]
        );
    // Bound views have their tags cleared so they are not taken for binding tags later.
    this.acceptButton.setTag(null);
    this.rootLayout.setTag(null);
    this.closeText.setTag(null);
    this.policyList.setTag(null);
    setRootTag(root);
    // listeners
    mCallback1 = new ClickHandler(this, 1);
    // Source ids 1 and 2 are the values handleClick switches on; keep them in step with it.
    mCallback2 = new ClickHandler(this, 2);
    // Runs after the listeners are created, because the first pass attaches them under the 0x4
    // bit.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Only bit 2 is set, yet executeBindings tests mask 0x7, so the policies are read again too.
      mDirtyFlags = 4;
    }
    // Defers the pass instead of binding immediately.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Only this binding's own flags count, since it has no child bindings.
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
    // 24 is the generated id for the viewModel variable; any other id is reported as not handled.
    if (24 == variableId) {
      setViewModel((ServiceTermsViewModel) value);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(ServiceTermsViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Bit 1 marks the model as changed, which rereads policies and the list items.
      mDirtyFlags |= 0x2L;
    }
    // Tells observers of this binding that variable 24 changed before the rebind is requested.
    notifyPropertyChanged(24);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only local field 0 exists, matching the count of 1 passed to the super constructor.
    switch (localFieldId) {
      case 0 :
        // Slot 0 holds the policies LiveData registered in executeBindings.
        return onChangeViewModelData((LiveData<ItemState>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelData(LiveData<ItemState> ViewModelData, int fieldId) {
    // Field 0 means the whole LiveData value changed; other ids are ignored.
    if (fieldId == 0) {
      synchronized(this) {
          // Bit 0x1 falls inside mask 0x7, so a new policies value refreshes the list items but
          // leaves the listeners alone.
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public final void handleClick(int sourceId , android.view.View callbackArg_0) {
    // Accept button: with no model set, the click is dropped.
    if (sourceId == 2) {
      // The model is read when the click happens, so a model set after the last binding pass is
      // still used.
      ServiceTermsViewModel viewModel = mViewModel;
      // viewModel != null
      boolean viewModelJavaLangObjectNull = false;

      viewModelJavaLangObjectNull = (viewModel) != (null);
      if (viewModelJavaLangObjectNull) {

        viewModel.selectedAgree();
      }
    }
    else if (sourceId == 1) {
      // viewModel
      ServiceTermsViewModel viewModel = mViewModel;
      // viewModel.policies
      LiveData<ItemState> viewModelPolicies = null;
      // viewModel != null
      boolean viewModelJavaLangObjectNull = false;
      // viewModel.policies != null
      boolean viewModelPoliciesJavaLangObjectNull = false;
      // viewModel.policies.getValue() != null
      boolean viewModelPoliciesGetValueJavaLangObjectNull = false;
      // viewModel.policies.getValue()
      ItemState viewModelPoliciesGetValue = null;



      // Every link in model, policies, value must be non-null before the URL is opened; otherwise
      // the click does nothing.
      viewModelJavaLangObjectNull = (viewModel) != (null);
      if (viewModelJavaLangObjectNull) {


        // For example, with a model set but a null policies value, the second check passes, the
        // third fails, and nothing is opened.
        viewModelPolicies = viewModel.getPolicies();

        viewModelPoliciesJavaLangObjectNull = (viewModelPolicies) != (null);
        if (viewModelPoliciesJavaLangObjectNull) {


          viewModelPoliciesGetValue = viewModelPolicies.getValue();

          viewModelPoliciesGetValueJavaLangObjectNull = (viewModelPoliciesGetValue) != (null);
          if (viewModelPoliciesGetValueJavaLangObjectNull) {


            // The URL comes from the value current at click time, not from the value seen in the
            // last binding pass.
            viewModel.openUrl(viewModelPoliciesGetValue.getUrl());
          }
        }
      }
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Flags are taken and cleared under the lock so that changes arriving during the pass
      // trigger another rebind.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Read once, so the pass works on a single model reference.
    ServiceTermsViewModel viewModel = mViewModel;
    LiveData<ItemState> viewModelPolicies = null;
    List<ItemViewModel> viewModelPoliciesGetValueItems = null;
    ItemState viewModelPoliciesGetValue = null;

    // Mask 0x7 covers the policies, model and full-invalidate bits, so any one of them rereads the
    // whole chain from model to items.
    if ((dirtyFlags & 0x7L) != 0) {



      if (viewModel != null) {
        // read viewModel.policies
        viewModelPolicies = viewModel.getPolicies();
      }
      // Registration happens even when null, which drops any observer left on an old LiveData.
      updateLiveDataRegistration(0, viewModelPolicies);


      if (viewModelPolicies != null) {
        // read viewModel.policies.getValue()
        viewModelPoliciesGetValue = viewModelPolicies.getValue();
      }


      if (viewModelPoliciesGetValue != null) {
        // read viewModel.policies.getValue().items
        viewModelPoliciesGetValueItems = viewModelPoliciesGetValue.getItems();
      }
    }
    // Listeners are attached only on a full invalidate; later model changes don't touch them.
    if ((dirtyFlags & 0x4L) != 0) {

      // Source 2 goes on the accept button and source 1 on the close text, matching the branches
      // in handleClick.
      BindingAdaptersKt.setClickListener(this.acceptButton, mCallback2);
      BindingAdaptersKt.setClickListener(this.closeText, mCallback1);
    }
    if ((dirtyFlags & 0x7L) != 0) {

      // A null model, policies or value passes null items to the adapter.
      BindingAdaptersKt.setRecyclerAdapterItem(this.policyList, viewModelPoliciesGetValueItems);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.policies
      flag 1 (0x2L): viewModel
      flag 2 (0x4L): null
    flag mapping end*/
}
