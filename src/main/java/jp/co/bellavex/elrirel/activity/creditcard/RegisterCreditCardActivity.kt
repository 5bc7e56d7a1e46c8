/*
 * Collects a card number, expiry date, security code and holder name, turns the card into a token,
 * and then registers that token for the member. Validators enable submit only while all three
 * fields pass, and the card brand read from the number sets how many security code digits are
 * allowed. On submit, CreditCardToken.create runs in a web view, and its result arrives over
 * EventBus in onCreditCardToken. An OK result goes to sendCardToken, which ends in onComplete or
 * onError. Whether the screen was started for a result (isRootLaunch) decides the analytics sent,
 * the skip button, back handling and where the screen goes when it finishes.
 */
package jp.co.bellavex.elrirel.activity.creditcard

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import app.account.MemberProfile
import app.analytics.AnalyticsEvent
import app.analytics.EventTracker
import h.a.a.a.b.intent.PreviousActivityIntentFactory
import app.model.CarId
import payment.display.CardType
import payment.display.UseScene
import app.payment.form.PaymentFormState
import app.shared.core.common.domain.mapping.service.toServiceKind
import app.payment.request.TokenPaymentRequest
import app.payment.validation.CreditCardNumberValidator
import app.payment.validation.ExpirationDateValidator
import app.payment.validation.SecurityCodeLengthValidator
import app.client.mobile.core.tracking.event.CardAdd
import app.client.mobile.core.tracking.event.Payment
import app.tracking.model.OrderSource
import app.tracking.model.PaymentMethod
import app.tracking.model.ResultCode
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.v4.main.MainActivity
import jp.co.bellavex.elrirel.event.TokenResponseHolder
import jp.co.bellavex.elrirel.extension.hideProgress as hideProgressDialog
import jp.co.bellavex.elrirel.extension.showError as showErrorDialog
import jp.co.bellavex.elrirel.extension.showProgress as showProgressDialog
import jp.co.bellavex.elrirel.fragment.dialog.CalendarDialog
import jp.co.bellavex.elrirel.fragment.dialog.CreditCardSecurityCodeDialog
import jp.co.bellavex.elrirel.fragment.dialog.MessageDialog
import jp.co.bellavex.elrirel.helper.FieldValidationDisplayer
import jp.co.bellavex.elrirel.helper.credit_card.CreditCardError
import jp.co.bellavex.elrirel.helper.credit_card.CreditCardToken
import jp.co.bellavex.elrirel.helper.credit_card.CreditCardTokenResponse
import jp.co.bellavex.elrirel.util.CardExpiry
import kotlinx.android.synthetic.main.activity_register_creditcard.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

class RegisterCreditCardActivity : AppCompatActivity() {

    /**
     * Its addresses list decides whether the corporate switch is shown, and its first entry's id
     * is the corporate card sent.
     */
    private val paymentSettings: MemberProfile by inject()

    private val analyticsTracker: EventTracker by inject()

    /**
     * Only requestPayment is used, from sendCardToken, to register the token.
     */
    private val cardViewModel: TokenPaymentRequest by inject()

    /**
     * Built on first use, in onStart, so the views already exist. It is handed a consumer that
     * writes into the expiry field, plus this screen's onComplete and onError, and it gets
     * EventBus events only between onStart and onStop.
     */
    private val expirationDateField by lazy {
        CreditCardEventHandler(RxTextView.text(expiration_date), this::onComplete, this::onError)
    }

    /**
     * Read only in onComplete. When true, success returns RESULT_OK to the previous screen instead
     * of opening main.
     */
    private val isPaymentCapable by lazy { PreviousActivityIntentFactory.isFromPreviousActivity(this) }

    /**
     * True when started with startActivity rather than for a result. It comes from the caller's
     * launch style, not from any extra, so neither intent factory sets it.
     */
    private val isRootLaunch by lazy { callingActivity == null }

