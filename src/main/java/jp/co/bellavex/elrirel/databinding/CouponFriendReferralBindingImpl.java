/*
 * Shows the referral code held in a LiveData from the view model in one TextView, and passes the
 * two button clicks on to that view model. Setters and LiveData callbacks only OR a bit into
 * mDirtyFlags and request a rebind. executeBindings then takes and clears the flags under the
 * lock, calls getReferralCouponCode again, points observer slot 0 at the LiveData it returns and
 * writes that LiveData's current value. The click lambdas read mViewModel when the click happens,
 * so replacing the view model needs no change to the listeners.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import jp.co.bellavex.elrirel.BR;
import jp.co.bellavex.elrirel.activity.share.CouponFriendReferralViewModel;

/**
 * Shows the view model's referral code (LiveData slot 0) and sends the share and copy clicks to
 * it. Bit 1 is the code, bit 2 the view model, bit 4 a full rebind.
 */
public class CouponFriendReferralBindingImpl extends CouponFriendReferralBinding {
    /**
     * Starts at -1 so every bit is set, until the constructor's invalidateAll narrows it to 4.
     */
    private long mDirtyFlags = -1L;

    public CouponFriendReferralBindingImpl(DataBindingComponent bindingComponent, View root) {
        // There are 4 view slots: index 0 is the root, 1 the code text, and 2 and 3 the share and
        // copy buttons cast in the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null));
    }

    private CouponFriendReferralBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (TextView) bindings[1], (Button) bindings[2], (Button) bindings[3]);
        ((View) bindings[0]).setTag(null);
        referralCode.setTag(null);
        shareButton.setTag(null);
        copyButton.setTag(null);
        shareButton.setOnClickListener(v -> {
            if (mViewModel != null) mViewModel.onShareClick();
        });
        copyButton.setOnClickListener(v -> {
            if (mViewModel != null) mViewModel.onCopyClick();
        });
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 24 is the only variable id this layout consumes; any other id returns false so the
        // caller can offer it elsewhere.
        if (24 != variableId) {
            return false;
        }
        setViewModel((CouponFriendReferralViewModel) variable);
        return true;
    }

    @Override
    public void setViewModel(CouponFriendReferralViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0 || fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Mask 7 covers all three bits, so any change, even one to the code alone, repeats the
        // whole read below.
        if ((dirtyFlags & 7) == 0) {
            return;
        }
        LiveData<String> code = mViewModel == null ? null : mViewModel.getReferralCouponCode();
        // Registering null drops the observer of a previous view model's code.
        updateLiveDataRegistration(0, code);
        // getValue is read at bind time; a LiveData that holds no value yet gives null, and the
        // text view is then cleared.
        referralCode.setText(code == null ? null : code.getValue());
    }
}
