/*
 * Connects the campaign route layout to a CampaignOrderRouteViewModel through a dirty-bit scheme.
 * setModel, invalidateAll and LiveData changes set bits in dirtyFlags and request a rebind;
 * executeBindings later copies and clears the bits and refreshes only the views whose mask
 * matches. The three observed LiveData feed the campaign button text, the progress bar's
 * visibility and its progress. The four buttons share ClickHandler listeners whose ids handleClick
 * maps to the model's click methods.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import jp.co.bellavex.elrirel.activity.v4.order.CampaignOrderRouteViewModel;
import jp.co.bellavex.elrirel.listeners.ClickHandler;
import jp.co.elrirel.brooklyn.domain.visibility.ProgressBarVisibility;

/**
 * Binds the campaign route screen to its model: the campaign button's text, the page's progress
 * and its bar, the page's chrome client, and the four taps.
 */
public class ActivityCampaignOrderRouteBindingImpl extends ActivityCampaignOrderRouteBinding implements ClickHandler.ClickCallback {

    private final LinearLayout rootLayout;
    private final View.OnClickListener closeClick;
    private final View.OnClickListener chanceUrlClick;
    private final View.OnClickListener chanceButtonClick;
    private final View.OnClickListener orderClick;
    /** 0x1 to 0x4: the LiveData slots 0 to 2; 0x8 the model; 0x10 the full rebind. */
    private long dirtyFlags = -1L;

    public ActivityCampaignOrderRouteBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seven slots are mapped: the root layout at 0 and the six views at 1 to 6, in the order
        // the super constructor takes them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, null));
    }

    private ActivityCampaignOrderRouteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3, (Button) bindings[1], (ProgressBar) bindings[2], (WebView) bindings[3],
                (TextView) bindings[4], (Button) bindings[5], (Button) bindings[6]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.closeButton.setTag(null);
        this.progressBar.setTag(null);
        this.webView.setTag(null);
        this.chanceUrlText.setTag(null);
        this.chanceButton.setTag(null);
        this.orderButton.setTag(null);
        setRootTag(root);
        // The ids 1 to 4 given here are the cases handleClick switches on.
        closeClick = new ClickHandler(this, 1);
        chanceUrlClick = new ClickHandler(this, 2);
        chanceButtonClick = new ClickHandler(this, 3);
        orderClick = new ClickHandler(this, 4);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than ORed, because the full-rebind bit alone matches every mask in
            // executeBindings, so any earlier bits are not needed.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void setModel(@Nullable CampaignOrderRouteViewModel model) {
        this.model = model;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            // Slot 0, 1 or 2 becomes 0x1, 0x2 or 0x4. For example, a new progress value in slot 2
            // sets 0x4, and only the 0x1c block reruns.
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    public final void handleClick(int sourceId, View view) {
        // Read once so the null check and the call use the same model; taps made before a model is
        // set are ignored.
        CampaignOrderRouteViewModel model = this.model;
        if (model == null) {
            return;
        }
        switch (sourceId) {
            case 1:
                model.onCloseClicked();
                break;
            case 2:
                model.onChanceUrlClicked();
                break;
            case 3:
                model.onChanceButtonClicked();
                break;
            case 4:
                model.onOrderClicked();
                break;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CampaignOrderRouteViewModel model = this.model;
        // After setModel the flags hold 0x8, which matches all four value masks below, so every
        // model-derived view is refreshed while the click listeners are left as they are.
        if ((dirtyFlags & 0x18L) != 0) {
            // A new model: its chrome client reports the page's progress.
            webView.setWebChromeClient(model != null ? model.getWebChromeClient() : null);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            LiveData<String> text = model != null ? model.getChanceButtonText() : null;
            // Rebinding slot 0 drops the observer on the previous model's LiveData and observes
            // the new one, or none when it is null.
            updateLiveDataRegistration(0, text);
            TextViewBindingAdapter.setText(chanceButton, text != null ? text.getValue() : null);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            LiveData<ProgressBarVisibility> visibility = model != null ? model.getProgressBarVisibility() : null;
            updateLiveDataRegistration(1, visibility);
            ProgressBarVisibility value = visibility != null ? visibility.getValue() : null;
            // With no model or no value yet, the bar is hidden.
            progressBar.setVisibility(value != null ? value.getVisibility() : View.GONE);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            LiveData<Integer> progress = model != null ? model.getProgressBarInput() : null;
            updateLiveDataRegistration(2, progress);
            Integer value = progress != null ? progress.getValue() : null;
            // Progress falls back to 0 when there is no value.
            progressBar.setProgress(value != null ? value : 0);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // Only a full rebind sets the listeners, since the same four listener objects serve
            // every model.
            closeButton.setOnClickListener(closeClick);
            chanceUrlText.setOnClickListener(chanceUrlClick);
            chanceButton.setOnClickListener(chanceButtonClick);
            orderButton.setOnClickListener(orderClick);
        }
    }
}