    private val isFromFirstLaunch by lazy { intent.getBooleanExtra(KEY_FROM_FIRST_LAUNCH, false) }

    /**
     * Null when the intent carries no scene, for example from createFirstLaunchIntent. Then
     * scene-based analytics are skipped.
     */
    private val paymentUseScene by lazy { intent.getSerializableExtra(KEY_PAYMENT_USE_SCENE) as UseScene? }

    /**
     * Holds the last brand read from the number, so the security code rules are reset only when
     * the brand actually changes.
     */
    private val cardBrandLiveData = MutableLiveData<CardType>()

    /**
     * Holds only the sendCardToken request. The validation subscriptions in setupInputValidation
     * are not added here.
     */
    private val disposables = CompositeDisposable()

    /**
     * Read when the token is sent. first() throws on an empty list, and the switch's layout is
     * shown only when addresses is non-empty (updateCardListVisibility).
     */
    private val selectedCorporateCard: CarId? get() {
        return if (switch_corporate_registration.isChecked) {
            paymentSettings.addresses.first().id
        } else {
            null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_creditcard)
        setupViews()

        // The expiry text is saved by hand in onSaveInstanceState and put back here, after
        // setupViews has wired the field's listeners.
        savedInstanceState?.let {
            expiration_date.text = it.getString(KEY_EXPIRATION_DATE)
        }

        // A root launch is logged with OrderSource.FIRST. Otherwise the source comes from the
        // scene, and nothing is logged if the scene maps to no service kind.
        if (isRootLaunch) {
            analyticsTracker.trackLegacyEvent(CardAdd.Started(OrderSource.FIRST))
        } else {
            trackCardAddStarted()
        }
    }

    private fun setupViews() {
        setupActionBar()
        setupInputValidation()
        setupBackButton()
        setupExpirationDateClick()
        setupSubmitButton()
        setupSkipButton()
        updateCardListVisibility()
        updateFooterVisibility()
    }

    private fun setupActionBar() {
        supportActionBar?.apply {
            setTitle(R.string.title_register_credit_card)
            if (!isRootLaunch) {
                setDisplayHomeAsUpEnabled(true)
            }
        }
    }

    /**
     * Both footer views are shown together on a root launch and hidden together otherwise.
     */
    private fun updateFooterVisibility() {
        view_register_footer_text_jmny.visibility = if (isRootLaunch) View.VISIBLE else View.GONE
        text_firstlaunch_creditcard.visibility = if (!isRootLaunch) View.GONE else View.VISIBLE
    }

    /**
     * The dialog opens on the date parsed from the field's current text. This method never writes
     * the chosen date back to the field.
     */
    private fun setupExpirationDateClick() {
        expiration_date.setOnClickListener {
            CalendarDialog.show(
                getString(R.string.label_expiration_date),
                CardExpiry.parseExpiry(expiration_date.text.toString()),
                supportFragmentManager
            )
        }
    }

