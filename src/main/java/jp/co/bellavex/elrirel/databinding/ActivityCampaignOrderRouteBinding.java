/*
 * Declares the campaign route screen's views and its CampaignOrderRouteViewModel for the concrete
 * binding, which fills these fields through the constructor and implements setModel to store the
 * model and schedule a rebind.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.co.bellavex.elrirel.activity.v4.order.CampaignOrderRouteViewModel;

/**
 * The campaign route screen (activity_campaign_order_route): the campaign's page, its load
 * progress, the close, details, campaign and order buttons.
 */
public abstract class ActivityCampaignOrderRouteBinding extends ViewDataBinding {
    public final Button closeButton;
    public final ProgressBar progressBar;
    public final WebView webView;
    public final TextView chanceUrlText;
    public final Button chanceButton;
    public final Button orderButton;
    /**
     * Null until setModel is called; the concrete binding reads it during executeBindings and on
     * each tap.
     */
    protected CampaignOrderRouteViewModel model;

    /**
     * localFieldCount is the number of LiveData sources the subclass observes; the views are
     * handed in already found in the layout.
     */
    protected ActivityCampaignOrderRouteBinding(Object bindingComponent, View root, int localFieldCount, Button closeButton,
            ProgressBar progressBar, WebView webView, TextView chanceUrlText, Button chanceButton, Button orderButton) {
        super(bindingComponent, root, localFieldCount);
        this.closeButton = closeButton;
        this.progressBar = progressBar;
        this.webView = webView;
        this.chanceUrlText = chanceUrlText;
        this.chanceButton = chanceButton;
        this.orderButton = orderButton;
    }

    @Nullable
    public CampaignOrderRouteViewModel getModel() {
        return model;
    }

    public abstract void setModel(@Nullable CampaignOrderRouteViewModel model);
}
