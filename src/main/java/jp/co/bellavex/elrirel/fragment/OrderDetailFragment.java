/*
 * Holds the order options on a booking screen: the chosen company, car type, coupon, payment
 * method and priority booking fee, shown as buttons plus one combined extra-fee line. Taps start
 * other activities or sheets under request codes 31 to 36. onActivityResult and onDialogResult
 * write each returned choice into a field and then call the matching update*Ui method. A new
 * payment choice drops any coupon, priority fee or VIP car type that the extra-fee list sent with
 * that request does not contain. Selections survive recreation through the saved-state Bundle, and
 * the host activity supplies the search mode and hears about company changes through
 * CompanySelectionListener.
 */
package jp.co.bellavex.elrirel.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

import io.karte.android.visualtracking.b.c_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Lazy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.account.ConcurPreferences;
import app.account.DisplayedCompanyStore;
import app.account.MemberProfile;
import app.account.PrefsHelper;
import app.api.marker.EmptyMarker;
import app.booking.company.CompanyInfo;
import app.location.Coupon;
import app.payment.PaymentMethod;
import app.account.cache.AccountProvider;
import h.a.a.a.a.coupon.CouponState;
import h.a.a.a.a.coupon.ScreenSource;
import payment.display.PaymentInfo;
import payment.display.PaymentListParameter;
import payment.display.UseScene;

import jp.co.elrirel.brooklyn.domain.company.CompanyList;
import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.activity.cartype.CarTypeListActivity;
import jp.co.bellavex.elrirel.activity.creditcard.RegisterCreditCardActivity;
import jp.co.bellavex.elrirel.activity.map.BookingActivity;
import jp.co.bellavex.elrirel.activity.selectcompany.SelectCompanyActivity;
import jp.co.bellavex.elrirel.activity.v4.coupon.CouponActivity;
import jp.co.bellavex.elrirel.activity.v4.payment.PaymentListActivity;
import jp.co.bellavex.elrirel.event.BooleanSetting;
import jp.co.bellavex.elrirel.event.RestrictionSetting;
import jp.co.bellavex.elrirel.fragment.dialog.BaseDialogFragment;
import jp.co.bellavex.elrirel.fragment.dialog.DialogUtils;
import jp.co.bellavex.elrirel.fragment.dialog.MessageDialog;
import jp.co.bellavex.elrirel.fragment.dialog.ResultConverter;
import jp.co.bellavex.elrirel.fragment.sheet.CouponChangeSheet;
import jp.co.bellavex.elrirel.fragment.sheet.FragmentHelper;
import jp.co.bellavex.elrirel.helper.CompanyDisabledDialogFactory;
import jp.co.bellavex.elrirel.helper.CouponDialogFactory;
import jp.co.bellavex.elrirel.helper.StateCoordinator;
import jp.co.bellavex.elrirel.helper.TripStatusRepository;
import jp.co.bellavex.elrirel.model.CarTypeFee;
import jp.co.bellavex.elrirel.model.CompanyLogoLoader;
import jp.co.bellavex.elrirel.model.DiscountFee;
import jp.co.bellavex.elrirel.model.PaymentOption;
import jp.co.bellavex.elrirel.model.PriorityBookingFee;
import jp.co.bellavex.elrirel.model.filter.cartype.CarTypeFilter;
import jp.co.bellavex.elrirel.ui.CompanyFilter;
import jp.co.bellavex.elrirel.ui.StringUtils;
import jp.co.bellavex.elrirel.view.ImageAlertView;

/**
 * Implements DialogResultListener because every dialog and sheet shown here with
 * setTargetFragment(this, code) reports its button result to onDialogResult rather than
 * onActivityResult.
 */
public class OrderDetailFragment extends BaseFragment implements BaseDialogFragment.DialogResultListener {

    /* 決済方法選択リクエスト */
    private static final int REQUEST_NEED_PURCHASE = 31;

    /* 企業選択ボタン用リクエスト */
    private static final int REQUEST_COMPANY = REQUEST_NEED_PURCHASE + 1;

    /**
     * Request codes are offsets from REQUEST_NEED_PURCHASE (31): company list 32, car type list
     * 33, coupon list 34, coupon change sheet 35, NETPAY-required dialog 36, so every switch on
     * requestCode gets distinct values.
     */
    private static final int REQUEST_CAR_TYPE = REQUEST_NEED_PURCHASE + 2;

    private static final int REQUEST_COUPON = REQUEST_NEED_PURCHASE + 3;

    /**
     * Target code of CouponChangeSheet, so its result comes back through onDialogResult and never
     * through onActivityResult.
     */
    private static final int REQUEST_COUPON_CHANGE_SHEET = REQUEST_NEED_PURCHASE + 4;

    /**
     * Target code of the dialog from showNetpayRequiredDialog. In onDialogResult, positive opens
     * registration or payment selection, and negative drops the priority fee and any VIP car while
     * no payment is chosen.
     */
    private static final int REQUEST_NOT_NETPAY = REQUEST_NEED_PURCHASE + 5;

    /** 選択された決済方法 */
    private PaymentInfo selectedPayment;

    /** 選択された企業 */
    private CompanyInfo selectedCompany;

    /** 選択された配車モデル */
    private CompanyInfo.CarType selectedCarType;

    /** 選択されたクーポン */
    private Coupon coupon;

    /** 事前配車料金 */
    private PriorityBookingFee priorityBookingFee;

    /** 決済方法選択画面へ渡した追加料金一覧 */
    private List<PaymentOption> extraFees;

    /**
     * Starts as false, and as a BehaviorSubject it replays the latest value to each new
     * subscriber.
     */
    public final BehaviorSubject<Boolean> loadingState = BehaviorSubject.createDefault(false);

    /**
     * Disposed in onDestroy only if it is set and still active.
     */
    private Disposable formatPrice;

    /* 利用可能企業情報 */
    private CompanyList availableCompanies;

    /** 表示済み企業の保存先 */
    private DisplayedCompanyStore paymentStore;

    /** 企業ロゴ管理クラス */
    private CompanyLogoLoader logoLoader;

    /**
     * 決済種類ビュー.
     * 企業選択時に切り替わる.
     */
    private TextView paymentLabel;
    /**
     * These views are bound in onCreateView. The update*Ui methods dereference them without null
     * checks, so they can only run while the view exists.
     */
    private ImageView paymentIcon;
    private TextView paymentText;
    private ImageView businessIcon;
    private TextView extraFeeLabel;
    private TextView extraFee;

