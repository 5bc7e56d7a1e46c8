/*
 * Lets the user pick a coupon and a payment method for an order on this screen. Tapping either
 * panel opens a selection activity for a result. onActivityResult reads the chosen coupon state or
 * payment from the returned intent, updates the coupon label or the payment binder, and saves the
 * payment through TripStatusRepository. The coupon is kept across recreation in the saved state,
 * while the payment is read back from the repository in onCreateView. onCreateView must run before
 * selectedPayment, onResume or a result, since it creates couponValue and paymentMethodBinder.
 */
package jp.co.bellavex.elrirel.fragment.nagashi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.account.ConcurPreferences;
import app.location.Coupon;
import payment.display.PaymentInfo;
import payment.display.PaymentListParameter;
import payment.display.UseScene;
import h.a.a.a.a.coupon.CouponState;
import h.a.a.a.a.coupon.ScreenSource;

import io.karte.android.visualtracking.b.c_2;

import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.activity.v4.coupon.CouponActivity;
import jp.co.bellavex.elrirel.activity.v4.payment.PaymentListActivity;
import jp.co.bellavex.elrirel.fragment.BaseFragment;
import jp.co.bellavex.elrirel.helper.PaymentMethodBinder;
import jp.co.bellavex.elrirel.helper.TripStatusRepository;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

public class NagashiOrderDetailFragment extends BaseFragment {

    /**
     * The two request codes tell onActivityResult which screen returned.
     */
    private static final int REQUEST_COUPON = 11;
    private static final int REQUEST_PAYMENT = 12;
    /**
     * Bundle key under which the chosen coupon survives recreation.
     */
    private static final String EXTRA_COUPON = "extra_coupon";

    /**
     * Resolved from Koin on the first getValue call, not at construction.
     */
    private Lazy<TripStatusRepository> tripStatusRepository = KoinJavaComponent.inject(TripStatusRepository.class);
    private TextView couponValue;
    private PaymentMethodBinder paymentMethodBinder;
    private Coupon coupon;
    private Lazy<ConcurPreferences> concurPreferences = KoinJavaComponent.inject(ConcurPreferences.class);

    private void onCouponClicked() {
        openCouponScreen();
    }

    private void openPaymentScreen() {
        // The selected payment's title, or null when nothing is selected, goes into the parameter
        // as the current choice.
        String paymentId = selectedPayment() == null ? null : selectedPayment().getTitle();
        startActivityForResult(PaymentListActivity.Companion.createIntent(requireContext(), new PaymentListParameter(
                UseScene.ELRIREL_WALLET,
                paymentId,
                false
        )), REQUEST_PAYMENT);
    }

    private void openCouponScreen() {
        CouponState couponState;
        // A null coupon opens the coupon screen as Empty, otherwise as Applied with the current
        // coupon, so the screen starts from the present choice.
        if (coupon == null) {
            couponState = CouponState.Empty.INSTANCE;
        } else {
            couponState = new CouponState.Applied(coupon);
        }
        startActivityForResult(CouponActivity.IntentFactory.createSelectIntent(requireActivity(), couponState, true, ScreenSource.JTX_WALLET), REQUEST_COUPON);
    }

    private void updateCouponValue() {
        if (coupon != null) {
            // The label shows the coupon amount through the format string, or the not-used text
            // when no coupon is held.
            couponValue.setText(getString(R.string.lable_coupon_value, coupon.getAmount()));
        } else {
            couponValue.setText(R.string.label_not_use_coupon);
        }
    }

    public PaymentInfo selectedPayment() {
        return paymentMethodBinder.getSelectedPayment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.d("onActivityResult:requestCode=%d, resultCode=%d", requestCode, resultCode);
        // A cancelled or failed result leaves the coupon and payment as they were.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_COUPON) {
            CouponState couponState = (CouponState) data.getSerializableExtra("key_coupon_state");
            // Any returned state other than Applied clears the coupon, e.g. an Empty state sets
            // coupon to null and the label shows the not-used text.
            if (couponState instanceof CouponState.Applied) {
                coupon = ((CouponState.Applied) couponState).getCoupon();
            } else {
                coupon = null;
            }
            updateCouponValue();
        } else if (requestCode == REQUEST_PAYMENT) {
            PaymentInfo paymentInfo = (PaymentInfo) data.getSerializableExtra("KEY_OUTPUT_RESULT_PAYMENT");
            paymentMethodBinder.bindPayment(paymentInfo);
            // Saving the payment lets the next onCreateView restore it through loadStatus.
            tripStatusRepository.getValue().saveStatus(paymentInfo);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_nagashi_order_detail, container, false);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                c_2.a("android.view.View$OnClickListener#onClick", new Object[]{v});
                // One listener serves both panels and dispatches on the view id; other ids are
                // ignored.
                switch (v.getId()) {
                    case R.id.coupon_panel:
                        onCouponClicked();
                        break;
                    case R.id.netpay_panel:
                        openPaymentScreen();
                        break;
                    default:
                        break;
                }
            }
        };
        View couponPanel = view.findViewById(R.id.coupon_panel);
        couponPanel.setOnClickListener(clickListener);
        couponValue = couponPanel.findViewById(R.id.coupon_value);

        View netpayPanel = view.findViewById(R.id.netpay_panel);
        netpayPanel.setOnClickListener(clickListener);

        paymentMethodBinder = new PaymentMethodBinder(getContext(),
                netpayPanel.findViewById(R.id.netpay_icon),
                netpayPanel.findViewById(R.id.netpay_name),
                netpayPanel.findViewById(R.id.icon_concur),
                netpayPanel.findViewById(R.id.icon_business),
                concurPreferences.getValue()
        );
        // Without a saved key updateCouponValue is not called here, so couponValue keeps its
        // inflated text.
        if (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_COUPON)) {
            coupon = (Coupon) savedInstanceState.getSerializable(EXTRA_COUPON);
            updateCouponValue();
        }

        // Each time the view is created, the payment shown comes from the repository status for
        // the ELRIREL_WALLET scene.
        paymentMethodBinder.bindPayment(tripStatusRepository.getValue().loadStatus(UseScene.ELRIREL_WALLET));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the binder's badge each time the fragment resumes.
        paymentMethodBinder.updateBadge();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The coupon is stored even when null; the key then exists, so onCreateView restores null
        // and the label shows the not-used text.
        outState.putSerializable(EXTRA_COUPON, coupon);
    }
}
