/*
 * Runs the phone-number step of sign-up: it sends an authentication SMS, opens the code
 * confirmation screen, and on its OK result opens account registration with the returned token.
 * The first-launch flag from the launching intent drives most branches. It hides the agreement
 * links, shows the sign-in switch, blocks the back button and leaves out the close button. A tap
 * on next runs the SMS use case on an IO thread. Success starts the confirmation screen with
 * request code 1, which onActivityResult matches to read the token. One disposable holds the send
 * in progress and is dropped on a new send or on pause.
 */
package jp.co.bellavex.elrirel.activity.welcome

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.ConfirmSmsCodeActivity
import jp.co.bellavex.elrirel.helper.SmsRetrieverHelper
import jp.co.bellavex.elrirel.activity.SignInActivity
import jp.co.bellavex.elrirel.activity.register.RegisterAccountActivity
import jp.co.bellavex.elrirel.extensions.setOnSafeClickAction as bind
import jp.co.bellavex.elrirel.extension.hideProgress
import jp.co.bellavex.elrirel.extension.showError
import jp.co.bellavex.elrirel.extension.showProgress
import jp.co.bellavex.elrirel.helper.SessionTracker
import jp.co.bellavex.elrirel.helper.phone.PhoneNumberInputController
import jp.co.bellavex.elrirel.helper.links.WebLinks
import jp.co.bellavex.elrirel.viewmodel.AuthenticationViewModel
import org.koin.android.ext.android.inject
import timber.log.Timber
import app.analytics.AnalyticsEvent
import app.analytics.EventTracker as AnalyticsTracker
import jp.co.app.brooklyn.tracker.karte.ResultStatus
import jp.co.app.brooklyn.tracker.karte.KarteEvent.Actions as ActionEvent
import jp.co.app.brooklyn.tracker.karte.KarteEvent.Screen as ScreenEvent
import app.config.RemoteConfigHelper
import shared.core.app.module.domain.model.PhoneNumberData
import shared.core.app.module.domain.usecase.auth.SendAuthenticationSmsUseCase
import shared.core.app.module.domain.usecase.phone.PhoneNumberUseCase

/**
 * 認証画面のActivity
 */
class AuthenticationActivity : AppCompatActivity() {
    /**
     * createIntent writes the flag under "key_is_first_launch", the same key firstLaunch reads, so
     * renaming one without the other silently makes every launch a first launch.
     */
    companion object Launcher {
        /**
         * @param context コンテキスト
         * @param firstLaunch true:初回起動時 false:それ以外
         */
        fun createIntent(context: Context, firstLaunch: Boolean): Intent {
            return Intent(context, AuthenticationActivity::class.java).apply {
                putExtra("key_is_first_launch", firstLaunch)
            }
        }
    }

    /**
     * Assigned in setupViews from onCreate; onPause, onResume and the phone-number observer all
     * use it, so any earlier access throws.
     */
    private lateinit var inputPhoneNumberController: PhoneNumberInputController
    /**
     * Null until the first send; replaced on each send.
     */
    private var disposable: Disposable? = null

    private val analytics by inject<AnalyticsTracker>()
    private val phoneNumberRepository by inject<PhoneNumberUseCase>()

    /**
     * These lazy lookups must first run after setContentView in onCreate, or findViewById finds
     * nothing and the non-null cast fails.
     */
    private val nextButton: Button by lazy { findViewById<Button>(R.id.button_next) }
    private val signInButton: Button by lazy { findViewById<Button>(R.id.button_sign_in) }
    private val servicePoliciesLayout: LinearLayout by lazy { findViewById<LinearLayout>(R.id.service_policies_layout) }
    private val serviceTermLink: TextView by lazy { findViewById<TextView>(R.id.service_term_link) }
    private val privacyPolicyLink: TextView by lazy { findViewById<TextView>(R.id.privacy_policy_link) }
    private val overseasPhoneNumberDesc: TextView by lazy { findViewById<TextView>(R.id.desc_overseas_phone_number) }

    private val webPageRouter by lazy { WebLinks(this) }

