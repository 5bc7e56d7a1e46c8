/*
 * Sends the wallet order for a scanned QR code and shows progress until a result arrives. onCreate
 * reads the intent extras and builds ProgressView, an OrderProcessor fed with the stored auth
 * token and WalletOrderService, and a ResultListener. onStart registers this activity and the
 * listener on the default EventBus, starts the progress view, and sends the order only once. The
 * isRequested flag survives recreation through saved state. A received token shows the completed
 * state and, two seconds later, opens the completed screen with that token. An error-dialog close
 * event or a dialog dismiss event finishes the activity instead.
 */
package jp.co.bellavex.elrirel.activity.nagashi.processing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.m4b.maps.model.LatLng;

import shared.core.base.app.domain.scanner.ScannerRouter;
import shared.core.base.app.domain.api.wallet.WalletOrderService;
import payment.display.PaymentInfo;
import shared.core.base.app.data.repository.settings.TokenRegistrar;
import shared.core.base.app.data.entity.netpay.order.NetPayOrderId;
import shared.core.base.app.data.entity.netpay.order.PaymentData;
import app.location.Coupon;

import java.util.concurrent.TimeUnit;

import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.activity.nagashi.completed.NagashiOrderCompletedActivity;
import jp.co.bellavex.elrirel.fragment.dialog.event.error.ErrorDialogViewModel;

import kotlin.Lazy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

public class NagashiOrderProcessingActivity extends AppCompatActivity {
    /**
     * 2000 ms between showing the completed state and moving to the next screen.
     */
    private static final long DELAY_MILLIS = TimeUnit.SECONDS.toMillis(2);

    /**
     * Bound to the main looper so the delayed navigation runs on the UI thread.
     */
    private Handler handler;

    private Lazy<TokenRegistrar> tokenLazy = KoinJavaComponent.inject(TokenRegistrar.class);

    private OrderProcessor orderProcessor;

    private String qrCodeToken;

    private Coupon coupon;

    private PaymentInfo payment;

    private LatLng userLocation;

    /**
     * paymentId and orderId stay null when the intent carries no payment data.
     */
    private String paymentId;

    private String orderId;

    private ResultListener resultListener;

    private ProgressView progressView;

    /**
     * Set after the first request so repeated onStart calls or recreation do not send the order
     * again.
     */
    private boolean isRequested;

    private ScannerRouter scannerRouter;

    private void readIntentExtras(Intent intent) {
        qrCodeToken = intent.getStringExtra("qr_code_token");
        Timber.d("qrCodeToken=%s", qrCodeToken);
        coupon = (Coupon) intent.getSerializableExtra("coupon");
        Timber.d("coupon=%s", coupon);
        payment = (PaymentInfo) intent.getSerializableExtra("payment");
        Timber.d("payment=%s", payment);
        userLocation = intent.getParcelableExtra("user_location");
        Timber.d("userLocation=%s", userLocation);
        PaymentData paymentData = (PaymentData) intent.getSerializableExtra("payment_data");
        if (paymentData != null){
            paymentId = paymentData.getPaymentId();
            orderId = paymentData.getOrderId();
        }
        Timber.d("orderId=%s", orderId);
        Timber.d("netPayOrderId=%s", orderId);
        scannerRouter = (ScannerRouter) intent.getSerializableExtra("scanner_router");
    }

    public static Intent createIntent(Context context, String qrCodeToken,
                                      Coupon coupon, PaymentInfo payment,
                                      PaymentData paymentData, LatLng location,
                                      ScannerRouter scannerRouter) {
        return new Intent(context, NagashiOrderProcessingActivity.class)
                .putExtra("qr_code_token", qrCodeToken)
                .putExtra("coupon", coupon)
                .putExtra("payment", payment)
                .putExtra("payment_data", paymentData)
                .putExtra("user_location", location)
                .putExtra("scanner_router", scannerRouter);
    }

    /**
     * The ViewModel is obtained under a fixed key in this activity's scope, so a dialog using the
     * same key shares it. Any dismiss event finishes the activity without setting a result.
     */
    private void observeWalletDialog() {
        ErrorDialogViewModel vm = new ViewModelProvider(this).get("japan_taxi_wallet_tag", ErrorDialogViewModel.class);
        vm.getDismissEvent().observe(this, event -> finish());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_nagashi_order);

        observeWalletDialog();

        if (savedInstanceState != null) {
            // Restored before onStart runs, so a recreated activity does not send the order again.
            isRequested = savedInstanceState.getBoolean("is_requeted", false);
        }

        readIntentExtras(getIntent());

        handler = new Handler(Looper.getMainLooper());

        progressView = new ProgressView(getApplicationContext(), findViewById(R.id.image),
                findViewById(R.id.message));
       progressView.setup();

        // Wrapped only when an order id exists; otherwise the processor receives null.
        NetPayOrderId netpayId = null;
        if (orderId != null) {
            netpayId = new NetPayOrderId(orderId);
        }

        // The auth token is read from the registrar once, here, and cast to String.
        orderProcessor = new OrderProcessor(this, qrCodeToken, paymentId, coupon, payment,
                netpayId, userLocation, (String) tokenLazy.getValue().getToken().getValue(),
                scannerRouter,
                KoinJavaComponent.get(WalletOrderService.class));

        // The token passed to this callback becomes the order id of the completed screen.
        resultListener = new ResultListener(this, new ResultListener.TokenListener() {
            @Override
            public void onTokenReceived(String token) {
                progressView.showCompleted();
                // The delay leaves the completed state visible for DELAY_MILLIS before navigating.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(NagashiOrderCompletedActivity.createIntent(getApplicationContext(),
                                coupon, payment, token));
                        setResult(RESULT_OK);
                        finish();
                    }
                }, DELAY_MILLIS);
            }
        });
    }

    /**
     * Delivered on the main thread, and only between onStart and onStop, while this activity is
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorDialogCloseEvent(ResultListener.ErrorDialogCloseEvent event) {
        Timber.d("onErrorDialogCloseEvent");
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("is_requeted", isRequested);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Paired with the unregister calls in onStop; while stopped, neither subscriber receives
        // events.
        EventBus.getDefault().register(this);
        EventBus.getDefault().register(resultListener);

        progressView.start();

        // Only the first start sends the order; the flag is saved in onSaveInstanceState.
        if (!isRequested) {
            orderProcessor.requestOrder();
            isRequested = true;
        }
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().unregister(resultListener);

        super.onStop();
    }

    /**
     * Back is ignored, so the screen closes only through completion, an error close event or a
     * dialog dismiss.
     */
    @Override
    public void onBackPressed() {
        // NO OP
    }
}
