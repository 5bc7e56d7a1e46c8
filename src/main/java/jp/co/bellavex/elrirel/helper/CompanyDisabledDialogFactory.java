/*
 * Picks the first restriction a selected company hits and builds an alert dialog for it. It checks
 * net pay, then the must-arrival-time flag, then priority booking, in that order. Each dialog has
 * only an OK button and a result converter that turns any result into a RestrictionSetting of the
 * matching type, so the caller learns which restriction was shown. When all three flags pass, no
 * dialog is built and null is returned.
 */
package jp.co.bellavex.elrirel.helper;

import android.content.Context;
import android.content.Intent;

import app.booking.company.CompanyInfo;

import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.event.RestrictionSetting;
import jp.co.bellavex.elrirel.fragment.dialog.MessageDialog;
import jp.co.bellavex.elrirel.fragment.dialog.ResultConverter;

public class CompanyDisabledDialogFactory {

    private final Context context;

    public CompanyDisabledDialogFactory(Context context) {
        this.context = context;
    }

    /**
     * The order of the checks decides which dialog wins: a company with both net pay and priority
     * booking off gets only the net-pay dialog. companyInfo must not be null, as its flags are
     * read without a check.
     */
    public MessageDialog createDisabledDialog(CompanyInfo companyInfo) {
        if (!companyInfo.isNetPay()) {
            return new MessageDialog.AlertDialogBuilder()
                    .setMessage(context.getString(R.string.dialog_message_selected_company_netpay_disabled))
                    .setPositiveText(context.getString(R.string.dialog_ok))
                    .setResultConverter(new ResultConverter<RestrictionSetting>() {
                        // resultCode and data are ignored, so closing the dialog in any way maps
                        // to the same restriction.
                        @Override
                        public RestrictionSetting toResult(final int resultCode, final Intent data) {
                            return new RestrictionSetting(RestrictionSetting.RestrictionType.SELECTED_COMPANY_NETPAY_DISABLED);
                        }
                    })
                    .build();
        }
        if (!companyInfo.isShowMustArrivalTime()) {
            return new MessageDialog.AlertDialogBuilder()
                    .setMessage(context.getString(R.string.dialog_message_selected_company_booking_disabled))
                    .setPositiveText(context.getString(R.string.dialog_ok))
                    .setResultConverter(new ResultConverter<RestrictionSetting>() {
                        @Override
                        public RestrictionSetting toResult(final int resultCode, final Intent data) {
                            return new RestrictionSetting(RestrictionSetting.RestrictionType.SELECTED_COMPANY_BOOKING_DISABLED);
                        }
                    })
                    .build();
        }
        if (!companyInfo.isCanPriorityBooking()) {
            return new MessageDialog.AlertDialogBuilder()
                    .setMessage(context.getString(R.string.dialog_message_selected_company_priority_booking_disabled))
                    .setPositiveText(context.getString(R.string.dialog_ok))
                    .setResultConverter(new ResultConverter<RestrictionSetting>() {
                        @Override
                        public RestrictionSetting toResult(final int resultCode, final Intent data) {
                            return new RestrictionSetting(RestrictionSetting.RestrictionType.SELECTED_COMPANY_PRIORITY_BOOKING_DISABLED);
                        }
                    })
                    .build();
        }
        // Null means the company passes every check here and no dialog should be shown.
        return null;
    }
}
