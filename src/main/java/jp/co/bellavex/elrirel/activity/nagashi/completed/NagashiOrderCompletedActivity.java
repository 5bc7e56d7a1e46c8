/*
 * Shows the screen that confirms a finished wallet order. onCreate reads the coupon, payment and
 * order id from the launching intent, fills the coupon and payment-method views, and sends
 * completion analytics. Company details come from a CompletedWallet. It is either restored from
 * saved state or, when missing, fetched in onStart through WalletService on an IO thread and
 * delivered on the main thread to onWalletLoaded, which renders it. onStop disposes any pending
 * fetch. The order-list button opens the order result screen for the same order id and closes this
 * one.
 */
package jp.co.bellavex.elrirel.activity.nagashi.completed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import shared.core.base.app.domain.api.wallet.WalletService;
import app.order.model.DestinationType;
import jp.co.bellavex.elrirel.activity.orderdetail.OrderResultActivity;
import payment.display.PaymentInfo;
import app.account.ConcurPreferences;
import shared.core.base.app.data.entity.wallet.CompletedWallet;
import app.location.Coupon;
import app.analytics.AnalyticsEvent;
import app.analytics.EventTracker;
import jp.co.app.brooklyn.tracker.karte.KarteEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.helper.PaymentMethodBinder;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

public class NagashiOrderCompletedActivity extends AppCompatActivity {

    /**
     * Optional: when null the coupon amount view is left untouched and no coupon analytics event
     * is sent.
     */
    private Coupon coupon;

    private PaymentInfo payment;

    /**
     * Serves both as the key for the wallet lookup and as the order id handed to the order result
     * screen.
     */
    private String orderDatabaseId;

    /**
     * Stays null until fetched or restored; a non-null value stops onStart from fetching again and
     * is written to saved state.
     */
    private CompletedWallet walletCompleted;

    private boolean isDriverReviewRequested;

    /**
     * Handle of the current wallet request, kept so onStop can cancel it.
     */
    private Disposable subscription;

    /**
     * Koin resolves the tracker on the first getValue call, not at construction.
     */
    private Lazy<EventTracker> eventTrackerLazy = KoinJavaComponent.inject(EventTracker.class);

    private Lazy<ConcurPreferences> netPayLazy =  KoinJavaComponent.inject(ConcurPreferences.class);

    /**
     * Extra keys must match those written by createIntent; a missing extra leaves the field null.
     */
    private void readIntentExtras(Intent intent) {
        coupon = (Coupon) intent.getSerializableExtra("coupon");
        Timber.d("coupon=%s", coupon);
        payment = (PaymentInfo) intent.getSerializableExtra("payment");
        Timber.d("payment=%s", payment);
        orderDatabaseId = intent.getStringExtra("order_database_id");
        Timber.d("orderDatabaseId=%s", orderDatabaseId);
    }

    /**
     * Coupon and payment travel as Serializable extras and orderDatabaseId as a String, read back
     * by readIntentExtras.
     */
    public static Intent createIntent(Context context, Coupon coupon, PaymentInfo payment,
                                      String orderDatabaseId) {
        return new Intent(context, NagashiOrderCompletedActivity.class)
                .putExtra("coupon", coupon)
                .putExtra("payment", payment)
                .putExtra("order_database_id", orderDatabaseId);
    }

    private void logError(Throwable e) {
        Timber.e(e);
    }

    /**
     * observeOn puts this call on the main thread, so it may touch views. Caching the wallet lets
     * later starts and saved state skip another request.
     */
    private void onWalletLoaded(CompletedWallet wallet) {
        Timber.d("onSuccess");

        walletCompleted = wallet;

        showCompanyInfo();
    }

    /**
     * On error the failure is only logged and walletCompleted stays null, so the next onStart
     * tries again.
     */
    private void fetchWallet() {
        WalletService walletService = KoinJavaComponent.get(WalletService.class);
        subscription = walletService.getWallet(orderDatabaseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onWalletLoaded,
                        this ::logError);
    }

    /**
     * The amount is formatted into a string resource; nothing is shown when there is no coupon.
     */
    private void showCouponValue() {
        if (coupon != null) {
            TextView couponValueView = findViewById(R.id.coupon_value);
            couponValueView.setText(getString(R.string.lable_coupon_value, coupon.getAmount()));
        }
    }