    @SuppressLint("CheckResult")
    private fun setupInputValidation() {
        val ccnValidator = CreditCardNumberValidator()
        val expirationValidator = ExpirationDateValidator()
        val securityCodeValidator = SecurityCodeLengthValidator()

        FieldValidationDisplayer(this).apply {
            bind(credit_card_no, ccnValidator)
            bind(expiration_date, expirationValidator)
            bind(security_code, securityCodeValidator)
        }

        // Combines the three validators with each field's text stream. isValid drives the submit
        // button, so every field must pass before the card can be sent.
        val paymentFormState = PaymentFormState(
            ccnValidator,
            expirationValidator,
            securityCodeValidator,
            RxTextView.textChanges(credit_card_no),
            RxTextView.textChanges(expiration_date),
            RxTextView.textChanges(security_code)
        )

        paymentFormState.isValid().subscribe { enabled ->
            button_submit.isEnabled = enabled
        }

        // Each keystroke in the number re-reads the brand, but the LiveData is written only when
        // the brand changes. So typing more digits of the same brand does not reset the security
        // code.
        RxTextView.textChanges(credit_card_no).subscribeBy(onNext = {
            val cardType = CardType.findByNumber(it.toString())
            if (cardBrandLiveData.value != cardType) {
                cardBrandLiveData.value = cardType
            }
        })

        // AMEX allows 4 security code digits and every other brand allows 3. Both the validator
        // and the field's input filters change together.
        cardBrandLiveData.observe(this) {
            if (it == CardType.AMEX) {
                securityCodeValidator.setDigits(SecurityCodeLengthValidator.CodeDigits.DIGITS_4)
                security_code.filters = CardType.AMEX.filters
            } else {
                securityCodeValidator.setDigits(SecurityCodeLengthValidator.CodeDigits.DIGITS_3)
                security_code.filters = CardType.OTHER.filters
            }
            // Setting the text to itself runs the new input filters over the current entry and
            // sends a text change. For example, after a switch from AMEX, a 4-digit entry is
            // filtered again and PaymentFormState checks it against 3 digits.
            security_code.text = security_code.text
        }
    }

    /**
     * Skipping is offered only on a root launch, because that launch has no back (see
     * onBackPressed).
     */
    private fun setupSkipButton() {
        button_no.let {
            if (isRootLaunch) {
                it.visibility = View.VISIBLE
                it.setOnClickListener {
                    skipRegistration()
                }
            } else {
                it.visibility = View.GONE
            }
        }
    }

    private fun setupSubmitButton() {
        button_submit.setOnClickListener {
            submitCreditCard()
        }
    }

    /**
     * Opens the security code dialog. It does not leave the screen.
     */
    private fun setupBackButton() {
        button_back_view.setOnClickListener {
            CreditCardSecurityCodeDialog.CreditCardSecurityCodeBuilder().show(supportFragmentManager)
        }
    }

    private fun updateCardListVisibility() {
        if (paymentSettings.addresses.isNotEmpty()) {
            layout_switch_corporate_registration.visibility = View.VISIBLE
        } else {
            layout_switch_corporate_registration.visibility = View.GONE
        }
    }

    /**
     * Runs after the token is registered, and is also handed to expirationDateField. Events for
     * specific scenes are sent only for the three listed scenes, and the corporate or plain
     * variant is picked by the switch.
     */
    private fun onComplete() {
        paymentUseScene?.let { scene ->
            when (scene) {
                UseScene.AIRPORT_FIXED_AMOUNT, UseScene.COMPANY_ORDER -> {
                    if (switch_corporate_registration.isChecked) {
                        analyticsTracker.trackEventWithParams(AnalyticsEvent.ORDER_SELECT_PAYMENT_ADD_CORPORATE_CARD)
                    } else {
                        analyticsTracker.trackEventWithParams(AnalyticsEvent.ORDER_SELECT_PAYMENT_ADD_CREDITCARD)
                    }
                }
                UseScene.NET_PAY_EDITOR -> {
                    if (switch_corporate_registration.isChecked) {
                        analyticsTracker.trackEventWithParams(AnalyticsEvent.MENU_NPAY_COMPELTE_CORPORATECARD)
                    } else {
                        analyticsTracker.trackEventWithParams(AnalyticsEvent.MENU_NPAY_COMPELTE_CREDITCARD)
                    }
                }
                else -> Unit
            }

            // The payment result is logged per service only when started for a result. A root
            // launch logs it below with OrderSource.FIRST.
            if (!isRootLaunch) {
                scene.toServiceKind()?.let {
                    analyticsTracker.trackLegacyEvent(Payment.Result(it, ResultCode.SUCCESS, PaymentMethod.CREDIT_CARD))
                }
            }
        }

        if (isFromFirstLaunch) {
            analyticsTracker.trackEventWithParams(AnalyticsEvent.W_NP_REGISTER_COMPLETE)
        }

        if (isRootLaunch) {
            analyticsTracker.trackLegacyEvent(Payment.Result(OrderSource.FIRST, ResultCode.SUCCESS, PaymentMethod.CREDIT_CARD))
        }

        // A caller waiting for a result, or a launch where isPaymentCapable is true, gets
        // RESULT_OK and goes back. Any other launch opens main as a new root.
        if (callingActivity != null || isPaymentCapable) {
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            finishAndGoToMain()
        }
    }

