/*
 * A coupon discount option whose title is R.string.label_coupon and whose description is always
 * empty; the amount is fixed when the object is built.
 */
package jp.co.bellavex.elrirel.util;

import jp.co.bellavex.elrirel.R;

/**
 * クーポン割引
 */
public class DiscountFee implements PaymentOption {
    private final float amount;

    public DiscountFee(float amount) {
        this.amount = amount;
    }

    @Override
    public int getTitleRes() {
        return R.string.label_coupon;
    }

    @Override
    public String getDescription() {
        return "";
    }
}
