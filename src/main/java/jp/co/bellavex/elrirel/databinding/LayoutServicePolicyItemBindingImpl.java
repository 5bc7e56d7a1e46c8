/*
 * Binds one terms row: the item's amount and label texts go into two text views, and a
 * ClickHandler with source id 1 is set on the root layout. Setters record dirty bits and request a
 * rebind. executeBindings takes and clears the bits under the lock, then updates only the views
 * whose mask matches. A tap reads the current item and model through handleClick, so later setter
 * calls take effect without setting the listener again.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.shared.core.model.ui.terms.ItemViewModel;
import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.activity.serviceterms.ServiceTermsViewModel;
import jp.co.bellavex.elrirel.listeners.ClickHandler;

/**
 * Binds a terms list row; tapping the row opens the item's URL through the model.
 */
public class LayoutServicePolicyItemBindingImpl extends LayoutServicePolicyItemBinding implements ClickHandler.ClickCallback {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The icon has an id but no expression; it fills slot 3.
    sViewsWithIds.put(R.id.icon, 3);
  }
  // views
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  // listeners
  private final View.OnClickListener mCallback4;

  public LayoutServicePolicyItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Four slots: root 0, label 1, amount 2 and icon 3, matching the casts in the private
    // constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private LayoutServicePolicyItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[2]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.TextView) bindings[1]
        );
    // The icon is left out here, since it carries no binding tag.
    this.amountText.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.labelText.setTag(null);
    setRootTag(root);
    // listeners
    mCallback4 = new ClickHandler(this, 1);
    // This runs after mCallback4 is created, because the first executeBindings sets that listener
    // on the root.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 2 lies in masks 0x6 and 0x4, so the first pass sets the texts and the listener.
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
    // Any id other than 24 or 8 returns false and leaves the binding unchanged.
    boolean variableSet = true;
    // Id 24 sets the handler and 8 the item; the field is still mViewModel.
    if (24 == variableId) {
      setHandler((ServiceTermsViewModel) value);
    }
    else if (8 == variableId) {
      setItem((ItemViewModel) value);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Sets bit 0x2, which lies in mask 0x6, so the next pass rewrites both texts but leaves the
   * listener alone.
   */
  public void setItem(ItemViewModel Item) {
    this.mItem = Item;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(8);
    super.requestRebind();
  }

  public void setHandler(ServiceTermsViewModel Handler) {
    this.mViewModel = Handler;
    synchronized(this) {
      // Bit 0 is in no executeBindings mask, so changing the handler causes no view update; it is
      // only read on click.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(24);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  public final void handleClick(int sourceId , android.view.View callbackArg_0) {
    // Both fields are copied to locals first, so the null checks and the call use the same pair of
    // references.
    ServiceTermsViewModel viewModel = mViewModel;
    ItemViewModel item = mItem;
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;
    // item != null
    boolean itemJavaLangObjectNull = false;



    viewModelJavaLangObjectNull = (viewModel) != (null);
    itemJavaLangObjectNull = (item) != (null);
    // Both must be non-null; otherwise the tap does nothing.
    if ((viewModelJavaLangObjectNull) && (itemJavaLangObjectNull)) {

      viewModel.openUrl(item.getUrl());
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Because the copy and the reset happen together under the lock, a setter that runs during
      // binding sets its bit again and schedules another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String itemAmountText = null;
    java.lang.String itemLabelText = null;
    ItemViewModel item = mItem;

    // The texts follow item changes or a full invalidate; a null item clears them both.
    if ((dirtyFlags & 0x6L) != 0) {



      if (item != null) {
        // read item.amountText
        itemAmountText = item.getAmountText();
        // read item.labelText
        itemLabelText = item.getLabelText();
      }
    }
    // Example: after only setHandler the flags are 0x1, 0x1 & 0x6 is 0 and neither text is
    // touched; after setItem they are 0x2 and both texts are rewritten.
    if ((dirtyFlags & 0x6L) != 0) {

      TextViewBindingAdapter.setText(this.amountText, itemAmountText);
      TextViewBindingAdapter.setText(this.labelText, itemLabelText);
    }
    // Only invalidateAll sets 0x4, and mCallback4 is final, so the listener is attached on the
    // first pass and is set again only after another full invalidate.
    if ((dirtyFlags & 0x4L) != 0) {

      // The listener goes on the root container so the whole row can be tapped.
      BindingAdaptersKt.setClickListener(this.mboundView0, mCallback4);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): handler
      flag 1 (0x2L): item
      flag 2 (0x4L): null
    flag mapping end*/
}
