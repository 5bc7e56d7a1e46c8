/*
 * Holds final references to the form layout's views, from the content layout and title down to the
 * submit button, plus a protected FormViewModel. A subclass passes the inflated views to the
 * constructor, which assigns each one to its field once. It has no binding logic of its own; dirty
 * flags, setters and executeBindings belong to the subclass.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import jp.co.bellavex.elrirel.activity.form.input.FormViewModel;

/**
 * Base binding for the input form layout; subclasses fill in the binding logic for the view model.
 */
public abstract class ActivityPlaceDetailBinding extends ViewDataBinding
{

    /**
     * The view arguments must be passed in the same order as the fields they fill; they are all
     * final and set only here.
     */
    protected ActivityPlaceDetailBinding(Object bindingComponent, View view, int localFieldId, LinearLayout layoutContent, TextView titleView, ConstraintLayout rootLayout, ImageView iconView, TextView labelView, TextView valueView, EditText inputFirst, TextView captionView, View dividerFirst, View dividerSecond, EditText inputSecond, TextView hintView, View dividerThird, Group groupFirst, Group groupSecond, ConstraintLayout layoutSummary, ImageView iconSummary, TextView summaryLabel, TextView summaryValue, EditText inputThird, TextView summaryNote, View dividerFourth, View dividerFifth, View dividerSixth, EditText inputFourth, TextView footerView, View footerDivider, Button submitButton)
    {
        // localFieldId is the number of observable slots the subclass registers.
        super(bindingComponent, view, localFieldId);
        // Twenty-eight views are assigned in parameter order. Several types repeat (nine
        // TextViews, seven plain Views, four EditTexts), so swapped arguments of the same type
        // still compile and put the wrong view in a field.
        this.layoutContent = layoutContent;
        this.titleView = titleView;
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.labelView = labelView;
        this.valueView = valueView;
        this.inputFirst = inputFirst;
        this.captionView = captionView;
        this.dividerFirst = dividerFirst;
        this.dividerSecond = dividerSecond;
        this.inputSecond = inputSecond;
        this.hintView = hintView;
        this.dividerThird = dividerThird;
        this.groupFirst = groupFirst;
        this.groupSecond = groupSecond;
        this.layoutSummary = layoutSummary;
        this.iconSummary = iconSummary;
        this.summaryLabel = summaryLabel;
        this.summaryValue = summaryValue;
        this.inputThird = inputThird;
        this.summaryNote = summaryNote;
        this.dividerFourth = dividerFourth;
        this.dividerFifth = dividerFifth;
        this.dividerSixth = dividerSixth;
        this.inputFourth = inputFourth;
        this.footerView = footerView;
        this.footerDivider = footerDivider;
        this.submitButton = submitButton;
    }

    /**
     * The fields are public so callers can reach each view directly. They are set only in the
     * constructor and never reassigned.
     */
    public final LinearLayout layoutContent;
    public final TextView titleView;
    public final ConstraintLayout rootLayout;
    public final ImageView iconView;
    public final TextView labelView;
    public final TextView valueView;
    /**
     * The four EditText fields arrive at parameter positions 7, 11, 20 and 25, counted after
     * localFieldId.
     */
    public final EditText inputFirst;
    public final TextView captionView;
    public final View dividerFirst;
    public final View dividerSecond;
    public final EditText inputSecond;
    public final TextView hintView;
    public final View dividerThird;
    /**
     * A ConstraintLayout Group applies its visibility to every view it references in the layout,
     * so toggling groupFirst or groupSecond affects several views at once.
     */
    public final Group groupFirst;
    public final Group groupSecond;
    public final ConstraintLayout layoutSummary;
    public final ImageView iconSummary;
    public final TextView summaryLabel;
    public final TextView summaryValue;
    public final EditText inputThird;
    public final TextView summaryNote;
    public final View dividerFourth;
    public final View dividerFifth;
    public final View dividerSixth;
    public final EditText inputFourth;
    public final TextView footerView;
    public final View footerDivider;
    public final Button submitButton;
    /**
     * Protected so the subclass setter can store the bound view model here.
     */
    protected FormViewModel viewModel;
}
