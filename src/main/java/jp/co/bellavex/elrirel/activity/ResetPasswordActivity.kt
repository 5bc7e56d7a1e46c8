/*
 * The new password comes from a data-bound PasswordViewModel, whose acceptedPassword is non-null
 * only when the entered passwords pass its checks. That value both enables the reset button and is
 * what the button sends. resetPassword pairs it with the token from the launching intent. It keeps
 * a single request in the shared disposable, which onDestroy also disposes. The layout is the
 * change-password screen with the current-password field hidden.
 */
package jp.co.bellavex.elrirel.activity

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.user.RegisterApi
import app.user.ResetPasswordRequest
import h.a.a.a.b.intent.DirectIntentFactory
import h.a.a.a.b.intent.IntentFactory
import h.a.a.a.b.intent.PreviousActivityIntentFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.viewmodel.password.PasswordViewModel
import jp.co.bellavex.elrirel.databinding.ActivityV4ChangePasswordBinding
import jp.co.bellavex.elrirel.extension.hideProgress
import jp.co.bellavex.elrirel.extension.showError
import jp.co.bellavex.elrirel.extension.showProgress
import jp.co.bellavex.elrirel.helper.InputToggleBinder
import org.koin.android.ext.android.inject

/**
 * パスワード再設定画面: once the phone number is confirmed by SMS (a forgotten password), the new
 * password, kept to the password rule and repeated in the confirmation, goes with the SMS
 * confirmation token ("extra_key_sms_confirm_auth_token") to the server, which sets it on the
 * account of that number; the screen then finishes with RESULT_OK.
 */
class ResetPasswordActivity : AppCompatActivity() {

    /**
     * Key of the SMS confirmation token that resetPassword reads from the launching intent.
     */
    companion object {
        private const val EXTRA_SMS_CONFIRM_AUTH_TOKEN = "extra_key_sms_confirm_auth_token"

        /**
         * Picks one of two intent factories by the flag; both target this activity and put no
         * extras.
         */
        @JvmStatic
        fun create(isFromPreviousActivity: Boolean): IntentFactory<ResetPasswordActivity> =
            if (isFromPreviousActivity) PreviousActivityIntentFactory(ResetPasswordActivity::class.java)
            else DirectIntentFactory(ResetPasswordActivity::class.java)
    }

    /**
     * Injected lazily through Koin; first used when the reset button is tapped.
     */
    private val registerApi by inject<RegisterApi>()
    /**
     * Only the latest reset request; resetPassword replaces it and onDestroy disposes it.
     */
    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<ActivityV4ChangePasswordBinding>(this, R.layout.activity_v4_change_password)
        // Scoped to this activity, so the entered passwords survive a rotation.
        val viewModel = ViewModelProvider(this).get(PasswordViewModel::class.java)
        binding.setViewModel(viewModel)
        // Without a lifecycle owner the binding would not follow the view model's LiveData, and
        // the fields would not update.
        binding.lifecycleOwner = this
        supportActionBar?.apply {
            setTitle(R.string.reset_password_title)
            setDisplayHomeAsUpEnabled(true)
        }
        // A forgotten password has no current one to give.
        binding.currentPassword.visibility = View.GONE
        binding.currentPasswordToggle.visibility = View.GONE
        // Each toggle is bound to its own field, so showing one password does not reveal the
        // other.
        InputToggleBinder.bind(binding.newPasswordToggle, binding.newPassword)
        InputToggleBinder.bind(binding.newPasswordConfirmToggle, binding.newPasswordConfirm)

        val resetButton = findViewById<Button>(R.id.button_reset_password)
        // Re-evaluated on every change of the accepted value: any non-null value enables the
        // button, null disables it.
        viewModel.acceptedPassword.observe(this) { resetButton.isEnabled = it != null }
        // Reads the value at tap time; if it has become null since, the tap does nothing.
        resetButton.setOnClickListener { viewModel.acceptedPassword.value?.let(::resetPassword) }
    }

    private fun resetPassword(password: String) {
        // A repeated tap cancels the pending request, so only one reset is in flight.
        disposable?.dispose()
        // A missing token extra is sent as an empty string rather than failing here.
        val request = ResetPasswordRequest(intent.getStringExtra(EXTRA_SMS_CONFIRM_AUTH_TOKEN).orEmpty(), password)
        // The request emits no value; completion alone is success, returning RESULT_OK, and an
        // error keeps the screen open for another try.
        disposable = registerApi.resetPassword(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { showProgress() }
            .doFinally { hideProgress() }
            .subscribeBy(
                onComplete = {
                    setResult(Activity.RESULT_OK)
                    finish()
                },
                onError = { showError(it, "tag_reset_password_error_dialog") }
            )
    }

    /**
     * The up arrow closes the screen without setting a result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Disposed before super so no callback reaches a destroyed activity.
     */
    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }
}
