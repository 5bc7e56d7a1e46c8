package jp.co.bellavex.elrirel.activity.registration

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.account.GuestPreferences
import app.core.api.data.model.result.ApiResult
import common.livedata.LiveEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import app.analytics.EventTracker
import app.client.mobile.core.tracking.event.LegacyTrackingEvent as LegacyEvent
import com.jakewharton.rxrelay2.BehaviorRelay
import app.user.Gender
import app.user.RegisterAccountUseCase
import app.user.RegisterRequest
import timber.log.Timber

/**
 * The sign-up form (RegisterAccountActivity): email and password for the phone number confirmed by
 * SMS. setAuthToken must run before submitRegistration, or access throws
 * UninitializedPropertyAccessException.
 */
class RegistrationViewModel(
    private val tracker: EventTracker,
    private val deviceInfo: GuestPreferences,
    private val registerAccount: RegisterAccountUseCase
) : ViewModel() {
    private lateinit var authToken: String

    private lateinit var emailEnabled: BehaviorRelay<Boolean>
    lateinit var lastName: MutableLiveData<String>
        private set
    lateinit var firstName: MutableLiveData<String>
        private set
    lateinit var email: MutableLiveData<String>
        private set
    lateinit var phoneNumber: MutableLiveData<String>
        private set
    lateinit var address: MutableLiveData<String>
        private set
    lateinit var password: MutableLiveData<String>
        private set
    private lateinit var emptyEmailEvent: MutableLiveData<Unit>

    /** Register can be tapped once the email looks like an address and the password is 6 to 20 characters. */
    val registerEnabled = MediatorLiveData<Boolean>()
    private val registerResult = LiveEvent<ApiResult>()
    private val showProgress = LiveEvent<Unit>()
    private val hideProgress = LiveEvent<Unit>()

    /** Stays null: the form binding reads no state from it. */
    var status: RegistrationStatus? = null
        private set

    init {
        lastName = MutableLiveData("")
        firstName = MutableLiveData("")
        email = MutableLiveData("")
        phoneNumber = MutableLiveData("")
        address = MutableLiveData("")
        password = MutableLiveData("")
        emptyEmailEvent = LiveEvent()
        emailEnabled = BehaviorRelay.createDefault(true)
        val validate = { _: String? ->
            registerEnabled.value = android.util.Patterns.EMAIL_ADDRESS.matcher(email.value?.trim() ?: "").matches() &&
                    (password.value?.length ?: 0) in PASSWORD_MIN..PASSWORD_MAX
        }
        registerEnabled.addSource(email, validate)
        registerEnabled.addSource(password, validate)
    }

    /**
     * Empties the form. Called once per screen, not after a configuration change, so the typed
     * values survive it.
     */
    fun initialize() {
        listOf(lastName, firstName, email, phoneNumber, address, password).forEach { it.value = "" }
    }

    fun setAuthToken(authToken: String) {
        this.authToken = authToken
    }

    fun setEmail(email: String) {
        this.email.value = email
    }

    fun registerResult(): LiveData<ApiResult> = registerResult

    fun showProgress(): LiveData<Unit> = showProgress

    fun hideProgress(): LiveData<Unit> = hideProgress

    /** Fires when the email field gains focus while empty: time to offer the saved accounts' emails. */
    fun smartLockResolution(): LiveData<Unit> = emptyEmailEvent

    /**
     * Empty strings stand in for null fields, so the request never carries a null email, tel, name
     * or address.
     */
    private fun buildRequest(): RegisterRequest {
        return RegisterRequest(
            authToken = authToken,
            email = email.value?.trim() ?: "",
            password = password.value ?: "",
            tel = phoneNumber.value ?: "",
            // The full name (last name first) is only sent when the flag is set.
            name = if (emailEnabled.value == true) (lastName.value ?: "") + (firstName.value ?: "") else "",
            dob = Gender.UNKNOWN,
            yomigana = null,
            address = address.value ?: "",
            equipment = deviceInfo.userName
        )
    }

    @SuppressLint("CheckResult")
    fun submitRegistration() {
        // The event is tracked before the request is built, so it is recorded even if building the
        // request throws.
        tracker.trackLegacyEvent(LegacyEvent.SubmitRegistration())
        registerAccount(buildRequest())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { showProgress.value = Unit }
            .doFinally { hideProgress.value = Unit }
            .subscribeBy(
                onComplete = { registerResult.value = ApiResult.Success },
                onError = { registerResult.value = ApiResult.Failure(it) }
            )
    }

    fun onEmailFocusChanged(hasFocus: Boolean) {
        Timber.d("Email is focused $hasFocus")
        // Fires only on gaining focus with a null or empty email; losing focus never fires it.
        if (hasFocus && email.value.isNullOrEmpty()) emptyEmailEvent.value = Unit
    }

    companion object {
        private const val PASSWORD_MIN = 6
        private const val PASSWORD_MAX = 20
    }

}