    /**
     * Called by the sendCardToken request on failure and by expirationDateField. The failure is
     * logged with throwable.toString() against the same source that onComplete would use.
     */
    private fun onError(throwable: Throwable) {
        if (isRootLaunch) {
            analyticsTracker.trackLegacyEvent(Payment.Result(OrderSource.FIRST, ResultCode.FAILURE, PaymentMethod.CREDIT_CARD, throwable.toString()))
        } else {
            paymentUseScene?.let { scene ->
                scene.toServiceKind()?.let { service ->
                    analyticsTracker.trackLegacyEvent(Payment.Result(service, ResultCode.FAILURE, PaymentMethod.CREDIT_CARD, throwable.toString()))
                }
            }
        }
        // The progress dialog from submitCreditCard must be closed on every failure path, or it
        // stays on screen over the error dialog. Once the stopped screen's state is saved it can't
        // be closed (nor the error shown), so a failure that arrives then leaves it up.
        if (!supportFragmentManager.isStateSaved) hideProgressDialog()

        // The fixed tag identifies the error dialog in the fragment manager.
        showErrorDialog(throwable, CREDIT_CARD_REGISTER_ERROR_FRAGMENT_TAG)
    }

    /**
     * Given to CreditCardToken as its callback. It closes the progress dialog from
     * submitCreditCard and shows a not-connected alert, and it sends no analytics.
     */
    private fun onNetworkError() {
        hideProgressDialog()
        MessageDialog.AlertDialogBuilder()
            .setTitle(getString(R.string.dialog_error))
            .setMessage(getString(R.string.network_error_not_connected))
            .setPositiveText(getString(R.string.dialog_ok))
            .show(supportFragmentManager)
    }

    /**
     * Logs the start with the same root-or-scene split as onCreate. It then shows progress, which
     * stays up until onCreditCardToken, onNetworkError or onError closes it, or onComplete
     * finishes the screen.
     */
    private fun submitCreditCard() {
        if (isRootLaunch) {
            analyticsTracker.trackLegacyEvent(Payment.Started(OrderSource.FIRST))
        } else {
            trackSceneSelection()
        }

        // The expiry is split on "/" and reduceRight appends each part to the parts after it. So
        // "12/25" becomes "2512", "a/b/c" becomes "cba", and text with no "/" passes through
        // unchanged.
        showProgressDialog()

        // The expiration date parts separated by "/" are joined in reverse order
        CreditCardToken(credit_card_web_view, this::onNetworkError).create(
            credit_card_no.text.toString(),
            expiration_date.text.split("/").reduceRight { s, acc -> acc + s },
            security_code.text.toString()
        )
    }

    /**
     * The cardholder name and the corporate switch are read only now, after tokenization. The
     * request runs on the IO scheduler and its result comes back on the main thread, so the
     * callbacks can touch views.
     */
    private fun sendCardToken(token: String, tokenKey: String) {
        cardViewModel.requestPayment(token, tokenKey, edit_name_cardholder.text.toString(), selectedCorporateCard)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = this::onError,
                onComplete = this::onComplete
            ).addTo(disposables)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow follows back handling. On a root launch it is not shown, and
            // onBackPressed ignores back there anyway.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * On a root launch, back is ignored. The only ways out are a successful registration or the
     * skip button.
     */
    override fun onBackPressed() {
        if (!isRootLaunch) super.onBackPressed()
    }

