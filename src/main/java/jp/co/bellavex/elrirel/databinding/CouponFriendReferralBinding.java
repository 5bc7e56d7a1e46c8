/*
 * Stores the referral screen's three views and its view model for subclasses; setViewModel is left
 * abstract, and getViewModel returns whatever a subclass last stored.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import jp.co.bellavex.elrirel.activity.share.CouponFriendReferralViewModel;

/**
 * Binding for layout activity_coupon_friend_referral: the referral code and its two buttons.
 */
public abstract class CouponFriendReferralBinding extends ViewDataBinding {
    public final TextView referralCode;
    public final Button shareButton;
    public final Button copyButton;

    /**
     * May be null until setViewModel is called.
     */
    protected CouponFriendReferralViewModel mViewModel;

    /**
     * Each view is assigned once here and stays final for the life of the binding.
     */
    protected CouponFriendReferralBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                          TextView referralCode, Button shareButton, Button copyButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.referralCode = referralCode;
        this.shareButton = shareButton;
        this.copyButton = copyButton;
    }

    public abstract void setViewModel(CouponFriendReferralViewModel viewModel);

    /**
     * Null until a subclass stores a model; the field is returned as is, so callers share the same
     * instance.
     */
    public CouponFriendReferralViewModel getViewModel() {
        return mViewModel;
    }
}