    /**
     * 電話番号情報を保持するためのViewModel
     */
    private val authViewModel: AuthenticationViewModel by lazy {
        // ViewModelProvider(this) scopes the model to this activity, so it survives recreation and
        // LiveData replays the last phone number to the new observer.
        ViewModelProvider(this).get(AuthenticationViewModel::class.java)
    }

    private val smsAuthUseCase by inject<SendAuthenticationSmsUseCase>()

    private val firstLaunch: Boolean by lazy {
        // A missing extra defaults to true, so an intent not built by createIntent behaves as a
        // first launch.
        intent.getBooleanExtra("key_is_first_launch", true)
    }

    private val sessionTracker by lazy { SessionTracker(application) }

    /**
     * 海外の電話番号に関する説明文の表示・非表示を切り替える
     */
    private fun updateOverseasPhoneVisibility() {
        // Read from remote config once, when setupViews runs in onCreate; a later config change
        // shows only after recreation.
        val shouldDisplayAlternateNumberDesc = RemoteConfigHelper.isOverseasPhoneNumberShown()
        overseasPhoneNumberDesc.visibility =
            if (shouldDisplayAlternateNumberDesc) View.VISIBLE else View.GONE
    }

    /**
     * 規約同意に対するViewの初期化
     * 非firstLaunchの場合は、同意分の文言・リンクを表示する
     */
    private fun setupAgreementViews() {
        // 初回起動時は規約同意欄を表示しない
        if (firstLaunch) {
            // On first launch no agreement is asked for, so the button reads as a plain next.
            servicePoliciesLayout.visibility = View.GONE
            nextButton.setText(R.string.action_next)
        } else {
            servicePoliciesLayout.visibility = View.VISIBLE
            nextButton.setText(R.string.label_phone_number_verification_agree)

            // リンクはタップした際に遷移する
            serviceTermLink.bind {
                startActivity(webPageRouter.netpayAgreement.getWebViewIntent())
            }
            privacyPolicyLink.bind {
                startActivity(webPageRouter.privacyPolicy.getWebViewIntent())
            }
        }
    }

    /**
     * Viewを初期化する
     * - 次ボタン押下時、認証SMSを送信する
     * - 初回起動時のみサインインボタンを表示する
     */
    private fun setupViews() {
        // 電話番号入力の制御
        inputPhoneNumberController =
            PhoneNumberInputController(phoneNumberRepository, this, nextButton)

        // 次ボタン押下時、認証SMSを送信する
        nextButton.setOnClickListener {
            // Tracked before sending, so a tap counts even when the send fails.
            analytics.track(ActionEvent.NextButtonTap())
            sendAuthenticationSms()
        }

        setupAgreementViews()

        updateOverseasPhoneVisibility()

        // 初回起動時のみサインインボタンを表示し、タップでサインイン画面に遷移する
        if (firstLaunch) {
            // Runs on every onCreate with the flag set, so a recreated activity tracks it again.
            analytics.track(AnalyticsEvent.APP_OPEN_FIRST)
            signInButton.setOnClickListener {
                analytics.track(AnalyticsEvent.W_SWITCH_SIGNIN)
                analytics.track(ActionEvent.SignInSwitchTap())
                startActivity(SignInActivity.createIntentWithEmail(this))
            }
        } else {
            signInButton.visibility = View.GONE
        }

        // 電話番号情報が変更されるたびに入力欄へ反映する
        authViewModel.phoneNumber.observe(this, object : Observer<PhoneNumberData> {
            override fun onChanged(t: PhoneNumberData?) {
                t?.let {
                    inputPhoneNumberController.setPhoneNumber(it.number)
                    inputPhoneNumberController.setCountryCode(it.countryCode.toString())
                }
            }
        })
    }

    private fun onErrorSendSms(it: Throwable) {
        Timber.e(it)
        // Failure is tracked with the throwable's toString as detail before the error dialog
        // opens.
        analytics.track(ActionEvent.SendSmsResult(ResultStatus.FAILURE, it.toString()))
        showError(it, "tag_send_sms_error_dialog")
    }