    /** 企業情報ボタン */
    private ImageAlertView companyInfoButton;

    /** 配車モデルボタン */
    private ImageAlertView carInfoButton;

    /** クーポン情報ボタン */
    private ImageAlertView couponButton;

    /** 決済種類ボタン */
    private View paymentInfoPanel;
    private View paymentInfoSeparator;

    /** 企業情報パネル */
    private View companyInfoPanel;

    /** NETPAY設定ボタン */
    private Button paymentSettingsButton;

    /** 企業選択のリスナー */
    private CompanySelectionListener listener;

    private StateCoordinator fareCalculator;

    /**
     * Re-read on every updatePaymentUi call, so a change to the stored api_token shows up on the
     * next refresh.
     */
    private SharedPreferences preferences;

    /** NETPAY会員情報 */
    private MemberProfile netpayAvailability;

    /**
     * Kotlin Lazy resolves the instance on the first getValue(). updatePaymentUi uses it only to
     * choose between the concur and plain NETPAY labels.
     */
    private Lazy<ConcurPreferences> netpayService = k.a.e.a.e(ConcurPreferences.class);

    /**
     * Store of the last payment choice: handlePaymentResult saves into it, and
     * refreshPaymentMethod loads from it, so selectedPayment always ends up as the stored value.
     */
    private Lazy<TripStatusRepository> paymentService = k.a.e.a.e(TripStatusRepository.class);
    /**
     * Only passed into the StateCoordinator built in onCreate.
     */
    private Lazy<EmptyMarker> companyRepository = k.a.e.a.e(EmptyMarker.class);

    /**
     * One listener serves all five clickable views and dispatches on the view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            c_2.a("android.view.View$OnClickListener#onClick", new Object[]{v});
            switch (v.getId()) {
                case R.id.company_info_btn:
                    openCompanyInfo();
                    break;
                case R.id.car_info_btn:
                    openCarTypeSelection();
                    break;
                case R.id.coupon_info_btn:
                    // The coupon button runs its checks in a fixed order: the account-needed gate,
                    // then the no-NETPAY-company dialog, then whether a payment is chosen, and
                    // only then the change sheet or the coupon list.
                    FragmentActivity activity = getActivity();

                    if (activity instanceof BookingActivity) {
                        final BookingActivity bookingActivity = (BookingActivity) activity;
                        // A true return from showAccountNeededDialog ends the click here, so none
                        // of the coupon checks below run.
                        if (bookingActivity.showAccountNeededDialog(R.string.dialog_message_use_netpay_register)) {
                            return;
                        }
                    }

                    // NETPAY利用可能な企業がない場合はダイアログを表示する.
                    if (!isNetpayAvailable()) {
                        // The factory may return null. In that case the click falls through to the
                        // payment checks below instead of stopping.
                        MessageDialog dialog = new CouponDialogFactory(getContext())
                                .createCouponDialog(selectedCompany);
                        if (dialog != null) {
                            DialogUtils.showFragment(getParentFragmentManager(), dialog);
                            return;
                        }
                    }
                    // A coupon needs a chosen payment. Without one, the NETPAY-required dialog
                    // appears, and its answer arrives as REQUEST_NOT_NETPAY.
                    if (selectedPayment == null) {
                        showNetpayRequiredDialog(getString(R.string.label_coupon));
                    } else if (coupon != null) {
                        // クーポン変更シートを表示.
                        FragmentHelper.getOrCreate(
                                getParentFragmentManager(),
                                CouponChangeSheet.class
                        ).setTargetFragment(OrderDetailFragment.this, REQUEST_COUPON_CHANGE_SHEET);
                    } else {
                        // This branch runs only when selectedPayment is non-null, so the third
                        // argument is true here. The list opens with an empty coupon state because
                        // no coupon is set yet.
                        Intent intent = CouponActivity.factory.newIntent(
                                requireActivity(),
                                CouponState.Empty.INSTANCE,
                                selectedPayment != null,
                                ScreenSource.AIRPORT
                        );
                        // The picked coupon comes back in the REQUEST_COUPON case of
                        // onActivityResult.
                        startActivityForResult(intent, REQUEST_COUPON);
                    }
                    break;
                case R.id.payment_info_panel:
                    openPaymentSelection();
                    break;
                case R.id.payment_settings_btn:

                    // The payment settings button passes the same account-needed gate as the
                    // coupon button before it opens NETPAY registration.
                    FragmentActivity activity2 = getActivity();
                    if (activity2 instanceof BookingActivity) {
                        final BookingActivity bookingActivity = (BookingActivity) activity2;
                        if (bookingActivity.showAccountNeededDialog(R.string.dialog_message_use_netpay_register)) {
                            return;
                        }
                    }

                    openNetpaySettings();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 企業が未選択の場合、既定の企業を選択する.
     */
    public void selectDefaultCompany() {
        // 企業情報が選択されていない場合
        if (selectedCompany == null) {
            // Fallback order when nothing is selected: the preferred company for the current
            // search mode, then the recommended company (search mode 0 only), then the first
            // company in the filtered list. If that list is empty, selectedCompany stays null.
            CompanyInfo preferred = this.availableCompanies.getPreferredCompany(listener.getSearchMode());
            if (preferred == null) {
                if (listener.getSearchMode() == 0
                        && availableCompanies.getRecommendedCompany() != null) {
                    selectCompany(availableCompanies.getRecommendedCompany());
                } else {
                    List<CompanyInfo> companies = availableCompanies
                            .filterCompanies(listener.getSearchMode());
                    if (!companies.isEmpty()) {
                        selectCompany(companies.get(0));
                    }
                }
            } else {
                // 優先企業を選択。
                selectCompany(preferred);
            }
        }
    }

