/*
 * Declares the view fields of the activity_v4_order_processing layout: three guidelines, four
 * panel views and a FrameLayout container for error dialogs. The concrete binding fills them once
 * in its constructor. inflate is the entry point: it inflates the layout with the default binding
 * component and returns the binding created for it.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.Guideline;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.bellavex.elrirel.R;

/**
 * Base class that holds the views of the cancellation screen layout. The subclass passes them in
 * constructor order after mapping the layout.
 */
public abstract class ActivityV4OrderProcessingBinding extends ViewDataBinding {

    /**
     * Public and final, like every view field here: assigned once in the constructor and never
     * replaced.
     */
    public final Guideline bottomGuideline;

    /**
     * Panel fields are plain View, so no panel-specific API is exposed here; callers that need one
     * must cast.
     */
    public final View cancelCountDownPanel;

    public final Guideline centerGuideline;

    public final View confirmCancellationFeeLayout;

    /**
     * The only field typed as FrameLayout, so callers can add child views to it directly.
     */
    public final FrameLayout errorDialogContainer;

    public final View priorityImmediateRetryLayout;

    public final View replyPollingPanel;

    public final Guideline topGuideline;

    /**
     * The parameter order is fixed. ActivityV4OrderProcessingBindingImpl passes bindings entries by position, so
     * reordering these parameters would silently swap views.
     */
    protected ActivityV4OrderProcessingBinding(Object _bindingComponent, View _root, int _localFieldCount
            , Guideline bottomGuideline
            , View cancelCountDownPanel
            , Guideline centerGuideline
            , View confirmCancellationFeeLayout
            , FrameLayout errorDialogContainer
            , View priorityImmediateRetryLayout
            , View replyPollingPanel
            , Guideline topGuideline
    ) {
        super(_bindingComponent, _root, _localFieldCount);


        this.bottomGuideline = bottomGuideline;


        this.cancelCountDownPanel = cancelCountDownPanel;


        this.centerGuideline = centerGuideline;


        this.confirmCancellationFeeLayout = confirmCancellationFeeLayout;


        this.errorDialogContainer = errorDialogContainer;


        this.priorityImmediateRetryLayout = priorityImmediateRetryLayout;


        this.replyPollingPanel = replyPollingPanel;


        this.topGuideline = topGuideline;
    }


    /**
     * Inflates with no parent and without attaching, so the caller places the returned root
     * itself; the component comes from DataBindingUtil's default.
     */
    @NonNull
    public static ActivityV4OrderProcessingBinding inflate(@NonNull LayoutInflater inflater) {
        return (ActivityV4OrderProcessingBinding) inflateInternal(inflater, R.layout.activity_v4_order_processing, null, false,
                DataBindingUtil.getDefaultComponent());
    }
}
