/*
 * A payment option whose description is the text it was built with; getTitleRes returns 0, so it
 * supplies no title string resource.
 */
package jp.co.bellavex.elrirel.util;

import java.io.Serializable;

/**
 * 車種料金
 */
public class CarTypeFee implements Serializable,PaymentOption{
    private final String text;
    private final int code;

    public CarTypeFee(String text, int code) {
        this.text = text;
        this.code = code;
    }

    @Override
    public String getDescription() {
        return this.text;
    }

    @Override
    public int getTitleRes() {
        return 0;
    }




}
