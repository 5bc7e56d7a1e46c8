/*
 * Declares the abstract binding for the detailed statement section of an order: eleven view
 * handles, including two Groups and two Guidelines, plus one CouponLabelHelper variable that the
 * concrete binding reads to fill them. The handles are final and set once by the constructor,
 * while the helper changes through setViewModel.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.bellavex.elrirel.activity.order.detail.ui.CouponLabelHelper;

/**
 * Base binding for the order detail layout: title, subtitle, coupon label, discount list and their
 * groups.
 */
public abstract class LayoutDetailedStatementBinding extends ViewDataBinding {
    public final TextView couponLabelView;
    public final TextView detailedStatement;
    public final RecyclerView detailItems;
    public final TextView subtitleView;
    public final TextView titleView;
    /**
     * The concrete binding sets this group's visibility from whether a coupon label exists.
     */
    public final Group couponGroup;
    /**
     * The concrete binding hides this group only when the item list is empty.
     */
    public final Group itemsGroup;
    /**
     * Held only for access; no binding touches either guideline.
     */
    public final Guideline guideline;
    public final Guideline guideline3;
    public final TextView labelCouponDiscount;
    public final TextView labelFare;

    /**
     * The field is named mViewModel but holds a CouponLabelHelper. The concrete binding reads its
     * title, subtitle, coupon label and items from it.
     */
    protected CouponLabelHelper mViewModel;

    /**
     * The parameter order must match the index order the concrete binding uses.
     */
    protected LayoutDetailedStatementBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView couponLabelView, TextView detailedStatement, RecyclerView detailItems,
        TextView subtitleView, TextView titleView, Group couponGroup, Group itemsGroup,
        Guideline guideline, Guideline guideline3, TextView labelCouponDiscount,
        TextView labelFare) {
        super(_bindingComponent, _root, _localFieldCount);
        this.couponLabelView = couponLabelView;
        this.detailedStatement = detailedStatement;
        this.detailItems = detailItems;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
        this.couponGroup = couponGroup;
        this.itemsGroup = itemsGroup;
        this.guideline = guideline;
        this.guideline3 = guideline3;
        this.labelCouponDiscount = labelCouponDiscount;
        this.labelFare = labelFare;
    }

    /**
     * Stores the helper and schedules a rebind; the views change only at the next executeBindings.
     */
    public abstract void setViewModel(CouponLabelHelper viewModel);
}
