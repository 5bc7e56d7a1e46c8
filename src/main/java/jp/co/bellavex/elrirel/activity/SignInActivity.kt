/*
 * Implements the sign-in screen: a TextWatcher enables the sign-in button only while the email
 * matches the platform email pattern and the password is 6 to 20 characters long, and a tap runs
 * SignInUseCase on the IO scheduler. On success it tracks events and saves the entered credentials
 * through ProfileEditor, then either finishes or opens MainActivity. On first creation without a
 * preset email it asks ProfileEditor for a stored credential, and credentialLiveData fills both
 * fields whether the credential arrives directly or through onActivityResult. A repeated sign-in
 * failure shows a recovery dialog whose help request opens an account recovery web page; any other
 * error goes to showError.
 */
package jp.co.bellavex.elrirel.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.common.api.ResolvableApiException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import jp.co.elrirel.brooklyn.repository.api.v4.graphql.exception.ApiException
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.v4.main.MainActivity
import jp.co.bellavex.elrirel.activity.welcome.AuthenticationActivity
import jp.co.bellavex.elrirel.extension.hideProgress
import jp.co.bellavex.elrirel.extension.showError
import jp.co.bellavex.elrirel.extension.showProgress
import jp.co.bellavex.elrirel.fragment.dialog.BaseDialogFragment
import jp.co.bellavex.elrirel.fragment.dialog.account.recovery.RecoveryErrorArgs
import jp.co.bellavex.elrirel.fragment.dialog.account.recovery.RecoveryErrorDialog
import jp.co.bellavex.elrirel.fragment.dialog.account.recovery.RecoveryErrorDialogViewModel
import jp.co.bellavex.elrirel.helper.InputToggleBinder
import jp.co.bellavex.elrirel.helper.ProfileEditor
import jp.co.bellavex.elrirel.helper.links.WebLinks
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import app.constant.AppConstant
import app.order.route.LastLocationEventSource
import shared.core.lib.app.domain.usecase.account.SignInUseCase
import shared.core.lib.app.domain.usecase.account.StartupHelper
import android.util.Patterns
import shared.core.lib.app.remote.error.ErrorDetail
import shared.core.lib.app.session.local.AppState
import app.analytics.AnalyticsEvent
import app.analytics.EventTracker
import jp.co.app.brooklyn.tracker.karte.KarteEvent.Actions.ForgotPasswordTapEvent
import jp.co.app.brooklyn.tracker.karte.KarteEvent.Actions.SignInResultEvent
import jp.co.app.brooklyn.tracker.karte.KarteEvent.Actions.SignInTapEvent
import jp.co.app.brooklyn.tracker.karte.KarteEvent.Actions.SignUpTapEvent
import jp.co.app.brooklyn.tracker.karte.KarteEvent.Screen
import jp.co.app.brooklyn.tracker.karte.ResultStatus
import timber.log.Timber

/**
 * ログイン画面
 */
class SignInActivity : AppCompatActivity(), BaseDialogFragment.OnDialogResultListener {

