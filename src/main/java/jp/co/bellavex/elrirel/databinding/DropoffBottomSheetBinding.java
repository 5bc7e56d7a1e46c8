/*
 * Abstract data-binding base for the drop-off bottom sheet. The constructor stores each view found
 * in the inflated layout in a public final field. Two protected fields hold the view model that
 * supplies the sheet's texts and the handler that receives its clicks.
 * DropoffBottomSheetBindingImpl fills both through its setters, reads the view model when binding
 * and reads the handler when a click arrives.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.co.bellavex.elrirel.fragment.sheet.DropoffHandler;
import jp.co.bellavex.elrirel.fragment.dropoff.DropoffViewModel;

public abstract class DropoffBottomSheetBinding extends ViewDataBinding {

    // views
    @NonNull
    public final android.view.View dividerView;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline topGuideline;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline endGuideline;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline startGuideline;
    @NonNull
    public final android.widget.ImageView dragHandleIcon;
    /**
     * Stays null until setDropoffHandler runs. The subclass reads it on every click rather than at
     * bind time, so a handler set later still gets clicks.
     */
    protected DropoffHandler mDropoffHandler;
    /**
     * The subclass reads title, price, button and disclaimer texts from it when binding; while it
     * is null, all four views get null text.
     */
    protected DropoffViewModel mDropoffViewModel;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final Button actionButton;
    @NonNull
    public final TextView descriptionText;

    /**
     * The guidelines, divider and drag handle are only kept as fields here, while the four
     * text-bearing views are the ones the subclass updates.
     */
    protected DropoffBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.view.View dividerView
        , androidx.constraintlayout.widget.Guideline topGuideline
        , androidx.constraintlayout.widget.Guideline endGuideline
        , androidx.constraintlayout.widget.Guideline startGuideline
        , android.widget.ImageView dragHandleIcon
        , TextView titleText
        , TextView priceText
        , Button actionButton
        , TextView descriptionText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dividerView = dividerView;
        this.topGuideline = topGuideline;
        this.endGuideline = endGuideline;
        this.startGuideline = startGuideline;
        this.dragHandleIcon = dragHandleIcon;
        this.titleText = titleText;
        this.priceText = priceText;
        this.actionButton = actionButton;
        this.descriptionText = descriptionText;
    }
}
