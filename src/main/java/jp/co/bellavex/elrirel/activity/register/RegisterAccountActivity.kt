/*
 * Registers an account from an auth token and a first-launch flag passed in the intent, with the
 * registration view model bound to the layout and its LiveData streams driving the screen. A
 * successful result stores the registration time, starts a background Karte fetch whose items are
 * tracked, and then offers to save the typed email and password before opening the optional
 * user-info screen. The view model can also request a credential picker, whose chosen email
 * returns through onActivityResult. Both Smart Lock flows are told apart by their request codes.
 */
package jp.co.bellavex.elrirel.activity.register

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.material.textfield.TextInputEditText
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.Serializable
import app.core.api.data.model.result.ApiResult
import app.order.route.LastLocationEventSource as KarteUserInfoEventCreator
import app.account.AccountPreferences as AccountRepository
import app.analytics.AnalyticsEvent
import app.analytics.EventTracker as AnalyticsTracker
import jp.co.app.brooklyn.tracker.karte.KarteEvent
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.registration.RegistrationViewModel as RegisterAccountViewModel
import jp.co.bellavex.elrirel.databinding.ActivityRegisterAccountBinding
import jp.co.bellavex.elrirel.extension.hideProgress
import jp.co.bellavex.elrirel.extension.showError
import jp.co.bellavex.elrirel.extension.showProgress
import jp.co.bellavex.elrirel.helper.ProfileEditor
import jp.co.bellavex.elrirel.helper.SmartLockHelper
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class RegisterAccountActivity : AppCompatActivity() {
    /**
     * The cast fails if the extra is missing, so the activity must be started through
     * createIntent; onCreate reads this first, so such a failure surfaces at once.
     */
    private val argument: Argument by lazy { intent.getSerializableExtra(KEY_ARGUMENT) as Argument }
    private val tracker: AnalyticsTracker by inject()
    private val repository: AccountRepository by inject()
    private val karteUserInfoEventCreator: KarteUserInfoEventCreator by inject()
    private val viewModel: RegisterAccountViewModel by viewModel()
    private val smartLockClient: ProfileEditor by lazy { ProfileEditor(this) }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                // Returns from the function directly, so the home button always consumes the event
                // after finishing.
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Serializable so it can travel as a single intent extra under KEY_ARGUMENT.
     */
    private data class Argument(val authToken: String, val isFirstLaunch: Boolean) : Serializable

    companion object {
        private const val KEY_ARGUMENT = "key_argument"
        private const val REQUEST_CODE_SAVE_CREDENTIALS = 1
        private const val REQUEST_CODE_SELECT_CREDENTIALS = 2

        fun createIntent(context: Context, authToken: String, isFirstLaunch: Boolean): Intent {
            return Intent(context, RegisterAccountActivity::class.java)
                .putExtra(KEY_ARGUMENT, Argument(authToken, isFirstLaunch))
        }
    }

    @SuppressLint("CheckResult")
    private fun subscribeKarteUserInfo() {
        // Runs on the io scheduler; each emitted item goes to trackLegacyEvent and errors are only
        // logged, so this never blocks the registration flow.
        karteUserInfoEventCreator.fetchKarteEvent()
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    tracker.trackLegacyEvent(it)
                },
                {
                    Timber.w(it)
                }
            )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_SAVE_CREDENTIALS -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Only a confirmed save is tracked, but the next screen opens for any result
                    // code, so cancelling the save prompt still moves on.
                    tracker.track(AnalyticsEvent.SMARTLOCK_SAVEPASSWORD)
                }
                startRegisterOptionalUserInfo()
            }
            REQUEST_CODE_SELECT_CREDENTIALS -> {
                if (data != null) {
                    val selectedEmail = SmartLockHelper.getEmailFromIntent(data)
                    // Null or empty emails are ignored, leaving the current value in the view
                    // model.
                    if (selectedEmail != null && selectedEmail.isNotEmpty()) {
                        viewModel.setEmail(selectedEmail)
                    }
                }
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("arguments:%s", argument)
        tracker.track(KarteEvent.Screen.RegisterAccount)

        setupViews()

        // Initialization runs only on a fresh start; after recreation the view model from
        // viewModel() is retained and keeps its state.
        if (savedInstanceState == null) {
            viewModel.initialize()
        }

        observeViewModel()
    }

    private fun observeViewModel() {
        // Success starts the save-credentials chain and Failure shows an error dialog; any other
        // ApiResult type is ignored.
        viewModel.registerResult().observe(this, Observer {
            when (it) {
                is ApiResult.Success -> {
                    onRegistrationSuccess()
                }
                is ApiResult.Failure -> {
                    showErrorDialog(it.throwable)
                }
            }
        })

        viewModel.showProgress().observe(this, Observer {
            showProgress()
        })

        viewModel.hideProgress().observe(this, Observer {
            hideProgress()
        })

        viewModel.smartLockResolution().observe(this, Observer {
            startSmartLockResolution()
        })
    } // observeViewModel

    private fun onRegistrationSuccess() {
        // Current local time in the device zone converted to epoch seconds.
        repository.saveRegisteredAt(org.threeten.bp.LocalDateTime.now().atZone(org.threeten.bp.ZoneId.systemDefault()).toEpochSecond())
        subscribeKarteUserInfo()

        tracker.track(AnalyticsEvent.W_REGISTRATION_COMPLETE)
        saveCredentials()
    }

    private fun showErrorDialog(e: Throwable) {
        showError(e, "tag_error_dialog")
    }

    @SuppressLint("CheckResult")
    private fun saveCredentials() {
        // Email and password are read from the edit texts, not from the view model; work runs on
        // io and results come back on the main thread because startActivity is called from them.
        smartLockClient.saveCredential(findViewById<TextInputEditText>(R.id.emailEditText).text.toString(),
            findViewById<TextInputEditText>(R.id.passwordEditText).text.toString(),
            REQUEST_CODE_SAVE_CREDENTIALS
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    startRegisterOptionalUserInfo()
                },
                {
                    // A resolvable failure is continued from onActivityResult
                    if (it !is ResolvableApiException) {
                        startRegisterOptionalUserInfo()
                    }
                    // Every error is logged, including resolvable ones that do not navigate here.
                    Timber.w(it)
                }
            )
    }

    private fun startSmartLockResolution() {
        val pendingIntent = SmartLockHelper.createSelectCredentialsIntentSender(this)
        try {
            // The picker's result arrives in onActivityResult under
            // REQUEST_CODE_SELECT_CREDENTIALS.
            startIntentSenderForResult(
                pendingIntent.intentSender,
                REQUEST_CODE_SELECT_CREDENTIALS,
                null, 0, 0, 0
            )
        } catch (e: IntentSender.SendIntentException) {
            // A failed launch is only logged; the email field stays as it was.
            Timber.e(e)
        }
    }

    private fun startRegisterOptionalUserInfo() {
        // This activity is not finished, so pressing back from the next screen returns here.
        startActivity(RegisterOptionalUserInfoActivity.createIntent(this, argument.isFirstLaunch))
    }

    private fun setupViews() {
        // The toolbar is set up before the content view and binding, and the view model receives
        // the token only after the binding is attached.
        setupToolbar()
        setupDataBinding()
        initViewModel()
    }

    private fun setupToolbar() {
        supportActionBar?.let {
            it.setTitle(R.string.label_account_register)
            it.setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun setupDataBinding() {
        val binding: ActivityRegisterAccountBinding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_register_account
        )
        binding.setViewModel(viewModel)
        // Without a lifecycle owner, LiveData expressions in the layout would not update.
        binding.lifecycleOwner = this
    }

    private fun initViewModel() {
        // Set on every onCreate, including recreation, so the token always comes from the intent.
        viewModel.setAuthToken(argument.authToken)
    }
}