    companion object {
        /**
         * 本Activityを起動するIntentを生成する
         *
         * @param context コンテキスト
         * @return Intent
         */
        @Suppress("unused")
        fun createIntent(context: Context) = createIntentWithEmail(context)

        /**
         * 本Activityを起動するIntentを生成する
         *
         * @param context コンテキスト
         * @param email メールアドレス
         * @return Intent
         */
        fun createIntentWithEmail(context: Context, email: String? = null) = Intent(context, SignInActivity::class.java).apply {
            // A null email is stored as is, and presetEmail then reads back null, which makes
            // onCreate request a stored credential instead.
            putExtra(KEY_EMAIL, email)
            // NEW_TASK together with CLEAR_TASK starts this screen in a fresh task and drops
            // whatever activities were already in it.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }

        private const val KEY_EMAIL = "key-email"

        private const val KEY_MODE = "mode"

        /**
         * Sent under KEY_MODE in the intent built by createConfirmPhoneIntent for the
         * forgot-password flow.
         */
        private const val MODE_CHANGE_PASSWORD = 3

        /**
         * Handled in onDialogResult, while codes 2 to 4 are handled in onActivityResult.
         */
        private const val REQUEST_CODE_RECOVERY_ERROR = 1

        private const val REQUEST_CODE_AUTHENTICATION = 2

        private const val REQUEST_CODE_SMART_LOCK_SAVE = 3

        private const val REQUEST_CODE_SMART_LOCK_AUTO_FILL = 4

        /**
         * The same string keys the RecoveryErrorDialogViewModel in this activity's ViewModelStore
         * and tags the recovery dialog fragment.
         */
        private const val SIGN_IN_RECOVERY_ERROR_DIALOG_TAG = "tag-sign-in-recovery-error-dialog"

        /**
         * Both bounds are inclusive: a length of 6 or 20 passes, while 5 or 21 fails.
         */
        private const val PASSWORD_MIN = 6

        private const val PASSWORD_MAX = 20
    }

    private val tracker: EventTracker by inject()

    private val signInUseCase: SignInUseCase by inject()

    private val startupHelper: StartupHelper by inject()

    /**
     * Lazy lookup, so it must not be read before setContentView in onCreate.
     */
    private val emailAddressField: EditText by lazy { findViewById<EditText>(R.id.email_address) }

    private val passwordField: EditText by lazy { findViewById<EditText>(R.id.password) }

    private val karteUserInfoEventCreator: LastLocationEventSource by inject()

    private val disposables = CompositeDisposable()

    /**
     * The getter runs findViewById again on each read, and onPause and onResume use it to toggle
     * clickability.
     */
    private val clickableViews: List<View>
        get() = listOf(
                findViewById(R.id.sign_in),
                findViewById(R.id.sign_up_new),
                findViewById(R.id.forgot_password)
        )

    private val recoveryErrorViewModel: RecoveryErrorDialogViewModel by lazy {
        ViewModelProvider(this)[SIGN_IN_RECOVERY_ERROR_DIALOG_TAG, RecoveryErrorDialogViewModel::class.java]
    }

    private val presetEmail: String? by lazy {
        intent.getStringExtra(KEY_EMAIL)
    }

    private val smartLockClient: ProfileEditor by lazy { ProfileEditor(this) }

    /**
     * Written both by the credential request started in onCreate and by the auto-fill branch of
     * onActivityResult, and observeCredentials copies each value into the fields.
     */
    private var credentialLiveData = MutableLiveData<Credential>()

    @SuppressLint("CheckResult")
    private fun trackKarteUserInfo() {
        // There is no observeOn, so trackLegacyEvent runs on the IO thread, and the subscription
        // is not added to disposables.
        karteUserInfoEventCreator.fetchKarteEvent()
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onError = Timber::w,
                        onSuccess = tracker::trackLegacyEvent
                )
    }

    /**
     * Dispatches on the view id, and any id other than the three buttons does nothing.
     */
    fun onClick(view: View) = when (view.id) {
        R.id.sign_in -> {
            tracker.track(AnalyticsEvent.W_SIGN_IN)
            tracker.track(SignInTapEvent())
            signIn()
        }
        R.id.sign_up_new -> {
            tracker.track(SignUpTapEvent())
            // If AuthenticationActivity returns RESULT_OK, finishIfOk closes this screen with
            // RESULT_OK.
            startActivityForResult(AuthenticationActivity.createIntent(this, false), REQUEST_CODE_AUTHENTICATION)
        }
        R.id.forgot_password -> {
            tracker.track(AnalyticsEvent.W_FORGOT_YOUR_PASSWORD)
            tracker.track(ForgotPasswordTapEvent())
            startActivity(createConfirmPhoneIntent(MODE_CHANGE_PASSWORD))
        }
        else -> {
        }
    }

    @SuppressLint("CheckResult")
    private fun signIn() {
        // The text of both fields is read at tap time. The progress indicator is shown on
        // subscribe and hidden after either completion or error.
        signInUseCase(emailAddressField.text.toString(), passwordField.text.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showProgress() }
                .doFinally { hideProgress() }
                .subscribeBy(
                        onComplete = this::onSignInComplete,
                        onError = this::onSignInError
                )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signin)

        Timber.d("email:$presetEmail")

        findViewById<CompoundButton>(R.id.password_visibility_toggle).apply {
            // The toggle switches password visibility, and each use also records
            // TAP_BUTTON_PASSWORD_VIEW.
            InputToggleBinder.bind(this, passwordField, this@SignInActivity::trackPasswordVisibility)
        }

