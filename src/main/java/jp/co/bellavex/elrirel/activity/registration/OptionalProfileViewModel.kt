package jp.co.bellavex.elrirel.activity.registration

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.AnalyticsEvent
import app.analytics.EventTracker
import app.image.ResourceProvider
import app.core.api.data.model.result.ApiResult
import app.user.Gender
import app.user.ProfileApi
import app.user.ProfileRequest
import app.user.apiErrorOf
import common.livedata.LiveEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.data.user.UserRepository
import io.reactivex.disposables.CompositeDisposable

/**
 * The optional profile asked for right after sign-up (RegisterOptionalUserInfoActivity): the birth
 * date, held as "yyyyMMdd" in nickname, and the gender label. Registering needs a gender; skipping
 * or registering leads on to the credit card screen.
 */
class OptionalProfileViewModel(
    private val preferences: ResourceProvider,
    private val tracker: EventTracker,
    private val userRepository: UserRepository,
    private val profileApi: ProfileApi
) : ViewModel() {

    /** Stays null: the binding reads no state from it. */
    var state: OptionalProfileState? = null
        private set
    private lateinit var summary: MutableLiveData<String>
    private lateinit var skipEvent: MutableLiveData<Unit>
    lateinit var nickname: MutableLiveData<String>
        private set
    private lateinit var genderLabel: MutableLiveData<String?>
    lateinit var gender: MutableLiveData<String?>
        private set

    private val compositeDisposable by lazy { CompositeDisposable() }

    val showProgressEvent = LiveEvent<Unit>()
    val hideProgressEvent = LiveEvent<Unit>()
    /** Carries the gender label chosen so far ("" for none). */
    val showGenderSelectionEvent = LiveEvent<String>()
    /** Carries the birth date chosen so far ("" for none). */
    val showBirthDatePickerEvent = LiveEvent<String>()
    val registerResult = LiveEvent<ApiResult>()
    /** Register can be tapped once a gender is chosen. */
    val registerEnabled = MediatorLiveData<Boolean>()

    init {
        summary = MutableLiveData()
        skipEvent = LiveEvent()
        nickname = MutableLiveData("")
        genderLabel = MutableLiveData()
        gender = MutableLiveData()
        registerEnabled.addSource(gender) { registerEnabled.value = !it.isNullOrEmpty() }
    }

    val navigateToCreditCardEvent: LiveData<Unit>
        get() = skipEvent

    fun restoreState(bundle: Bundle) {
        nickname.value = bundle.getString(KEY_BIRTH_DATE, "")
        gender.value = bundle.getString(KEY_GENDER)
    }

    fun saveState(outState: Bundle) {
        outState.putString(KEY_BIRTH_DATE, nickname.value)
        outState.putString(KEY_GENDER, gender.value)
    }

    fun onBirthDateSelected(birthDate: String) {
        nickname.value = birthDate
    }

    fun onGenderSelected(label: String) {
        gender.value = label
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes every subscription held by the composite when the ViewModel is torn down.
        compositeDisposable.dispose()
    }

    /** Bound to a tap on the birth date: opens its picker. */
    fun updateSummary() {
        // A null nickname shows as an empty summary rather than nothing.
        summary.value = nickname.value ?: ""
        showBirthDatePickerEvent.value = summary.value
    }

    // Shows a placeholder label while no gender has been chosen. Bound to a tap on the gender:
    // opens its choices.
    fun updateGenderLabel() {
        genderLabel.value = if (gender.value.isNullOrEmpty()) preferences.getStringResource(R.string.label_gender_none) else gender.value
        showGenderSelectionEvent.value = gender.value ?: ""
    }

    fun navigateNext() {
        // Nothing happens without a selected gender; the key lookup is skipped for null.
        val g = gender.value
        if (g != null) {
            val request = ProfileRequest(Gender.from(userRepository.findGenderKey(g)).apiValue, nickname.value?.takeIf { it.isNotEmpty() })
            profileApi.updateProfile(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showProgressEvent.value = Unit }
                .doFinally { hideProgressEvent.value = Unit }
                .subscribeBy(
                    onComplete = { registerResult.value = ApiResult.Success },
                    onError = { registerResult.value = ApiResult.Failure(apiErrorOf(it)) }
                )
                .addTo(compositeDisposable)
        }
    }

    fun skip() {
        tracker.trackEventWithParams(AnalyticsEvent.TAP_BUTTON_REGISTRATION_OPTIONAL_LATER)
        // Tracking precedes the event, so analytics record the tap before any navigation reacts.
        skipEvent.value = Unit
    }

    companion object {
        private const val KEY_BIRTH_DATE = "key_birth_date"
        private const val KEY_GENDER = "key_gender"
    }
}
