/*
 * Gson model of an order returned by the API: the detail object, the payment info in meta, and a
 * cancelable flag.
 */
package jp.co.bellavex.elrirel.util;

import app.model.StatusInfo;
import payment.display.PaymentInfo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * APIから返却されたOrderオブジェクト
 *
 */

public class Order implements Serializable {
    /**
     * Gson fills this field from "orderDetail", or from "detail" when the JSON uses that key
     * instead.
     */
    @SerializedName(alternate = "detail", value = "orderDetail")
    private OrderInfoDetail order;

    private PaymentInfo meta;

    private boolean cancelable;

    public OrderInfoDetail getOrder() {
        return order;
    }

    public PaymentInfo getMeta() {
        return meta;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    /**
     * "/order" APIの "orderDetail" または "detail" プロパティの値
     *
     */

    public class OrderInfoDetail implements Serializable {
        private String name;
        private int count;
        private int amount;
        /**
         * Filled from the JSON key isNagashi instead of from the field name.
         */
        @SerializedName("isNagashi")
        private boolean nagashi;
        @SerializedName("netPay")
        private StatusInfo netPay;

        public String getName() {
            return name;
        }

        public int getAmount() {
            return amount;
        }

        public int getCount() {
            return count;
        }
    }
}
