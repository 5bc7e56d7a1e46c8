/*
 * Common view of a fee line: a title string resource and a description text, implemented by
 * CarTypeFee, DiscountFee and PriorityBookingFee.
 */
package jp.co.bellavex.elrirel.util;

import java.io.Serializable;

public interface PaymentOption extends Serializable {
    int getTitleRes();

    String getDescription();
}
