/*
 * Fills the detailed statement views from one CouponLabelHelper. setViewModel stores the helper,
 * sets dirty bit 0x1 and requests a rebind. executeBindings then takes and clears the flags, reads
 * title, subtitle, coupon label and item list once, derives three visibilities and applies all
 * values together. The helper is not observed, so changes inside it show only after setViewModel
 * or invalidateAll is called again.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.fare.Discount;
import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.activity.order.detail.ui.CouponLabelHelper;

/**
 * Fills the order detail views from a CouponLabelHelper and hides empty sections.
 */
public class LayoutDetailedStatementBindingImpl extends LayoutDetailedStatementBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Indices 7 to 11 map ids for views that have no bindings.
        sViewsWithIds.put(R.id.detailed_statement, 7);
        sViewsWithIds.put(R.id.guideline, 8);
        sViewsWithIds.put(R.id.guideline3, 9);
        sViewsWithIds.put(R.id.label_fare, 10);
        sViewsWithIds.put(R.id.label_coupon_discount, 11);
    }
    // views
    private final ConstraintLayout constraintLayout;

    public LayoutDetailedStatementBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 12 is the size of the bindings array: indices 0 to 11.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private LayoutDetailedStatementBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base takes its views in declaration order, so bindings[7] becomes detailedStatement
        // and bindings[11] becomes labelCouponDiscount; swapping indices here would bind the wrong
        // views.
        super(bindingComponent, root, 0
            , (TextView) bindings[4]
            , (TextView) bindings[7]
            , (RecyclerView) bindings[3]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (Group) bindings[5]
            , (Group) bindings[6]
            , (Guideline) bindings[8]
            , (Guideline) bindings[9]
            , (TextView) bindings[11]
            , (TextView) bindings[10]
            );
        // Clears the lookup tags that mapBindings used on each bound view.
        this.couponLabelView.setTag(null);
        this.detailItems.setTag(null);
        this.subtitleView.setTag(null);
        this.titleView.setTag(null);
        this.couponGroup.setTag(null);
        this.itemsGroup.setTag(null);
        // bindings[0] is the root layout; keeping it typed lets its tag be cleared too.
        this.constraintLayout = (ConstraintLayout) bindings[0];
        this.constraintLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is a full rebind. 0x1 is the model changing. Both are in mask 0x3.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 25 is the viewModel variable id here, not 24 as in the other bindings.
        if (25 == variableId) {
            // A value that is not a CouponLabelHelper throws ClassCastException before anything is
            // stored.
            setViewModel((CouponLabelHelper) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(CouponLabelHelper ViewModel) {
        // Only the reference is kept, so later edits inside the helper are not seen until a
        // rebind.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 25 must agree with the id checked in setVariable.
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Read and cleared together under the lock, so a setViewModel during binding leaves
            // bit 0x1 set for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so every getter below works on the same helper, even if
        // setViewModel runs meanwhile.
        CouponLabelHelper viewModel = this.mViewModel;
        // The bits 0x4 to 0x80 that are set below are never read again. Only the 0x3 mask controls
        // what is updated.
        long viewModelDirtyFlags = dirtyFlags & 0x3L;
        String detailSubtitle = null;
        String couponLabel = null;
        String detailTitle = null;
        List<Discount> items = null;
        // These ints stay 0, which is View.VISIBLE, when the 0x3 mask is clear, but in that case
        // they are never applied.
        int subtitleVisibility = 0;
        int couponGroupVisibility = 0;
        int itemsGroupVisibility = 0;

        if (viewModelDirtyFlags != 0) {
            // With a null model every value stays null. Subtitle and coupon are then hidden, and
            // the items group is shown, because null items do not count as empty.
            if (viewModel != null) {
                detailSubtitle = viewModel.getDetailSubtitle();
                couponLabel = viewModel.getCouponLabel();
                items = viewModel.getDetailItems();
                detailTitle = viewModel.getDetailTitle();
            }
            // Only a null subtitle hides the view; any non-null string, even a blank one, leaves
            // it visible.
            boolean viewModelDetailSubtitleNull = detailSubtitle == null;
            boolean viewModelCouponLabelNull = couponLabel == null;
            // record the branch taken by each condition in the dirty flags
            if (viewModelDirtyFlags != 0) {
                dirtyFlags |= viewModelDetailSubtitleNull ? 0x20L : 0x10L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= viewModelCouponLabelNull ? 0x80L : 0x40L;
            }
            // A null list is shown and only an empty list is hidden.
            boolean viewModelDetailItemsEmpty = items != null && items.isEmpty();
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= viewModelDetailItemsEmpty ? 0x8L : 0x4L;
            }
            // 8 is View.GONE and 0 is View.VISIBLE.
            subtitleVisibility = viewModelDetailSubtitleNull ? 8 : 0;
            // For example, subtitle "A", a null coupon label and an empty list give subtitle 0 and
            // both groups 8.
            couponGroupVisibility = viewModelCouponLabelNull ? 8 : 0;
            itemsGroupVisibility = viewModelDetailItemsEmpty ? 8 : 0;
        }
        // All seven updates run together, so text and visibility always come from the same helper
        // snapshot.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null coupon label is applied as text too, while its group is hidden.
            TextViewBindingAdapter.setText(this.couponLabelView, couponLabel);
            BindingAdaptersKt.setRecyclerAdapterItem(this.detailItems, items);
            TextViewBindingAdapter.setText(this.subtitleView, detailSubtitle);
            // Visibility is set on subtitleView itself, but on the groups for the coupon and the
            // items.
            this.subtitleView.setVisibility(subtitleVisibility);
            TextViewBindingAdapter.setText(this.titleView, detailTitle);
            this.couponGroup.setVisibility(couponGroupVisibility);
            this.itemsGroup.setVisibility(itemsGroupVisibility);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: with no registered local fields there is no observable to report.
        return false;
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
