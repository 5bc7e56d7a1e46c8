/*
 * Returns null when the given company supports net pay, meaning coupons can be used. For a null
 * company or one without net pay it builds a plain coupon-disabled alert with only an OK button
 * and no result converter.
 */
package jp.co.bellavex.elrirel.helper;

import android.content.Context;

import app.booking.company.CompanyInfo;

import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.fragment.dialog.MessageDialog;

public class CouponDialogFactory {

    private final Context context;

    public CouponDialogFactory(Context context) {
        this.context = context;
    }

    private boolean isCouponAvailable(CompanyInfo companyInfo) {
        return companyInfo != null && companyInfo.isNetPay();
    }

    public MessageDialog createCouponDialog(CompanyInfo companyInfo) {
        if (companyInfo != null && isCouponAvailable(companyInfo)) {
            return null;
        }

        return new MessageDialog.AlertDialogBuilder()
                .setMessage(context.getString(R.string.dialog_message_selected_company_coupon_disabled))
                .setPositiveText(context.getString(R.string.dialog_ok))
                .build();
    }
}