    /**
     * 認証トークン受け取り後に会員登録画面に遷移する
     * @param authToken 認証トークン
     */
    private fun onAuthTokenReceived(authToken: String?) {
        // With no token the screen just logs and stays open.
        if (authToken == null) {
            Timber.e("Token is null")
            return
        }
        startActivity(RegisterAccountActivity.createIntent(this, authToken, firstLaunch))
    }

    /**
     * SMS送信成功時に確認コード入力画面に遷移する
     */
    private fun onSuccessSendSms(authToken: String) {
        Timber.d("onSuccess")
        analytics.track(ActionEvent.SendSmsResult(ResultStatus.SUCCESS))

        // The completion event exists only on first launch; otherwise null is tracked nowhere and
        // passed on as null to the confirmation screen.
        val authInputCompleteEvent = if (firstLaunch) {
            AnalyticsEvent.W_PHONENUMBER_INPUT_COMPLETE
        } else null

        authInputCompleteEvent?.let {
            analytics.track(it)
        }
        val number = inputPhoneNumberController.phoneNumber
        val launcher = ConfirmSmsCodeActivity.createLauncher(
            1,
            number,
            inputPhoneNumberController.country.dialCode,
            authToken,
            authInputCompleteEvent
        )
        // Request code 1 must match the check in onActivityResult, or the token result falls
        // through to super and registration never opens.
        startActivityForResult(launcher.createIntent(this), 1)
    }

    /**
     * 入力された電話番号に、確認SMSを送信
     */
    private fun sendAuthenticationSms() {
        // Disposing first means a second tap cancels the earlier request, so only the newest
        // result can navigate.
        disposable?.dispose()
        val phoneNumber = inputPhoneNumberController.phoneNumber
        // Work runs on the IO scheduler and callbacks on the main thread. doOnSubscribe shows
        // progress, and doFinally hides it after success, error or dispose, so disposal in onPause
        // also clears the spinner.
        disposable = smsAuthUseCase.execute(phoneNumber, inputPhoneNumberController.country.dialCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { showProgress() }
            .doFinally { hideProgress() }
            .subscribeBy(onSuccess = ::onSuccessSendSms, onError = ::onErrorSendSms)
    }

    /**
     * 確認コード入力画面の結果を受け取る
     * - 認証トークンを受け取り次画面に遷移
     * - それ以外は基底クラスに送る
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only an OK result for request 1 is handled here; a cancel or any other code goes to the
        // base class.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            onAuthTokenReceived(data?.getStringExtra("auth_token"))
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * 初回起動時は戻るボタンによる画面戻りを防ぐ
     */
    override fun onBackPressed() {
        // On first launch back is swallowed, since there is no earlier screen of this flow to
        // return to.
        if (!firstLaunch) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authentication)

        supportActionBar?.apply {
            setTitle(R.string.label_confirm_account)

            // Only the close indicator is set here; onOptionsItemSelected turns its home tap into
            // finish.
            if (!firstLaunch) {
                // 初回起動時以外は閉じるボタンを表示する
                setDisplayHomeAsUpEnabled(true)
                setHomeAsUpIndicator(R.drawable.ico_clear)
            }
        }

        setupViews()

        analytics.track(ScreenEvent.Authentication)
    }

    /**
     * ActionBarのホームボタンのタップで画面を閉じる
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            // The inner return true leaves the method directly, so the if expression's value is
            // never used on this branch.
            finish()
            return true
        } else super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        // A send still in flight is cancelled and not restarted on resume, so the user must tap
        // next again.
        inputPhoneNumberController.pause()
        disposable?.dispose()
        super.onPause()
    }

    override fun onResume() {
        // The controller is resumed after super.onResume, mirroring the pause done before
        // super.onPause.
        super.onResume()
        inputPhoneNumberController.resume()
        sessionTracker.trackResume()
        // The SMS Retriever hands the code SMS to SmsReceiver, which fills the code screen.
        SmsRetrieverHelper(application).startSmsRetriever()
    }
}
