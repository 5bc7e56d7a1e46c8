/*
 * Binds a row from an OrderStateSummary. setSummary stores the object and sets bit 1, and the next
 * executeBindings reads the label, route and position once, turning the position into text. The
 * label goes to the public label view. An unnamed text at index 2 gets both the position text and
 * a visibility from the route. Any bit within 0x3 rebinds everything, since this layout has a
 * single variable.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.order.state.OrderState.OrderStateSummary;
import h.a.a.a.a.text.Visibility;

/**
 * Binds a summary row: the label, plus a position text whose visibility follows the route.
 */
public class LayoutOrderHistorySectionBindingImpl extends LayoutOrderHistorySectionBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  // views
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  private final android.widget.TextView mboundView2;

  public LayoutOrderHistorySectionBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Three slots: root at 0, label at 1 and the position text at 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private LayoutOrderHistorySectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero LiveData slots, so changes inside the summary object are not observed; only setSummary
    // rebinds.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.label.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 1 falls inside mask 0x3, so the first pass binds all three values.
      mDirtyFlags = 0x2L;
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
    // Ids other than 8 return false and leave the summary untouched.
    boolean variableSet = true;
    // 8 is the summary variable id.
    if (8 == variableId) {
      setSummary((OrderStateSummary) value);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setSummary(OrderStateSummary Summary) {
    this.mSummary = Summary;
    synchronized(this) {
      // Bit 0x1 shares one mask with the full-rebind bit 0x2, so a new summary redoes all three
      // view updates.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(8);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields, so nothing ever triggers a change here.
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Copying then zeroing under the lock lets a setSummary during the view writes schedule
      // another pass instead of being lost.
      mDirtyFlags = 0;
    }
    OrderStateSummary summary = mSummary;
    java.lang.String summaryLabel = null;
    Visibility summaryRoute = null;
    // Stays 0 when summary is null, giving the text "0", e.g. position 3 gives "3".
    int summaryPosition = 0;
    java.lang.String JavaLangStringValueOfSummaryPosition = null;

    // Reading and writing use the same mask, so a pass either recomputes and applies all values or
    // does nothing.
    if ((dirtyFlags & 0x3L) != 0) {



      // A null summary leaves label and route null, so the label text is cleared and the route
      // adapter receives null.
      if (summary != null) {
        // read summary.label
        summaryLabel = summary.getLabel();
        // read summary.route
        summaryRoute = summary.getRoute();
        // read summary.position
        summaryPosition = summary.getPosition();
      }


      // read String.valueOf(summary.position)
      JavaLangStringValueOfSummaryPosition = java.lang.String.valueOf(summaryPosition);
    }
    if ((dirtyFlags & 0x3L) != 0) {

      TextViewBindingAdapter.setText(this.mboundView2, JavaLangStringValueOfSummaryPosition);
      // The same view gets the position text and its visibility from the route.
      BindingAdaptersKt.setVisibilityState(this.mboundView2, summaryRoute);
      TextViewBindingAdapter.setText(this.label, summaryLabel);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): summary
      flag 1 (0x2L): null
    flag mapping end*/
}
