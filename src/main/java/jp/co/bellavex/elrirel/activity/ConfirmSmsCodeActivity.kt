/*
 * Builds the SMS code screen from the extras that createLauncher packs, then gates the confirm
 * button on the trimmed input length. A tap, or a code from the observer, leads to one
 * verification request at a time. The request runs off the main thread and reports back on it.
 * Success goes through onCodeVerified, which tracks the optional event before returning the token.
 * Failure leaves the screen open with an error dialog. The single disposable is shared by
 * verifyCode and onDestroy, so a new tap or leaving the screen cancels the earlier request.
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
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.analytics.AnalyticsEvent
import app.analytics.EventTracker
import app.api.sms.SmsVerifyApi
import app.api.sms.VerifySmsRequest
import h.a.a.a.b.intent.IntentFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.extension.hideProgress
import jp.co.bellavex.elrirel.extension.showError
import jp.co.bellavex.elrirel.extension.showProgress
import jp.co.bellavex.elrirel.helper.phone.SmsReceiveEventObserver
import org.koin.android.ext.android.inject

/**
 * 確認コード入力画面: the code sent by SMS is verified with its confirmation token, and the
 * screen finishes with RESULT_OK and the token under "auth_token".
 */
class ConfirmSmsCodeActivity : AppCompatActivity() {

    /**
     * Extra keys shared by createLauncher and the reads in this class; a key changed in one place
     * and not the other reads back null.
     */
    companion object {
        private const val EXTRA_MODE = "activity_mode"
        private const val EXTRA_PHONE_NUMBER = "phone_number"
        private const val EXTRA_CALLING_CODE = "calling_code"
        private const val EXTRA_SMS_CONFIRM_TOKEN = "sms_confirm_token"
        private const val EXTRA_EVENT = "extra_key_event"
        /**
         * Length the trimmed input must have exactly: "  123456 " trims to six and enables the
         * button, "12345" and "1234567" do not.
         */
        private const val CODE_LENGTH = 6

        /**
         * @param event tracked once the code is verified; null tracks nothing
         */
        fun createLauncher(
            mode: Int,
            phoneNumber: String,
            callingCode: String,
            smsConfirmToken: String,
            event: AnalyticsEvent?
        ): IntentFactory<ConfirmSmsCodeActivity> = IntentFactory { context: Context ->
            Intent(context, ConfirmSmsCodeActivity::class.java)
                .putExtra(EXTRA_MODE, mode)
                .putExtra(EXTRA_PHONE_NUMBER, phoneNumber)
                .putExtra(EXTRA_CALLING_CODE, callingCode)
                .putExtra(EXTRA_SMS_CONFIRM_TOKEN, smsConfirmToken)
                .putExtra(EXTRA_EVENT, event)
        }
    }

    /**
     * Resolved through Koin on first use, so the first access is in verifyCode or onCodeVerified,
     * not at construction.
     */
    private val smsVerifyApi by inject<SmsVerifyApi>()
    private val tracker by inject<EventTracker>()
    /**
     * Holds only the latest verification; verifyCode replaces it and onDestroy disposes it.
     */
    private var disposable: Disposable? = null

    private val codeInput: EditText by lazy { findViewById<EditText>(R.id.edit_sms_code) }
    private val confirmButton: Button by lazy { findViewById<Button>(R.id.button_confirm) }

    /**
     * Read once from the intent; a missing extra becomes an empty string both in the request and
     * in the returned "auth_token".
     */
    private val smsConfirmToken: String by lazy { intent.getStringExtra(EXTRA_SMS_CONFIRM_TOKEN).orEmpty() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirm_sms_code)
        supportActionBar?.apply {
            setTitle(R.string.label_confirm_code)
            setDisplayHomeAsUpEnabled(true)
        }

        // Shows the number the code was sent to, formatted from the calling code and the phone
        // number in that order.
        findViewById<TextView>(R.id.text_phone_number).text = getString(
            R.string.calling_code_and_phone_number,
            intent.getStringExtra(EXTRA_CALLING_CODE),
            intent.getStringExtra(EXTRA_PHONE_NUMBER)
        )
        // Starts disabled because the field starts empty; only the watcher below enables it.
        confirmButton.isEnabled = false
        codeInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // Runs on every edit, including the setText from the SMS observer, so a filled-in
                // code enables the button the same way typing does.
                confirmButton.isEnabled = s?.trim()?.length == CODE_LENGTH
            }
        })
        // The same trim as in the watcher, so the value sent is exactly the six characters that
        // enabled the button.
        confirmButton.setOnClickListener { verifyCode(codeInput.text.toString().trim()) }
        // The code of an SMS that the SMS Retriever hands the app (SmsReceiver) fills the field.
        SmsReceiveEventObserver().also { lifecycle.addObserver(it) }
            .authenticationCode.observe(this) { code -> code?.let { codeInput.setText(it) } }
    }

    private fun verifyCode(code: String) {
        // Disposing first means a second tap cancels the earlier request, and only the newest
        // answer can finish the screen.
        disposable?.dispose()
        // Completion carries no value, so success is only the absence of an error; doFinally hides
        // the progress on completion, error or disposal alike.
        disposable = smsVerifyApi.verifySms(VerifySmsRequest(smsConfirmToken, code))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { showProgress() }
            .doFinally { hideProgress() }
            .subscribeBy(onComplete = ::onCodeVerified, onError = { showError(it, "tag_verify_sms_error_dialog") })
    }

    /**
     * Reads the event back from the intent; a null extra casts to null and nothing is tracked.
     */
    private fun onCodeVerified() {
        (intent.getSerializableExtra(EXTRA_EVENT) as AnalyticsEvent?)?.let { tracker.track(it) }
        // The caller receives the same token it passed in, now verified, under "auth_token".
        setResult(Activity.RESULT_OK, Intent().putExtra("auth_token", smsConfirmToken))
        finish()
    }

    /**
     * The up arrow only closes the screen, with no result set, so the caller sees it as cancelled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Disposing before super stops a late answer from calling setResult or finish on a destroyed
     * activity.
     */
    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }
}
