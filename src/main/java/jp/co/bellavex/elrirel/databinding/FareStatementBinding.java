/*
 * Binds a fare statement screen to a ConfirmViewModel and forwards parts of it to two included
 * layout bindings. The view model's detail goes to the detailed-statement summary, and the view
 * model itself goes to the pre-fixed-fare description. Its own view work is a footer string
 * formatted with the detail count. Invalidation, pending-binding checks, the lifecycle owner and
 * execution are each passed on to both child bindings, keeping the three in step.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.activity.bookingchange.confirm.ConfirmViewModel;
import jp.co.bellavex.elrirel.activity.order.detail.ui.CouponLabelHelper;

public class FareStatementBinding extends DetailedStatementBinding {

    /**
     * There are seven view slots. The view in slot 1 includes the two layouts, and their bindings
     * land in slots 4 and 5.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = new IncludedLayouts(7);

    static {
        sIncludes.setIncludes(1
                , new String[]{"layout_detailed_statement", "layout_pre_fixed_fare_description"}
                , new int[]{4, 5}
                , new int[]{R.layout.layout_detailed_statement
                , R.layout.layout_pre_fixed_fare_description}
        );
    }

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views with ids but no binding expressions take slots 3 and 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.include_layout_fee_description_pre_fixed_fare, 3);
        sViewsWithIds.put(R.id.divider, 6);
    }

    private final LayoutPreFixedFareDescriptionBinding preFixedFareDescription;
    private final ScrollView scrollRoot;
    private final ConstraintLayout contentLayout;
    /**
     * Bit 0x1 marks a change reported by the summary binding, 0x2 a view-model change and 0x4 a
     * full invalidation.
     */
    private long dirtyFlags = -1L;

    public FareStatementBinding(@NonNull DataBindingComponent bindingComponent,
                                @NonNull View root) {

        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private FareStatementBinding(DataBindingComponent bindingComponent, View root,
                                 Object[] bindings) {

        // The 1 is a single local observable slot, used by the summary binding at id 0.
        super(bindingComponent, root, 1
                , (View) bindings[6]
                , (LayoutDetailedStatementBinding) bindings[4]
                , (View) bindings[3]
                , (TextView) bindings[2]
        );

        // Links the child binding to this one as its container; the second include is linked the
        // same way below.
        setContainedBinding(this.summaryView);
        this.scrollRoot = (ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        this.contentLayout = (ConstraintLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.preFixedFareDescription = (LayoutPreFixedFareDescriptionBinding) bindings[5];
        setContainedBinding(this.preFixedFareDescription);
        this.footerText.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Work is pending if this binding or either child has anything to bind.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (summaryView.hasPendingBindings()) {
            return true;
        }
        if (preFixedFareDescription.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Resets to a full invalidation and makes both children rebind everything as well.
            dirtyFlags = 0x4L;
        }
        summaryView.invalidateAll();
        preFixedFareDescription.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeDetailedStatement((LayoutDetailedStatementBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeDetailedStatement(LayoutDetailedStatementBinding DetailedStatement, int fieldId) {
        // Only field id 0 sets 0x1. executeBindings tests only 0x6, so this bit alone changes none
        // of this binding's own views, though the children still execute.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 24 is the viewModel variable id, and any other id returns false.
        if (24 == variableId) {
            setViewModel((ConfirmViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable ConfirmViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Passing the owner down lets both children observe their own LiveData with the same
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        this.summaryView.setLifecycleOwner(lifecycleOwner);
        this.preFixedFareDescription.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are taken and cleared under the lock, so changes during the pass set bits for
        // a later one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ConfirmViewModel viewModel = this.viewModel;
        int detailCount;
        CouponLabelHelper detail = null;

        String pojoSWitchResult = null;

        // 0x6 is the view-model bit plus the full-invalidate bit. A null view model or detail
        // gives a count of 0. For example, a detail count of 3 produces
        // getString(R.string.exact_fare, 3).
        if ((dirtyFlags & 0x6L) != 0) {

            // read detail
            detail = (viewModel != null) ? viewModel.getDetail() : null;
            // read detail.detailCount()
            detailCount = (detail != null) ? detail.getDetailCount() : 0;

            // read footerText.getResources()
            android.content.res.Resources resources = footerText.getResources();
            pojoSWitchResult = resources.getString(R.string.exact_fare, detailCount);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // The children receive their variables before executeBindingsOn below, so they bind
            // the new values in this same pass.
            this.summaryView.setViewModel(detail);
            this.preFixedFareDescription.setViewModel(viewModel);
            TextViewBindingAdapter.setText(this.footerText, pojoSWitchResult);
        }
        // Runs each child's pending bindings on every pass, whether or not this binding had flags
        // set.
        ViewDataBinding.executeBindingsOn(summaryView);
        ViewDataBinding.executeBindingsOn(preFixedFareDescription);
    }

}