    /**
     * Passes the icon and name views plus the preferences object to the binder, which renders the
     * given payment.
     */
    private void bindPaymentView() {
        PaymentMethodBinder netPayViewBinder = new PaymentMethodBinder(getApplicationContext(),
                findViewById(R.id.netpay_icon),
                findViewById(R.id.netpay_name),
                findViewById(R.id.icon_concur),
                findViewById(R.id.icon_business),
                netPayLazy.getValue());
       netPayViewBinder.bindPayment(payment);
    }

    /**
     * Guarded because onCreate calls this before any fetch has finished. errorOf shows the default
     * company icon if the image load fails.
     */
    private void showCompanyInfo() {
        if (walletCompleted != null) {
            ImageView companyIconView = findViewById(R.id.company_icon);
            Glide.with(this).load(walletCompleted.getCompanyIconUrl()).apply(RequestOptions.errorOf(R.drawable.icon_company)).into(companyIconView);

            TextView companyNameView = findViewById(R.id.company_value);
            companyNameView.setText(walletCompleted.getCompanyName());
        }
    }

    private void setupOrderListButton() {
        Button orderListButton = findViewById(R.id.button_view_order_list);
        // finish() after starting the result screen keeps this screen out of the back stack.
        orderListButton.setOnClickListener(view -> {
            Intent intent = new Intent(OrderResultActivity.Companion.createIntent(
                    getApplicationContext(), orderDatabaseId, DestinationType.JTX_WALLET));
            startActivity(intent);
            finish();
        });
    }

    /**
     * Always sends three general completion events and then one payment-type event. That event
     * defaults to credit card for null or unmatched payment types. For example, a CardPayment
     * whose coupon reports isCorporate() true yields the corporate-card event instead.
     */
    private void trackWalletComplete() {
        eventTrackerLazy.getValue().track(AnalyticsEvent.WALLET_COMPLETE);
        eventTrackerLazy.getValue().track(AnalyticsEvent.ORDER_COMPLETE);
        eventTrackerLazy.getValue().track(AnalyticsEvent.UNIQUE_ORDER_COMPLETE);
        AnalyticsEvent event = AnalyticsEvent.WALLET_COMPLETE_CREDIT_CARD;
        if (payment instanceof PaymentInfo.CardPayment) {
            event = ((PaymentInfo.CardPayment) payment).getCoupon().isCorporate()
                    ? AnalyticsEvent.WALLET_COMPLETE_CORPORATECARD
                    : AnalyticsEvent.WALLET_COMPLETE_CREDIT_CARD;
        } else if (payment instanceof PaymentInfo.GooglePayPayment) {
            event = AnalyticsEvent.WALLET_COMPLETE_GOOGLE_PAY;
        } else if (payment instanceof PaymentInfo.UnknownPayment) {
            event = AnalyticsEvent.WALLET_COMPLETE_D_PAYMENT;
        } else if (payment instanceof PaymentInfo.BusinessInvoicePayment) {
            event = AnalyticsEvent.WALLET_COMPLETE_INVOICE;
        }
        eventTrackerLazy.getValue().track(event);

        // Coupon usage is reported only when a coupon came with the intent.
        if (coupon != null) {
            eventTrackerLazy.getValue().track(AnalyticsEvent.WALLET_COMPLETE_WITH_COUPON);
        }

        eventTrackerLazy.getValue().track(KarteEvent.Wallet.Complete.INSTANCE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_nagashi_order_completed);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.label_elrirel_wallet);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ico_clear);
        }

        readIntentExtras(getIntent());
        if (savedInstanceState != null) {
            isDriverReviewRequested = savedInstanceState.getBoolean("driver_review_requested");
            // Restoring the wallet here lets the showCompanyInfo call below render at once and
            // makes onStart skip the fetch.
            walletCompleted = (CompletedWallet) savedInstanceState.getSerializable("jtx_wallet_completed");
        }
        Timber.d("isDriverReviewRequested=%s", isDriverReviewRequested);
        Timber.d("exampleCabWalletCompleted=%s", walletCompleted);

        showCouponValue();
        bindPaymentView();
        // Renders only a restored wallet; otherwise onWalletLoaded renders it once the fetch
        // completes.
        showCompanyInfo();
        setupOrderListButton();

        // Runs on every onCreate, including recreation after a configuration change.
        trackWalletComplete();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The up button, drawn with the clear icon, acts like back.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("driver_review_requested", isDriverReviewRequested);
        outState.putSerializable("jtx_wallet_completed", walletCompleted);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Because onStop cancels a request still in flight, a fetch cut short by stopping is
        // started again here.
        if (walletCompleted == null) {
            fetchWallet();
        }
    }

    @Override
    protected void onStop() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }

        super.onStop();
    }
}
