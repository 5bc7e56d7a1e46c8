package jp.co.bellavex.elrirel.activity.registration

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.account.GuestPreferences
import app.analytics.EventTracker
import app.client.mobile.core.tracking.event.LegacyTrackingEvent as LegacyEvent
import com.jakewharton.rxrelay2.BehaviorRelay
import app.user.Gender
import app.user.RegisterRequest
import timber.log.Timber

/**
 * Every lateinit field must be set before any method runs, or access throws
 * UninitializedPropertyAccessException.
 */
class RegistrationViewModel : ViewModel() {
    private lateinit var tracker: EventTracker
    private lateinit var deviceInfo: GuestPreferences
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
    private lateinit var emptyEmailEvent: MutableLiveData<Unit>

    lateinit var status: RegistrationStatus
        private set

    /**
     * Empty strings stand in for null fields, so the request never carries a null email, tel, name
     * or address.
     */
    private fun buildRequest(): RegisterRequest {
        return RegisterRequest(
            authToken = authToken,
            email = email.value ?: "",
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
        buildRequest()
    }

    fun onEmailFocusChanged(hasFocus: Boolean) {
        Timber.d("Email is focused $hasFocus")
        // Fires only on gaining focus with a null or empty email; losing focus never fires it.
        if (hasFocus && email.value.isNullOrEmpty()) emptyEmailEvent.value = Unit
    }

}