    override fun onStart() {
        super.onStart()
        // Both are registered only while the screen is started, so a token result or a field event
        // arrives only then, on the main thread.
        EventBus.getDefault().register(expirationDateField)
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(expirationDateField)
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onDestroy() {
        // Cleared at destroy, so a registration request still in flight when the screen stops
        // still ends in its onComplete or onError.
        disposables.clear()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Paired with the restore in onCreate. It is the only field this class saves itself.
        outState.putString(KEY_EXPIRATION_DATE, expiration_date.text.toString())
    }

    /**
     * Receives the tokenization result. An OK result with a null tokenResponse does nothing
     * further. Null token parts are sent as empty strings.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCreditCardToken(event: TokenResponseHolder) {
        val response = event.response

        if (response.result == CreditCardTokenResponse.Result.OK) {
            response.tokenResponse?.let {
                sendCardToken(it.token.orEmpty(), it.tokenKey.orEmpty())
            }
        } else {
            // On failure, the error code maps to a title and message, shown in a close-only
            // dialog.
            hideProgressDialog()
            val cardError = CreditCardError.fromErrorCode(this, response.errorCode)
            showTokenErrorDialog(cardError)
        }
    }

    private fun showTokenErrorDialog(error: CreditCardError) {
        MessageDialog.AlertDialogBuilder()
            .setTitle(error.title)
            .setMessage(error.message)
            .setPositiveText(getString(R.string.dialog_close))
            .show(supportFragmentManager)
    }

    /**
     * The sign-up and the first run end here and are not gone back to (the profile step and this
     * screen take no back): main opens as the root of a new task, so none of their screens is left
     * behind it.
     */
    private fun finishAndGoToMain() {
        finish()
        MainActivity.startAsRoot(this)
    }

    /**
     * Reachable only on a root launch, the one case where the skip button is shown. It always ends
     * by opening main as root.
     */
    private fun skipRegistration() {
        analyticsTracker.trackLegacyEvent(Payment.Skipped())
        if (isFromFirstLaunch) {
            analyticsTracker.trackEventWithParams(AnalyticsEvent.W_NP_REGISTER_NOT_RIGHT_NOW)
        }
        finishAndGoToMain()
    }

    /**
     * Nothing is sent when the scene, or its mapping, gives no service kind.
     */
    private fun trackSceneSelection() {
        paymentUseScene.toServiceKind()?.let {
            analyticsTracker.trackLegacyEvent(Payment.Started(it))
        }
    }
    private fun trackCardAddStarted() {
        paymentUseScene.toServiceKind()?.let {
            analyticsTracker.trackLegacyEvent(CardAdd.Started(it))
        }
    }

    companion object {
        private const val KEY_FROM_FIRST_LAUNCH = "key_is_from_first_launch"
        private const val KEY_PAYMENT_USE_SCENE = "key_payment_use_scene"
        private const val KEY_EXPIRATION_DATE = "key_expiration_date"
        private const val CREDIT_CARD_REGISTER_ERROR_FRAGMENT_TAG = "tag_register_error_dialog"

        /**
         * Sets only the scene. The launch is treated as a root launch unless the caller starts it
         * for a result.
         */
        fun createPaymentSceneIntent(context: Context, paymentScene: UseScene?): Intent {
            return Intent(context, RegisterCreditCardActivity::class.java).apply {
                putExtra(KEY_PAYMENT_USE_SCENE, paymentScene)
            }
        }

        /**
         * Sets only the first-launch flag, which adds the first-launch register-complete and
         * not-right-now events.
         */
        fun createFirstLaunchIntent(context: Context, isFromFirstLaunch: Boolean): Intent {
            return Intent(context, RegisterCreditCardActivity::class.java).apply {
                putExtra(KEY_FROM_FIRST_LAUNCH, isFromFirstLaunch)
            }
        }
    }
}
