/*
 * Every edit re-validates the number with dial code 81 and enables sending only when valid;
 * sending asks for an SMS on the io scheduler and opens the code screen with the answered token.
 * onActivityResult then either chains to the password reset or passes RESULT_OK and the child's
 * data up and finishes. One send subscription lives at a time, disposed in onDestroy.
 */
package jp.co.bellavex.elrirel.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import app.account.MemberPreferences
import app.account.PrefsHelper
import h.a.a.a.b.intent.IntentFactory
import h.a.a.a.b.intent.PreviousActivityIntentFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.extension.hideProgress
import jp.co.bellavex.elrirel.extension.showError
import jp.co.bellavex.elrirel.extension.showProgress
import org.koin.android.ext.android.inject
import shared.core.app.module.domain.usecase.auth.SendAuthenticationSmsUseCase
import shared.core.app.module.domain.usecase.phone.PhoneNumberUseCase

/**
 * 電話番号確認画面: a code is sent by SMS to the Japanese number entered and confirmed on the code
 * screen; the screen then finishes with RESULT_OK and the code screen's result. The caller's
 * "mode" extra goes on to the code screen; in the change-password mode the confirmed number's new
 * password is set first (ResetPasswordActivity, with the code screen's token). A signed-in
 * member's stored number is filled in.
 */
class ConfirmPhoneActivity : AppCompatActivity() {

    /**
     * KEY_MODE is read from the caller's intent but never written here, so a caller that leaves it
     * out gets mode 0.
     */
    companion object {
        private const val EXTRA_LOGGED_IN = "extra_logged_in"
        private const val KEY_MODE = "mode"
        /**
         * Validation and the SMS request both use it, so the number is always treated as Japanese.
         */
        private const val DIAL_CODE = "81"
        private const val REQUEST_CODE_CONFIRM_SMS_CODE = 1
        /**
         * Only mode 3 adds the reset step; other modes finish right after the code screen.
         */
        private const val MODE_CHANGE_PASSWORD = 3
        private const val REQUEST_CODE_RESET_PASSWORD = 5

        /**
         * The Intent is built once a Context is given, and it carries no mode.
         */
        fun createLauncher(isLoggedIn: Boolean): IntentFactory<ConfirmPhoneActivity> = IntentFactory { context: Context ->
            Intent(context, ConfirmPhoneActivity::class.java).putExtra(EXTRA_LOGGED_IN, isLoggedIn)
        }
    }

    private val phoneNumberUseCase by inject<PhoneNumberUseCase>()
    private val sendSmsUseCase by inject<SendAuthenticationSmsUseCase>()
    private var disposable: Disposable? = null

    /**
     * Lazy, so not usable before setContentView in onCreate.
     */
    private val phoneInput: EditText by lazy { findViewById<EditText>(R.id.edit_phone_number) }
    private val sendButton: Button by lazy { findViewById<Button>(R.id.button_send_sms) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirm_phone)
        supportActionBar?.apply {
            setTitle(R.string.confirm_phone_title)
            setDisplayHomeAsUpEnabled(true)
        }
        // Runs on every change, setText below included, so a prefilled valid number enables the
        // button.
        phoneInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                sendButton.isEnabled = phoneNumberUseCase.isValid(s.toString(), DIAL_CODE)
            }
        })
        sendButton.isEnabled = false
        // Only on first creation and for signed-in callers; after recreation the EditText keeps
        // its restored text.
        if (savedInstanceState == null && intent.getBooleanExtra(EXTRA_LOGGED_IN, false)) {
            PrefsHelper.getUserPreferences(this)?.let { MemberPreferences(lazyOf(it)).phoneNumber }
                    ?.let { phoneInput.setText(it) }
        }
        sendButton.setOnClickListener { sendSms(phoneInput.text.toString().trim()) }
    }

    private fun sendSms(phoneNumber: String) {
        // A new tap cancels the previous request, so only the latest answer opens the code screen.
        disposable?.dispose()
        // Progress hides on success, error or dispose; success carries the SMS confirmation token.
        disposable = sendSmsUseCase.execute(phoneNumber, DIAL_CODE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showProgress() }
                .doFinally { hideProgress() }
                .subscribeBy(
                        onSuccess = { token -> openCodeScreen(phoneNumber, token) },
                        onError = { showError(it, "tag_confirm_phone_error_dialog") }
                )
    }

    private fun openCodeScreen(phoneNumber: String, smsConfirmToken: String) {
        val launcher = ConfirmSmsCodeActivity.createLauncher(
                intent.getIntExtra(KEY_MODE, 0), phoneNumber, DIAL_CODE, smsConfirmToken, null)
        startActivityForResult(launcher.createIntent(this), REQUEST_CODE_CONFIRM_SMS_CODE)
    }

    /**
     * The reset check must come first, or a confirmed code in change-password mode would match the
     * next check and finish before a password is set.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_CONFIRM_SMS_CODE && resultCode == Activity.RESULT_OK
                && intent.getIntExtra(KEY_MODE, 0) == MODE_CHANGE_PASSWORD) {
            // The code screen's auth_token becomes the reset token; a result without data passes
            // null.
            val reset = ResetPasswordActivity.create(PreviousActivityIntentFactory.isFromPreviousActivity(this))
                    .createIntent(this)
                    .putExtra("extra_key_sms_confirm_auth_token", data?.getStringExtra("auth_token"))
            startActivityForResult(reset, REQUEST_CODE_RESET_PASSWORD)
            return
        }
        // A successful reset, or a confirmed code in any other mode, ends the screen with the
        // child's data.
        if ((requestCode == REQUEST_CODE_CONFIRM_SMS_CODE || requestCode == REQUEST_CODE_RESET_PASSWORD)
                && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data)
            finish()
            return
        }
        // Cancelled or other results leave the screen open for another try.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Up finishes without a result, so the caller gets RESULT_CANCELED.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }
}
