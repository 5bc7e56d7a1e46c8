/*
 * Shows one payment choice in a row of views (an icon, a label, a check mark and a badge) and
 * remembers the last payment shown. bindPayment() picks a PaymentMethodLabel for the payment's
 * kind, which supplies the icon and, except for card payments, the label text. The badge follows
 * only the preferences, so updateBadge() can run on its own when they change.
 */
package jp.co.bellavex.elrirel.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.payment.PaymentMethod;
import app.account.ConcurPreferences;
import payment.display.PaymentInfo;

import jp.co.bellavex.elrirel.R;

public class PaymentMethodBinder {

    private final Context context;
    private final AppCompatImageView icon;
    private final TextView label;
    private final ImageView badge;
    private final ImageView checkIcon;
    private final ConcurPreferences methodProvider;

    /**
     * Last payment passed to bindPayment(); null until one is bound.
     */
    private PaymentInfo selectedPayment;

    public PaymentMethodBinder(Context context,
                               AppCompatImageView icon,
                               TextView label,
                               ImageView badge,
                               ImageView checkIcon,
                               ConcurPreferences methodProvider) {
        this.context = context;
        this.icon = icon;
        this.label = label;
        this.badge = badge;
        this.checkIcon = checkIcon;
        this.methodProvider = methodProvider;
    }

    public PaymentInfo getSelectedPayment() {
        return selectedPayment;
    }

    /**
     * A null payment is ignored, keeping the previous selection and views.
     */
    public void bindPayment(PaymentInfo paymentInfo) {
        if (paymentInfo == null) {
            return;
        }
        selectedPayment = paymentInfo;
        PaymentMethodLabel labelView;
        boolean checkVisible;
        // Card payments show their subtitle and show the check only when the payment is available;
        // unknown payments always show it, others never do.
        if (paymentInfo instanceof PaymentInfo.CardPayment) {
            PaymentInfo.CardPayment cardPayment = (PaymentInfo.CardPayment) paymentInfo;
            labelView = PaymentMethodLabel.ofCoupon(context, cardPayment);
            // The label shows the subtitle as given, even when it is empty; labelView is used here
            // only for its icon.
            label.setText(cardPayment.getSubtitle());
            checkVisible = cardPayment.isAvailable();
        } else if (paymentInfo instanceof PaymentInfo.UnknownPayment) {
            labelView = PaymentMethodLabel.ofMethod(context, paymentInfo);
            label.setText(labelView.text);
            checkVisible = true;
        } else {
            labelView = PaymentMethodLabel.ofMethod(context, paymentInfo);
            label.setText(labelView.text);
            checkVisible = false;
        }

        if (checkVisible) {
            checkIcon.setVisibility(View.VISIBLE);
        } else {
            checkIcon.setVisibility(View.GONE);
        }
        // The icon resource id is the payment's getAmount() value, stored by ofCoupon() or
        // ofMethod().
        icon.setImageResource(labelView.getIconRes());
        updateBadge();
    }

    /**
     * The badge is visible only while isConcurEnabled() is true; bindPayment() calls this after
     * every bind.
     */
    public void updateBadge() {
        if (methodProvider.isConcurEnabled()) {
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    /**
     * Pairs an icon resource id with the display text for one payment.
     */
    private static class PaymentMethodLabel {
        private final int iconRes;
        private final String text;

        private PaymentMethodLabel(int iconRes, String text) {
            this.iconRes = iconRes;
            this.text = text;
        }

        /**
         * The subtitle wins when it is non-empty; otherwise the method's standard label is used.
         */
        static PaymentMethodLabel ofCoupon(Context context, PaymentInfo.CardPayment cardPayment) {
            String label = TextUtils.isEmpty(cardPayment.getSubtitle()) ?
                    labelFor(context, cardPayment.getPaymentMethod()) :
                    cardPayment.getSubtitle();
            return new PaymentMethodLabel(
                    cardPayment.getAmount(),
                    label);
        }

        static PaymentMethodLabel ofMethod(Context context, PaymentInfo paymentInfo) {
            return new PaymentMethodLabel(
                    paymentInfo.getAmount(),
                    labelFor(context, paymentInfo.getPaymentMethod()));
        }

        /**
         * Maps a method to its display string. A null method, or one without its own case, falls
         * back to the credit card label, so CREDIT_CARD, null and any other value read the same.
         */
        private static String labelFor(Context context, PaymentMethod paymentMethod) {
            String label;
            if (paymentMethod == null) {
                label = context.getString(R.string.label_credit_card);
            } else {
                switch (paymentMethod) {
                    case CREDIT_CARD:
                        label = context.getString(R.string.label_credit_card);
                        break;
                    case DOCOMO_MOBILE_PAYMENT:
                        label = context.getString(R.string.label_netpay_do);
                        break;
                    case AU_EASY_PAYMENT:
                        label = context.getString(R.string.label_netpay_au);
                        break;

                    case GOOGLE_PAY:
                        label = context.getString(R.string.label_google_pay);
                        break;

                    case D_PAYMENT:
                        label = context.getString(R.string.label_d_payment);
                        break;

                    case BUSINESS_INVOICE:
                        label = context.getString(R.string.label_business_invoice);
                        break;

                    default:
                        label = context.getString(R.string.label_credit_card);
                }
            }
            return label;
        }

        int getIconRes() {
            return iconRes;
        }
    }
}
