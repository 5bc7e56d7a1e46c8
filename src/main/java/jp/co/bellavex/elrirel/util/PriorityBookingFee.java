/*
 * Priority booking fee option with a fixed title resource and an empty description; it carries an
 * integer level that defaults to 0.
 */
package jp.co.bellavex.elrirel.util;

import jp.co.bellavex.elrirel.R;

/**
 * 優先配車料金
 */
public class PriorityBookingFee implements PaymentOption {
    private int level;

    public PriorityBookingFee() {
        this(0);
    }

    public PriorityBookingFee(int level) {
        setLevel(level);
    }

    @Override
    public int getTitleRes() {
        return R.string.label_priority_booking;
    }

    @Override
    public String getDescription() {
        return "";
    }

    /**
     * The int level is widened to float, so a level of 2 comes back as 2.0.
     */
    public float getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
