package jp.co.bellavex.elrirel.activity.registration

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.AnalyticsEvent
import app.analytics.EventTracker
import app.image.ResourceProvider
import app.user.Gender
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.data.user.UserRepository
import io.reactivex.disposables.CompositeDisposable

class OptionalProfileViewModel : ViewModel() {

    private lateinit var preferences: ResourceProvider
    private lateinit var tracker: EventTracker
    private lateinit var userRepository: UserRepository

    lateinit var state: OptionalProfileState
        private set
    private lateinit var summary: MutableLiveData<String>
    private lateinit var skipEvent: MutableLiveData<Unit>
    lateinit var nickname: MutableLiveData<String>
        private set
    private lateinit var genderLabel: MutableLiveData<String?>
    lateinit var gender: MutableLiveData<String?>
        private set

    private val compositeDisposable by lazy { CompositeDisposable() }

    override fun onCleared() {
        super.onCleared()
        // Disposes every subscription held by the composite when the ViewModel is torn down.
        compositeDisposable.dispose()
    }

    fun updateSummary() {
        // A null nickname shows as an empty summary rather than nothing.
        summary.value = nickname.value ?: ""
    }

    // Shows a placeholder label while no gender has been chosen.
    fun updateGenderLabel() {
        genderLabel.value = if (gender.value.isNullOrEmpty()) preferences.getStringResource(R.string.label_gender_none) else gender.value
    }

    fun navigateNext() {
        // Nothing happens without a selected gender; the key lookup is skipped for null.
        val g = gender.value
        if (g != null) {
            Gender.from(userRepository.findGenderKey(g)).apiValue
        }
    }

    fun skip() {
        tracker.trackEventWithParams(AnalyticsEvent.TAP_BUTTON_REGISTRATION_OPTIONAL_LATER)
        // Tracking precedes the event, so analytics record the tap before any navigation reacts.
        skipEvent.value = Unit
    }

    companion object
}