    /**
     * The payment and coupon cases return without calling super. The company and car type cases,
     * and any unknown code, reach super.onActivityResult.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_NEED_PURCHASE:
                handlePaymentResult(resultCode, data);
                return;
            case REQUEST_COMPANY:
                if (resultCode == Activity.RESULT_OK) {
                    CompanyInfo selectedCompany;
                    // The extra key must match the key used in buildCompanyListArgs, because the
                    // company list returns its choice under the same name.
                    selectedCompany = (CompanyInfo) data.getSerializableExtra("key_selected_company");

                    // Stores the company and records the shown companies as displayed before
                    // deciding whether the full selectCompany refresh is needed.
                    applyCompanyFromList(selectedCompany);
                    // 「おまかせ」が選択された場合は配車モデルをクリア。
                    if (isDefaultOrderType()) {
                        // For the company with id 0, the car type is cleared, so updateCarTypeUi
                        // shows the default title with the button disabled.
                        this.selectedCarType = null;
                        updateCarTypeUi();
                    } else {
                        selectCompany(selectedCompany);
                    }
                }
                break;
            case REQUEST_CAR_TYPE:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                // 選択された配車モデルを保持.
                CompanyInfo.CarType carType = (CompanyInfo.CarType) data
                        .getSerializableExtra("result_key_selected_car_type");
                // A VIP car type is refused while no payment is chosen. The NETPAY-required dialog
                // is shown instead, and the old car type stays selected.
                if (carType.isVip() && selectedPayment == null) {
                    showNetpayRequiredDialog(getString(R.string.dialog_netpay_is_required));
                } else {
                    this.selectedCarType = carType;
                    updateCarTypeUi();
                }
                // 必要であればクーポンの解除.
                if (data.getBooleanExtra("result_key_should_clear_coupon", false)) {
                    coupon = null;
                    updateCouponUi();
                }
                break;
            case REQUEST_COUPON:
                if (resultCode == Activity.RESULT_OK) {
                    CouponState couponState = (CouponState) data.getSerializableExtra(
                            "key_coupon_state"
                    );
                    // Only an Applied state keeps a coupon. Any other state, including Empty,
                    // clears it.
                    if (couponState instanceof CouponState.Applied) {
                        coupon = ((CouponState.Applied) couponState).getCoupon();
                    } else {
                        coupon = null;
                    }
                    updateCouponUi();
                }
                return;
            default:
                break;

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * On RESULT_OK, the chosen payment is saved and then reloaded by updatePaymentUi. Afterwards,
     * the priority fee, coupon and VIP car type are each checked against extraFees, the list
     * openPaymentSelection built just before launching.
     */
    private void handlePaymentResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // 選択後の決済種類情報を保持.
            selectedPayment = (PaymentInfo) data.getSerializableExtra(
                    "KEY_OUTPUT_RESULT_PAYMENT"
            );
            // ストアに保存.
            paymentService.getValue().saveStatus(selectedPayment);
            // 表示を更新.
            updatePaymentUi();
            // 事前配車・クーポン・配車モデルの選択状態を更新.
            clearUnavailablePriorityFee(extraFees);
            // The clear methods only reset fields. The updateCarTypeUi call below runs
            // updateExtraFeeUi, which redraws the fee total.
            clearUnavailableCoupon(extraFees);
            clearUnavailableCarType(extraFees);
            updateCarTypeUi();
        } else {
            // 決済方法が未選択のまま戻った場合.
            if (selectedPayment == null) {
                // When the screen is cancelled with no payment chosen, an empty list makes
                // clearUnavailableCarType replace any VIP car type with the default one.
                clearUnavailableCarType(new ArrayList<>());
            }
        }
    }

    /**
     * 追加料金一覧に含まれない場合は事前配車料金をクリアする.
     */
    private void clearUnavailablePriorityFee(List<PaymentOption> fees) {
        // Nothing to check without a fee. Otherwise, the fee survives only if some option in the
        // list has the same option id.
        if (priorityBookingFee == null) {
            return;
        }
        boolean isAvailable = false;
        for (PaymentOption child : fees) {
            if (priorityBookingFee.getOptionId() == child.getOptionId()) {
                isAvailable = true;
                break;
            }
        }
        if (!isAvailable) {
            priorityBookingFee = null;
        }
    }

    /**
     * 追加料金一覧にクーポンが含まれない場合はクーポンをクリアする.
     */
    private void clearUnavailableCoupon(List<PaymentOption> fees) {
        if (coupon == null) {
            return;
        }
        boolean isAvailable = false;
        for (PaymentOption option : fees) {
            // A coupon counts as present when an option's id equals the R.string.label_coupon
            // resource id. A list without such an entry, including an empty one, clears the
            // coupon.
            if (R.string.label_coupon == option.getOptionId()) {
                isAvailable = true;
                break;
            }
        }
        if (!isAvailable) {
            coupon = null;
        }
    }

    /**
     * 追加料金一覧に含まれないVIP車の選択を解除する.
     */
    private void clearUnavailableCarType(List<PaymentOption> fees) {
        // Only VIP car types are checked, so a non-VIP selection survives any list, even an empty
        // one.
        if (!isVipCarSelected()) {
            // VIP車が選択されていなければ何もしない.
            return;
        }
        boolean isAvailable = false;
        for (PaymentOption option : fees) {
            // Matched by name, since openPaymentSelection builds each CarTypeFee from the car
            // type's getName().
            if (selectedCarType.getName().equals(option.getKeyName())) {
                isAvailable = true;
                break;
            }
        }
        if (!isAvailable) {
            // 対応外となるVIP車が選択された場合強制的にデフォルトに切り替え.
            selectedCarType = findDefaultCarType();
            updateCarTypeUi();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // listener becomes null if the host does not implement CompanySelectionListener. Most
        // search-mode reads dereference it directly, so the host is expected to implement it.
        this.listener = (context instanceof CompanySelectionListener) ? (CompanySelectionListener) context : null;
    }

    /**
     * Delivered only between onStart and onStop, while this fragment is registered on the default
     * EventBus.
     */
    @Subscribe
    public void onCompanyBookingEvent(RestrictionSetting event) {
        switch (event.type) {
            case SELECTED_COMPANY_NETPAY_DISABLED:
            case SELECTED_COMPANY_BOOKING_DISABLED:
            case SELECTED_COMPANY_PRIORITY_BOOKING_DISABLED:
                // Any of these three restrictions drops the priority fee. setPriorityBookingFee(0)
                // also re-runs checkBookingAvailability, which then just refreshes the extra-fee
                // line.
                setPriorityBookingFee(0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = requireContext();
        // availableCompanies starts empty here and may be replaced in onViewCreated by the saved
        // list.
        this.fareCalculator = new StateCoordinator(companyRepository.getValue());
        this.preferences = PrefsHelper.getUserPreferences(context);
        this.paymentStore = DisplayedCompanyStore.create(context);
        this.logoLoader = new CompanyLogoLoader(context);
        this.availableCompanies = new CompanyList();
        // The member profile is read once per fragment instance, and updatePaymentUi uses it to
        // decide whether NETPAY is registered.
        this.netpayAvailability = new AccountProvider(context).getAccount();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment framework adds the returned view to container.
        View view = inflater.inflate(R.layout.fragment_order_detail, container, false);

        // 決済情報.
        this.paymentLabel = view.findViewById(R.id.label_payment);
        this.paymentIcon = view.findViewById(R.id.payment_icon);
        this.paymentText = view.findViewById(R.id.payment);
        this.businessIcon = view.findViewById(R.id.icon_business);
        this.extraFeeLabel = view.findViewById(R.id.label_extra_fee);
        this.extraFee = view.findViewById(R.id.extra_fee);

        this.companyInfoButton = view.findViewById(R.id.company_info_btn);
        // The company, car and coupon buttons, the payment panel and the settings button all share
        // clickListener.
        this.companyInfoButton.setOnClickListener(this.clickListener);

        this.carInfoButton = view.findViewById(R.id.car_info_btn);
        this.carInfoButton.setOnClickListener(this.clickListener);

        this.couponButton = view.findViewById(R.id.coupon_info_btn);
        this.couponButton.setOnClickListener(this.clickListener);

        // NETPAY決済関係存在しているViewGroup
        this.paymentInfoPanel = view.findViewById(R.id.payment_info_panel);
        this.paymentInfoPanel.setOnClickListener(this.clickListener);

        this.paymentInfoSeparator = view.findViewById(R.id.payment_info_panel_separator);

        this.companyInfoPanel = view.findViewById(R.id.company_info_panel);

        this.paymentSettingsButton = view.findViewById(R.id.payment_settings_btn);
        this.paymentSettingsButton.setOnClickListener(this.clickListener);

        return view;
    }

    @Override
    public void onDestroy() {
        // Releases the subscription only if it still exists and is active, so a null or disposed
        // field is skipped.
        if (this.formatPrice != null && !this.formatPrice.isDisposed()) {
            this.formatPrice.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to a detached activity.
        this.listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh order matters: updatePaymentUi may reload selectedPayment from the store
        // before the coupon and car type views and the fee check read it.
        updateCompanyUi();
        updatePaymentUi();
        updateCouponUi();
        updateCarTypeUi();

        // A priority fee with no payment is dropped. Otherwise checkBookingAvailability may show a
        // NETPAY, area or disabled-company dialog.
        if (this.selectedPayment == null && this.priorityBookingFee != null) {
            setPriorityBookingFee(0);
        } else {
            checkBookingAvailability();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each key must match the one read in onViewCreated. extraFees is not saved.
        outState.putSerializable("state_payment", this.selectedPayment);
        outState.putSerializable("state_company", this.selectedCompany);
        outState.putSerializable("state_car", this.selectedCarType);
        outState.putSerializable("state_coupon", this.coupon);
        outState.putSerializable("state_priority_booking_fee", this.priorityBookingFee);
        outState.putSerializable("state_available_companies", this.availableCompanies);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with the unregister call in onStop, so events only arrive while
        // the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after onCreateView and before onResume, so the UI refresh in onResume shows the
        // restored values. Each field is restored only if its key is present.
        if (savedInstanceState == null) {
            return;
        }
        if (savedInstanceState.containsKey("state_payment")) {
            this.selectedPayment = (PaymentInfo) savedInstanceState.getSerializable("state_payment");
        }
        if (savedInstanceState.containsKey("state_company")) {
            this.selectedCompany = (CompanyInfo) savedInstanceState.getSerializable("state_company");
        }
        if (savedInstanceState.containsKey("state_car")) {
            this.selectedCarType = (CompanyInfo.CarType) savedInstanceState.getSerializable("state_car");
        }
        if (savedInstanceState.containsKey("state_coupon")) {
            this.coupon = (Coupon) savedInstanceState.getSerializable("state_coupon");
        }
        if (savedInstanceState.containsKey("state_priority_booking_fee")) {
            this.priorityBookingFee = (PriorityBookingFee) savedInstanceState.getSerializable("state_priority_booking_fee");
        }
        if (savedInstanceState.containsKey("state_available_companies")) {
            this.availableCompanies = (CompanyList) savedInstanceState.getSerializable("state_available_companies");
        }
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode, Intent data) {
        // The outer switch is on the dialog button, and the inner one on the request code. Other
        // buttons and codes are ignored.
        switch (resultCode) {
            case DialogInterface.BUTTON_POSITIVE:
                switch (requestCode) {
                    // Positive on the change sheet reopens the coupon list with the current coupon
                    // passed as Applied, so the user can swap it.
                    case REQUEST_COUPON_CHANGE_SHEET:
                        startActivityForResult(
                                CouponActivity.factory.newIntent(
                                        requireActivity(),
                                        new CouponState.Applied(coupon),
                                        selectedPayment != null,
                                        ScreenSource.AIRPORT
                                ),
                                REQUEST_COUPON
                        );
                        break;
                    case REQUEST_NOT_NETPAY:
                        // updatePaymentUi shows the settings button only when NETPAY is not
                        // registered and some company allows it. So positive goes to registration
                        // in that case, and to payment selection otherwise.
                        if (paymentSettingsButton.isShown()) {
                            openNetpaySettings();
                        } else {
                            openPaymentSelection();
                        }
                        break;
                }
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                switch (requestCode) {
                    case REQUEST_COUPON_CHANGE_SHEET:
                        // Negative on the change sheet removes the coupon.
                        coupon = null;
                        updateCouponUi();
                        break;
                    case REQUEST_NOT_NETPAY:
                        // Negative on the NETPAY dialog while still unpaid drops the priority fee
                        // and replaces any VIP car type with the default, since both need a
                        // payment.
                        if (selectedPayment == null) {
                            setPriorityBookingFee(0);
                            clearUnavailableCarType(new ArrayList<>());
                        }
                        break;
                }
                break;
        }
    }

    /**
     * 選択可能な配車モデルの一覧画面に遷移.
     */
    private void openCarTypeSelection() {
        //選択可能な車種一覧を取得する
        int orderType = listener.getSearchMode();
        // Companies are first filtered by the search mode. CarTypeFilter then builds the
        // selectable list from them and the selected company.
        List<CompanyInfo> companies = availableCompanies.filterCompanies(orderType);
        if (!companies.isEmpty() && listener != null) {
            ArrayList<CompanyInfo.CarType> selectableCarTypeList = new CarTypeFilter(selectedCompany, companies, orderType).filter();
            // An empty selectable list is logged with the order type and the company names, and
            // the car type screen is not opened.
            if (selectableCarTypeList.isEmpty()) {
                l.a.a.c("selectableCarTypeList is empty. orderType -> " + orderType + " companyList -> " + describeCompanies(companies));
                return;
            }

            boolean isCouponSelected = coupon != null;
            // True only when a payment is chosen and its method is PaymentMethod.GOOGLE_PAY. The
            // car type list receives this alongside the coupon and NETPAY flags.
            boolean isUsedGooglePay = selectedPayment != null
                    && selectedPayment.getPaymentMethod() == PaymentMethod.GOOGLE_PAY;
            Intent intent = CarTypeListActivity.newIntent(requireContext(),
                    selectableCarTypeList, selectedCarType,
                    isCouponSelected, isNetpayNotRequired(selectableCarTypeList), isUsedGooglePay);
            // The result returns in the REQUEST_CAR_TYPE case of onActivityResult.
            startActivityForResult(intent, REQUEST_CAR_TYPE);
        }
    }

    /**
     * Every name gets a trailing separator, so companies A and B give "A, B, ". An empty list
     * gives an empty string.
     */
    private String describeCompanies(List<CompanyInfo> companies) {
        StringBuilder result = new StringBuilder();
        for (CompanyInfo it : companies) {
            result.append(it.getName());
            result.append(", ");
        }
        return result.toString();
    }

    /**
     * NETPAY登録が必要なCarTypeが一つもなければtrueを返す
     */
    private boolean isNetpayNotRequired(List<CompanyInfo.CarType> selectableCarTypeList) {
        // Returns false at the first car type that needs NETPAY, and true for an empty list.
        for (CompanyInfo.CarType carType : selectableCarTypeList) {
            if (carType.isNetpayRequired()) {
                return false;
            }
        }
        return true;
    }

    /**
     * NETPAY登録画面へ遷移.
     */
    private void openNetpaySettings() {
        // Started without a request code, so registration results come back only through the
        // refresh in onResume.
        startActivity(
                new Intent(requireContext(), RegisterCreditCardActivity.class)
        );
    }

    /**
     * NETPAY登録状態に応じて、UIを切り替える.
     */
    private void updatePaymentUi() {
        // True when the selected company allows NETPAY or, with no selection, when any available
        // company does.
        boolean isNetpayAvailable = isNetpayAvailable();

        this.preferences = PrefsHelper.getUserPreferences(getContext());
        // True only with non-null preferences, a non-blank api_token and a profile marked as
        // NETPAY-registered.
        boolean isLoggedIn = this.preferences != null &&
                !StringUtils.isBlank(this.preferences.getString("api_token", null))
                && this.netpayAvailability != null && this.netpayAvailability.isNetpayRegistered();

        // NETPAY未登録の場合は、登録を促す.
        if (!isLoggedIn) {

            // Unregistered branch: the panel is disabled and the fee line hidden. The text and the
            // settings button depend on whether any company allows NETPAY. The early return skips
            // refreshPaymentMethod, so selectedPayment is not reloaded here.
            this.paymentInfoPanel.setEnabled(false);
            this.paymentIcon.setImageResource(R.drawable.ic_netpay_gray);
            this.paymentText.setText(R.string.not_set);
            this.extraFeeLabel.setVisibility(View.GONE);
            this.extraFee.setVisibility(View.GONE);
            this.paymentSettingsButton.setVisibility(View.VISIBLE);
            this.paymentText.setText(isNetpayAvailable ? R.string.not_set : R.string.no_net_payment_enabled_company);
            if (isNetpayAvailable) {
                this.paymentSettingsButton.setVisibility(View.VISIBLE);
            } else {
                this.paymentSettingsButton.setVisibility(View.GONE);
            }
            return;
        }

        // The header label depends on whether concur is enabled.
        paymentLabel.setText(
                netpayService.getValue().isConcurEnabled() ?
                        R.string.label_netpay_concur :
                        R.string.label_netpay
        );
        this.paymentSettingsButton.setVisibility(View.GONE);

        // 選択された支払いメソッドに応じて切り替わる.
        refreshPaymentMethod();
        updateBusinessIcon();
    }

    /**
     * 決済方法リストの取得.
     *
     * @return 支払方法一覧
     */
    private ArrayList<String> getPaymentMethodIds() {
        // With no company, the list is empty. Otherwise it is a mutable copy of the company's
        // NETPAY types, which limits what the store may return.
        if (selectedCompany == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(selectedCompany.getNetPayTypes()));
    }

    private void refreshPaymentMethod() {
        // The stored payment for the airport fixed-amount scene, limited to the current company's
        // types, replaces selectedPayment on every refresh.
        PaymentInfo payment = paymentService.getValue().loadStatus(
                UseScene.AIRPORT_FIXED_AMOUNT.withNetPayTypes(getPaymentMethodIds())
        );
        selectedPayment = payment;

        // A business invoice payment cannot take a coupon: the coupon is cleared and its button
        // disabled, and the label shows the subtitle while the text line is hidden. Other payments
        // show their subtitle and enable the coupon button.
        if (!(payment instanceof PaymentInfo.BusinessInvoicePayment)) {
            paymentText.setText(payment.getSubtitle());
            paymentText.setVisibility(View.VISIBLE);
            couponButton.setEnabled(true);
        } else {
            coupon = null;
            updateCouponUi();
            couponButton.setEnabled(false);
            paymentLabel.setText(selectedPayment.getSubtitle());
            paymentText.setVisibility(View.GONE);
        }
        paymentIcon.setImageResource(payment.getIconResId());
        paymentText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.gray700));

        paymentInfoPanel.setEnabled(true);
        // Tells the booking activity whether GOOGLE_PAY is now the active method.
        notifyPaymentProvider();
    }

    /**
     * 法人アイコンの表示を切り替える.
     */
    private void updateBusinessIcon() {
        // Shown only for a card payment whose coupon reports valid. Any other payment type, or
        // null, hides the icon.
        if (selectedPayment instanceof PaymentInfo.CardPayment
                && ((PaymentInfo.CardPayment) selectedPayment).getCoupon().isValid()) {
            businessIcon.setVisibility(View.VISIBLE);
        } else {
            businessIcon.setVisibility(View.GONE);
        }
    }

    private void notifyPaymentProvider() {
        FragmentActivity activity = getActivity();
        // Only a BookingActivity host receives the flag; other hosts are skipped.
        if (!(activity instanceof BookingActivity)) {
            return;
        }
        BookingActivity ba = (BookingActivity) activity;
        ba.setUsedGooglePay(
                selectedPayment != null
                        && selectedPayment.getPaymentMethod() == PaymentMethod.GOOGLE_PAY
        );
    }

    /**
     * 支払方法選択画面へ遷移する.
     */
    private void openPaymentSelection() {
        // Payment selection needs a company, so without one the tap does nothing.
        if (selectedCompany == null) {
            return;
        }

        // Rebuilt on every launch, so handlePaymentResult checks against what was shown this time.
        // Example: a 500 discount coupon, a priority fee and a VIP car give DiscountFee(-500.0),
        // the fee itself and a CarTypeFee, in that order.
        extraFees = new ArrayList<>();
        if (coupon != null) {
            float discount = -coupon.getDiscountAmount();
            extraFees.add(new DiscountFee(discount));
        }
        if (priorityBookingFee != null) {
            extraFees.add(priorityBookingFee);
        }
        if (isVipCarSelected()) {
            extraFees.add(new CarTypeFee(
                    selectedCarType.getName(),
                    selectedCarType.getFee()
            ));
        }

        // The payment screen gets the same scene and type limit as refreshPaymentMethod, the
        // current payment title and the coupon state.
        Intent intent = PaymentListActivity.Companion.newIntent(
                requireActivity(),
                new PaymentListParameter(
                        UseScene.AIRPORT_FIXED_AMOUNT.withNetPayTypes(getPaymentMethodIds()),
                        selectedPayment.getTitle(),
                        false,
                        coupon != null ? new CouponState.Applied(coupon) : CouponState.Empty.INSTANCE
                )
        );
        // The result is handled by handlePaymentResult through the REQUEST_NEED_PURCHASE case.
        startActivityForResult(intent, REQUEST_NEED_PURCHASE);
    }

    /**
     * 企業選択画面に遷移
     */
    public void openCompanyInfo() {
        // A plain open with both flags false, so a single-company list is never skipped.
        openCompanyList(false, false);
    }

    /**
     * 企業選択画面に遷移.
     *
     * @param isFromDriverWithCard             企業情報変更の表示を行う場合true
     * @param isFromDriverWithoutEnoughCompany trueかつ利用可能企業が1社のみの場合は遷移しない
     */
    public void openCompanyList(boolean isFromDriverWithCard, boolean isFromDriverWithoutEnoughCompany) {
        // Requires a non-empty company list and an attached listener. With
        // isFromDriverWithoutEnoughCompany, exactly one company means the list is not shown.
        List<CompanyInfo> companies = availableCompanies.getCompanies();
        if (!companies.isEmpty() && listener != null) {
            // 1社しか利用できない場合はスキップ.
            if (isFromDriverWithoutEnoughCompany && (companies.size() == 1)) {
                return;
            }
            // Only companies matching the search mode are listed. If none match, the list is not
            // opened.
            ArrayList<CompanyInfo> companiesWithoutNETPAYCheck = new ArrayList<>(availableCompanies.filterCompanies(listener.getSearchMode()));
            if (companiesWithoutNETPAYCheck.isEmpty()) {
                return;
            }
            for (CompanyInfo company : companiesWithoutNETPAYCheck) {
                // Each listed company is recorded as displayed with false. applyCompanyFromList
                // records the same ids with true once the user picks one.
                paymentStore.addDisplayedCompany(company.getCompanyId(), false);
            }
            // Ensures a company is selected before it is passed as key_selected_company.
            selectDefaultCompany();
            Intent intent = new Intent(getContext(), SelectCompanyActivity.class);
            intent.putExtras(buildCompanyListArgs(companiesWithoutNETPAYCheck, isFromDriverWithCard));
            startActivityForResult(intent, REQUEST_COMPANY);
        }
    }

    /**
     * SelectCompanyActivityのintentに渡す引数を作成.
     */
    private Bundle buildCompanyListArgs(ArrayList<CompanyInfo> companies, boolean isDisplayChangeCompanyInformation) {
        // getSelectedCarType may pick and store a default car type as a side effect of building
        // these arguments.
        Bundle args = new Bundle();
        args.putSerializable("key_companies", companies);
        args.putSerializable("key_car_type", getSelectedCarType());
        args.putSerializable("key_order_type", this.listener.getSearchMode());
        args.putSerializable("key_is_display_change_company_information", isDisplayChangeCompanyInformation);
        args.putBoolean("is_using_coupon", coupon != null);
        args.putBoolean("key_is_using_netpay", this.selectedPayment != null);
        CompanyInfo recommendationCompany = availableCompanies.getRecommendedCompany();
        // The recommendation key is added only when a recommended company exists, so the receiver
        // must handle its absence.
        if (recommendationCompany != null) {
            // おすすめ企業を渡す
            args.putSerializable("key_recommendation_company", recommendationCompany);
        }
        args.putSerializable("key_selected_company", selectedCompany);
        return args;
    }

    /**
     * 企業選択画面で選択された企業を保持し、表示済み企業として保存する.
     */
    private void applyCompanyFromList(CompanyInfo company) {
        // The company is stored even if the filtered list is empty, but the company UI is then not
        // refreshed.
        this.selectedCompany = company;
        List<CompanyInfo> companies = availableCompanies.filterCompanies(listener.getSearchMode());
        if (companies.isEmpty()) {
            return;
        }
        for (CompanyInfo displayed : companies) {
            paymentStore.addDisplayedCompany(displayed.getCompanyId(), true);
        }
        updateCompanyUi();
    }

    /**
     * Switching to a different company drops the priority fee, which also runs
     * checkBookingAvailability before the new company is stored.
     */
    private void selectCompany(CompanyInfo company) {
        if (!company.isSameCompany(selectedCompany)) {
            setPriorityBookingFee(0);
        }
        this.selectedCompany = company;
        updateCompanyUi();
        updatePaymentUi();
        // The car type is re-resolved against the new company before updateCarTypeUi draws it.
        refreshCarTypeList();
        updateCarTypeUi();

        if (listener != null) {
            // The host hears about the change only after all views are updated.
            listener.onCompanySelected(this.selectedCompany);
        }
    }

    /**
     * True when the selected company, or else any available company, accepts bookings.
     */
    private boolean hasBookableCompany() {
        return findBookableCompany() != null;
    }

    /**
     * The selected company is preferred; otherwise the first bookable company in list order is
     * returned, or null.
     */
    private CompanyInfo findBookableCompany() {
        if (isBookable(selectedCompany)) {
            return selectedCompany;
        }
        for (CompanyInfo company : availableCompanies.getCompanies()) {
            if (isBookable(company)) {
                return company;
            }
        }
        return null;
    }

    /**
     * 選択中の配車モデルを最新の一覧のものに置き換える. 一覧になければ選択を解除する.
     */
    private void refreshCarTypeList() {
        // With no car type selected there is nothing to re-resolve.
        if (selectedCarType == null) return;

        List<CompanyInfo.CarType> carTypes;
        // With a company, its own car types for the search mode are used; without one, car types
        // are collected from every company matching the search mode.
        if (selectedCompany != null) {
            carTypes = CompanyFilter.filterByCompany(listener.getSearchMode(), selectedCompany);
        } else {
            final List<CompanyInfo> companyInfos = availableCompanies.filterCompanies(listener.getSearchMode());
            carTypes = CompanyFilter.filterByOrderType(listener.getSearchMode(), companyInfos);
        }

        // The previous count carries over unless it exceeds the new type's maximum, where it
        // resets to 1. For example, count 3 with max 2 gives 1, and count 2 with max 4 keeps 2.
        int reached = selectedCarType.getCount();
        for (CompanyInfo.CarType carType : carTypes) {
            if (selectedCarType.getName().equals(carType.getName())) {
                carType.setCount(reached > carType.getMaxCount() ? 1 : reached);
                // Replaces the selection with the list's instance, which now carries the adjusted
                // count.
                this.selectedCarType = carType;
                return;
            }
        }
        // A name missing from the new list clears the selection.
        this.selectedCarType = null;
    }

    /**
     * 企業情報の表示を更新する.
     */
    private void updateCompanyUi() {
        // With the id-0 company selected and a recommendation available, the button shows the
        // recommended company, checked, and skips the checks below.
        CompanyInfo recommended = availableCompanies.getRecommendedCompany();
        if (isDefaultOrderType() && recommended != null) {
            this.companyInfoButton.setImageUrl(logoLoader.getLogoUrl(recommended.getLogoId()),
                    R.drawable.ic_company_grayish_blue_500);
            this.companyInfoButton.setTitle(recommended.getName());
            this.companyInfoButton.setValidity(true);
            this.companyInfoButton.setChecked(true);
            return;
        }
        int orderType = listener.getSearchMode();
        List<CompanyInfo> dispatchableCompanyList = availableCompanies.getCompanies();
        List<CompanyInfo> bookableCompanyList = availableCompanies.filterCompanies(orderType);

        // If either list is empty, the button shows a warning icon and the out-of-area title, and
        // the current selection is left as is.
        if (dispatchableCompanyList.isEmpty() || bookableCompanyList.isEmpty()) {
            this.companyInfoButton.setValidity(false);
            this.companyInfoButton.setTitle(
                    getString(R.string.label_out_of_pickup_area_informal)
            );
            this.companyInfoButton.setImageResource(R.drawable.icon_warning);
            return;
        }
        // For search modes 1 and 3, a selected company that cannot take bookings is deselected.
        if (orderType == 1 || orderType == 3) {
            if (selectedCompany != null && !isBookable(selectedCompany)) {
                // 予約できない企業が選択されている場合は、選択状況を解除する。
                selectedCompany = null;
            }
        }

        // If no company remains selected, the button keeps whatever it showed before.
        if (selectedCompany != null) {
            this.companyInfoButton.setValidity(true);
            this.companyInfoButton.setChecked(selectedCompany != null);
            this.companyInfoButton.setTitle(selectedCompany.getName());
            this.companyInfoButton.setImageUrl(
                    logoLoader.getLogoUrl(selectedCompany.getLogoId()),
                    R.drawable.ic_company_grayish_blue_500
            );
        }
    }

    /**
     * Company id 0 marks the default choice, which also disables car type selection.
     */
    private boolean isDefaultOrderType() {
        return selectedCompany != null
                && selectedCompany.getCompanyId() == 0;
    }

    /**
     * 選択中の配車モデルの表示を更新する.
     */
    private void updateCarTypeUi() {
        // 追加料金の表示を更新.
        updateExtraFeeUi();
        // 「おまかせ」が選択されている場合.
        if (isDefaultOrderType()) {
            // For the default company, the car button is disabled, unchecked and titled with the
            // default car type.
            this.carInfoButton.setEnabled(false);
            this.carInfoButton.setTitle(getString(R.string.default_car_type));
            this.carInfoButton.setChecked(false);
            return;
        }
        this.carInfoButton.setEnabled(true);

        // Checked only when a car type is selected whose name differs from the default car type
        // label.
        this.carInfoButton.setChecked(
                selectedCarType != null
                        && !getString(R.string.default_car_type).equals(selectedCarType.getName())
        );
        if (selectedCarType == null) {
            this.carInfoButton.setTitle(getString(R.string.default_car_type));
            this.carInfoButton.setImageResource(R.drawable.icon_taxi_grayish_blue_500);
            return;
        }
        this.carInfoButton.setTitle(selectedCarType.getName());
        // Icon precedence: wagon, then VIP, then any non-default type, with the grey taxi for the
        // default type.
        int iconIndex = R.drawable.icon_taxi_grayish_blue_500;
        if (selectedCarType.isWagon()) {
            iconIndex = R.drawable.ico_wgn;
        } else if (selectedCarType.isVip()) {
            iconIndex = R.drawable.ico_vip;
        } else if (!selectedCarType.isDefault()) {
            iconIndex = R.drawable.ic_taxi_blue_500;
        }
        this.carInfoButton.setImageResource(iconIndex);
    }

    /**
     * 追加料金の表示を更新後、クーポンのボタン状態を更新する.
     */
    private void updateCouponUi() {
        // The fee line is refreshed first, since a coupon change alters its total.
        updateExtraFeeUi();
        // クーポンボタンの押下状態を切り替える.
        this.couponButton.setChecked(coupon != null);

        if (coupon == null) {
            this.couponButton.setTitle(getString(R.string.label_coupon_not_set_yet));
            this.couponButton.setImageResource(R.drawable.ic_coupon_grayish_blue_500);
        } else {
            this.couponButton.setTitle(getString(R.string.label_coupon_set));
            this.couponButton.setImageResource(R.drawable.ic_coupon_blue_500);
        }
    }

    /**
     * クーポンや予約料金の表示を更新する.
     */
    private void updateExtraFeeUi() {
        // Hidden when there is no coupon, no priority fee and no VIP car. Otherwise the parts are
        // summed: a 300 discount, a 500 fee and a 1000 VIP fee give -300 + 500 + 1000 = 1200.
        if (coupon == null && priorityBookingFee == null && !isVipCarSelected()) {
            this.extraFeeLabel.setVisibility(View.GONE);
            this.extraFee.setVisibility(View.GONE);
        } else {
            this.extraFeeLabel.setVisibility(View.VISIBLE);
            this.extraFee.setVisibility(View.VISIBLE);

            float amount = 0.0f;
            if (coupon != null) {
                amount += -coupon.getDiscountAmount();
            }
            if (priorityBookingFee != null) {
                amount += priorityBookingFee.getAmount();
            }
            if (isVipCarSelected()) {
                amount += selectedCarType.getFee();
            }
            // The sum is formatted by sign: 1200 shows as "+1200" in red.
            extraFee.setText(formatPrice(amount));
        }
    }

    /**
     * Delegates to formatAmountLabel with no prefix text.
     */
    private Spanned formatPrice(float amount) {
        return formatAmountLabel("", amount);
    }

    private Spanned formatAmountLabel(String prefix, float amount) {
        // Negative amounts get blue and "-", and zero or positive get red and "+". Math.abs keeps
        // the sign from being doubled, so -300 gives "blue", "-", 300.0. The 0 flag is the legacy
        // fromHtml mode.
        boolean isNegative = amount < 0;
        return HtmlCompat.fromHtml(
                prefix
                        + getString(
                        R.string.option_amount,
                        isNegative ? "blue" : "red",
                        isNegative ? "-" : "+",
                        Math.abs(amount)
                ),
                0
        );
    }

    /**
     * The option label names what needs NETPAY, such as the coupon or the priority booking. The
     * answer arrives in onDialogResult as REQUEST_NOT_NETPAY.
     */
    private void showNetpayRequiredDialog(String optionLabel) {
        new MessageDialog.AlertDialogBuilder()
                .setTitle(getString(R.string.dialog_netpay_is_required))
                .setMessage(getString(R.string.dialog_message_netpay_is_required, optionLabel))
                .setPositiveButton(getString(R.string.dialog_set))
                .setNegativeButton(getString(R.string.dialog_not_now))
                .show(getParentFragmentManager())
                .setTargetFragment(this, REQUEST_NOT_NETPAY);
    }

    /**
     * A selected company decides alone; otherwise any NETPAY-enabled company is enough. An empty
     * list gives false.
     */
    private boolean isNetpayAvailable() {
        if (selectedCompany != null) {
            return selectedCompany.isNetpayEnabled();
        }
        for (CompanyInfo company : this.availableCompanies.getCompanies()) {
            if (company.isNetpayEnabled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 事前配車料金が設定されている場合、NETPAY登録と企業の予約可否を確認する.
     */
    private void checkBookingAvailability() {
        // Without a priority fee, only the fee line is refreshed. With a fee but no payment, the
        // NETPAY dialog is shown and the fee line is left as it was.
        if (priorityBookingFee == null) {
            updateExtraFeeUi();
            return;
        }
        if (selectedPayment == null) {
            showNetpayRequiredDialog(getString(R.string.label_priority_booking));
            return;
        }
        updateExtraFeeUi();
        // With no company selected, the area-cannot-book dialog appears only if no available
        // company accepts bookings. Its result converter always yields BooleanSetting(false).
        if (selectedCompany == null) {
            if (!hasBookableCompany()) {
                ((MessageDialog.AlertDialogBuilder) new MessageDialog.AlertDialogBuilder()
                        .setMessage(getString(R.string.dialog_message_area_cannot_book))
                        .setPositiveButton(getString(R.string.dialog_ok))
                        .setResultConverter(new ResultConverter<BooleanSetting>() {
                            @Override
                            public BooleanSetting toResult(int resultCode, Intent intent) {
                                return new BooleanSetting(false);
                            }
                        }))
                        .show(getParentFragmentManager());
            }
            return;
        }
        // With a company selected, the factory decides whether a disabled-company dialog is
        // needed; a null result shows nothing.
        MessageDialog dialog = new CompanyDisabledDialogFactory(getContext()).createDisabledDialog(selectedCompany);
        if (dialog == null) {
            return;
        }
        DialogUtils.showFragment(getParentFragmentManager(), dialog);
    }

    /**
     * 優先配車が指定された場合にサービス料金を更新する.
     *
     * @param amount 事前配車費用
     */
    public void setPriorityBookingFee(int amount) {
        // 0 means no priority booking and clears the fee, and any other amount creates a new fee.
        // Both paths re-run checkBookingAvailability.
        if (amount == 0) {
            priorityBookingFee = null;
        } else {
            priorityBookingFee = new PriorityBookingFee(amount);
        }
        checkBookingAvailability();
    }

    /**
     * 選択可能な配車モデルの先頭を取得する.
     */
    private CompanyInfo.CarType findDefaultCarType() {
        // Unlike openCarTypeSelection, the candidates come from all available companies, not the
        // search-mode-filtered ones. The first entry is used, or null if none.
        int orderType = listener.getSearchMode();
        ArrayList<CompanyInfo.CarType> selectableCarTypeList = new CarTypeFilter(selectedCompany, availableCompanies.getCompanies(), orderType).filter();
        return selectableCarTypeList.isEmpty() ? null : selectableCarTypeList.get(0);
    }

    /**
     * 選択された車種を取得する. 未選択の場合は既定の車種を選択する.
     */
    public CompanyInfo.CarType getSelectedCarType() {
        // Lazily fills in the default car type, so calling this getter can change selectedCarType.
        if (selectedCarType == null) {
            this.selectedCarType = findDefaultCarType();
        }
        return selectedCarType;
    }

    /**
     * 選択された決済方法を取得する.
     */
    public PaymentInfo getSelectedPayment() {
        return selectedPayment;
    }

    /**
     * 企業が予約可能であるかを確認する。
     *
     * @param company 確認する企業
     * @return 予約可能であればtrue
     */
    public boolean isBookable(CompanyInfo company) {
        // null counts as not bookable.
        return company != null && company.isBookingEnabled();
    }

    /**
     * VIP車が選択されているかを確認する.
     *
     * @return VIP車が選択されていればtrue.
     */
    private boolean isVipCarSelected() {
        // False when no car type is selected.
        return (selectedCarType != null && selectedCarType.isVip());
    }

    /**
     * Implemented by the host activity. getSearchMode supplies the order type used for every
     * company and car type filter here.
     */
    public interface CompanySelectionListener {

        void onCompanySelected(CompanyInfo company);

        int getSearchMode();
    }
}