        findViewById<View>(R.id.sign_in).apply {
            val button = this

            // One shared watcher re-checks both fields after every edit to either one, so the
            // button reflects the combined validity.
            val validator = SignInFormValidator(emailAddressField, passwordField)
            val watcher = ButtonEnablingWatcher(button, validator)
            emailAddressField.addTextChangedListener(watcher)
            passwordField.addTextChangedListener(watcher)
        }

        // Runs only on a fresh start; when the activity is recreated with saved state, neither
        // auto-fill nor the preset email is applied again.
        savedInstanceState ?: when {
            // A null or empty preset triggers the credential request, and its subscription is
            // added to disposables so onStop cancels it.
            presetEmail.isNullOrEmpty() -> smartLockClient
                    .requestCredential(REQUEST_CODE_SMART_LOCK_AUTO_FILL)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                            onError = Timber::w,
                            onSuccess = credentialLiveData::setValue
                    )
                    .addTo(disposables)
            else -> {
                // With a known email, only the password is left to type, so focus moves to the
                // password field.
                emailAddressField.setText(presetEmail)
                passwordField.requestFocus()
            }
        }

        tracker.track(Screen.SignIn)

        observeRecoveryDialog()
        observeCredentials()
        startupHelper.start()
    }

    private fun trackPasswordVisibility() {
        tracker.track(AnalyticsEvent.TAP_BUTTON_PASSWORD_VIEW)
    }

    private fun observeCredentials() {
        // For every credential delivered while the screen is at least started, this fills the
        // email field with its id and the password field with its password.
        credentialLiveData.observe(this, Observer {
            tracker.track(AnalyticsEvent.SMARTLOCK_USE_AUTOFILL)
            emailAddressField.setText(it.id)
            passwordField.setText(it.password)
        })
    }

    private fun observeRecoveryDialog() {
        recoveryErrorViewModel.helpRequest.observe(this, Observer { openHelp() })
    }

    override fun onPause() {
        // Taps are ignored from here until onResume makes the buttons clickable again.
        clickableViews.forEach { it.isClickable = false }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        clickableViews.forEach { it.isClickable = true }
    }

    override fun onStop() {
        // clear() cancels pending work but keeps the container usable for later additions.
        disposables.clear()
        super.onStop()
    }

    /**
     * Only RESULT_OK for the recovery-error request code opens the main screen, and every other
     * combination is ignored.
     */
    override fun onDialogResult(requestCode: Int, resultCode: Int, data: Intent?) = when (requestCode) {
        REQUEST_CODE_RECOVERY_ERROR -> when (resultCode) {
            Activity.RESULT_OK -> openMainScreen()
            else -> {
            }
        }
        else -> {
        }
    }

    /**
     * The launcher is chosen from the current login state before the mode extra is added.
     */
    private fun createConfirmPhoneIntent(mode: Int) = ConfirmPhoneActivity.createLauncher(AppState.isLoggedIn(this)).createIntent(this).apply {
        putExtra(KEY_MODE, mode)
    }

    private fun onFinishSignInProcess() {
        setResult(Activity.RESULT_OK)
        finishOrOpenMain()
    }

    /**
     * Any non-OK result leaves this screen open.
     */
    private fun finishIfOk(resultCode: Int) {
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_AUTHENTICATION -> finishIfOk(resultCode)
            // Whatever the save dialog returns, the sign-in flow is completed, and only an
            // accepted save is tracked.
            REQUEST_CODE_SMART_LOCK_SAVE -> {
                if (resultCode == Activity.RESULT_OK) {
                    tracker.track(AnalyticsEvent.SMARTLOCK_SAVEPASSWORD)
                }
                onFinishSignInProcess()
            }
            // The field is filled only when the result is OK and the data carries a non-null
            // Credential.
            REQUEST_CODE_SMART_LOCK_AUTO_FILL -> if (resultCode == Activity.RESULT_OK && data != null) {
                val credential = data.getParcelableExtra<Credential>(com.google.android.gms.auth.api.credentials.Credential.EXTRA_KEY)
                if (credential != null) {
                    credentialLiveData.value = credential
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The order matters: success is tracked first, and saveCredentials then ends the flow through
     * onFinishSignInProcess.
     */
    private fun onSignInComplete() {
        trackKarteUserInfo()
        tracker.track(SignInResultEvent(ResultStatus.SUCCESS))
        saveCredentials()
    }

    /**
     * Two checks route the error: anything that is not an ApiException, or an ApiException whose
     * code differs from REPEATING_SIGN_IN_FAILED, goes to the generic error dialog. Only the
     * repeated-failure code leads to the recovery dialog.
     */
    private fun onSignInError(error: Throwable) {
        tracker.track(SignInResultEvent(ResultStatus.FAILURE, error.toString()))

        // let { it } just returns the cast value. When the cast yields null, the run block shows
        // the error and returns from onSignInError.
        val apiException = (error as? ApiException)?.let {
            it
        } ?: run {
            showError(error, "tag-sign-in-error-dialog")
            return
        }
        if (apiException.code != ErrorDetail.REPEATING_SIGN_IN_FAILED.code) {
            showError(error, "tag-sign-in-error-dialog")
            return
        }

        val title = getString(R.string.title_sign_in_failure)
        // A server-provided message takes priority; the bundled text is used only when
        // the exception has no message.
        val content = apiException.message ?: getString(R.string.message_sign_in_failure)
        // Text for the dialog's recovery action, whose help request is observed in
        // observeRecoveryDialog.
        val accountRecovery = getString(R.string.label_account_recovery)
        val args = RecoveryErrorArgs(title, content, accountRecovery)
        RecoveryErrorDialog.newInstance(args)
                .show(supportFragmentManager, SIGN_IN_RECOVERY_ERROR_DIALOG_TAG)
    }

    @SuppressLint("CheckResult")
    private fun saveCredentials() {
        val emailAddress = emailAddressField.text.toString()
        val password = passwordField.text.toString()
        // The credential save runs with its own progress indicator, and completing it ends the
        // sign-in flow.
        smartLockClient.saveCredential(emailAddress, password, REQUEST_CODE_SMART_LOCK_SAVE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showProgress() }
                .doFinally { hideProgress() }
                .subscribeBy(
                        onComplete = this::onFinishSignInProcess,
                        onError = {
                            if (it !is ResolvableApiException) {
                                // A ResolvableApiException does not end the flow here. The
                                // REQUEST_CODE_SMART_LOCK_SAVE branch of onActivityResult is the
                                // other place that calls onFinishSignInProcess.
                                onFinishSignInProcess()
                            }

                            Timber.w(it)
                        }
                )
    }

    private fun openMainScreen() {
        // Finishing after starting MainActivity keeps this screen from staying in the back stack.
        MainActivity.start(this)
        finish()
    }

    private fun finishOrOpenMain() {
        // If AppState reports a logged-in session, this screen just closes; otherwise MainActivity
        // is opened.
        if (AppState.isLoggedIn(this)) {
            finish()
        } else {
            openMainScreen()
        }
    }

    private fun openHelp() {
        // The link is built with the AppConstant resolved from Koin. When no app can handle the
        // view intent, the error is only logged.
        val intent = WebLinks(this)
                .buildAccountRecoveryLink(get<AppConstant>())
                .getViewIntent()
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Timber.e(e)
        }
    }

    /**
     * Only afterTextChanged does anything: it recomputes the button's enabled state from the
     * validator.
     */
    private class ButtonEnablingWatcher(private val button: View, private val validator: SignInFormValidator) : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(editable: Editable) {
            button.isEnabled = validator.isValid()
        }
    }

    /**
     * ログイン画面の入力フォームのバリデーション
     *
     * @property emailAddress メールアドレス入力欄
     * @property password     パスワード入力欄
     */
    private class SignInFormValidator(
            private val emailAddress: EditText,
            private val password: EditText
    ) {
        /**
         * 入力値のバリデーションを行う
         *
         * @return バリデーション成否
         */
        fun isValid(): Boolean {
            // The && short-circuits, so the password length is checked only when the email already
            // matches.
            return matchesEmailPattern(emailAddress.text.toString())
                    && isPasswordLengthValid(password.text.toString())
        }

        /**
         * メールアドレス入力欄バリデーション
         *
         * @param value 入力値
         * @return バリデーション成否
         */
        private fun matchesEmailPattern(value: String): Boolean {
            return Patterns.EMAIL_ADDRESS.matcher(value).matches()
        }

        /**
         * パスワード入力欄のバリデーション
         *
         * @param value 入力値
         * @return バリデーション成否
         */
        private fun isPasswordLengthValid(value: String): Boolean {
            // Counts UTF-16 chars, so "abcdef" (6) passes and "abcde" (5) fails.
            return value.length in (PASSWORD_MIN..PASSWORD_MAX)
        }
    }
}
