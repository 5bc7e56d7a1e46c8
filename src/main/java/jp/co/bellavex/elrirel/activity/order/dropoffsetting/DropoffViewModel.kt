package jp.co.bellavex.elrirel.activity.order.dropoffsetting

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.AnalyticsEvent
import app.analytics.EventTracker
import app.client.mobile.core.tracking.event.LegacyTrackingEvent
import app.tracking.model.FavoriteSource
import app.base.core.lib.domain.karte.location.usecase.GetLocationSettingEventUseCase
import app.location.Address
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import jp.co.bellavex.elrirel.worker.dropoff.DropoffWorker
import timber.log.Timber

class DropoffViewModel : ViewModel() {
    private lateinit var navigator: DropoffNavigator
    private lateinit var tracker: EventTracker
    private lateinit var dropoffWorker: DropoffWorker
    private lateinit var settingEventUseCase: GetLocationSettingEventUseCase
    private lateinit var dropoffAddress: MutableLiveData<Address>
    private lateinit var shortcutDestination: MutableLiveData<Address>
    private lateinit var screenRelay: MutableLiveData<FavoriteSource>
    private lateinit var uiState: DropoffUiState

    /**
     * Fire-and-forget: the result is not kept, failures are only logged, and the legacy event is
     * sent only on success.
     */
    @SuppressLint("CheckResult")
    private fun trackLocationSetting(address: Address) {
        // Reads the current source, so a shortcut click before this tags the event as
        // SHORTCUT_FAVORITE.
        settingEventUseCase.karteLocationSettingEvent(address, source = screenRelay.value)
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = Timber::w,
                onSuccess = {
                    tracker.trackLegacyEvent(LegacyTrackingEvent.LocationSetting(it))
                }
            )
    }

    /**
     * The source is set first so later location-setting events carry it, even when no shortcut
     * destination exists.
     */
    fun onFavoriteShortcutClick() {
        screenRelay.value = FavoriteSource.SHORTCUT_FAVORITE
        tracker.trackEventWithParams(AnalyticsEvent.FAVORITE_SHORTCUT_DESTAREA_SETTING)
        shortcutDestination.value?.let {
            tracker.trackLegacyEvent(LegacyTrackingEvent.ShortcutDestination(it.latitude, it.longitude))
            navigator.navigateToShortcutResult(it)
        }
    }

    fun getUiState(): DropoffUiState = uiState

    /**
     * The screen is finished before tracking and saving; with a null address it finishes with null
     * and nothing is tracked or saved.
     */
    fun onDropoffSettingComplete() {
        tracker.trackEventWithParams(AnalyticsEvent.DROPOFF_SETTING_COMPLETE)
        finishWithResult(dropoffAddress.value)
        dropoffAddress.value?.let {
            trackLocationSetting(it)
            dropoffWorker.saveDropoff(
                building = it.building,
                latitude = it.latitude,
                longitude = it.longitude
            )
        }
    }

    fun onSearchBoxTap() {
        tracker.trackEventWithParams(AnalyticsEvent.DROPOFF_SETTING_SEARCH_BOX_TAP)
        tracker.trackLegacyEvent(LegacyTrackingEvent.DropoffSearchBoxTap())
        navigator.openSearch()
    }

    /**
     * Skipping finishes with a null address, the same result as completing with no address.
     */
    fun onSkipClick() {
        tracker.trackEventWithParams(AnalyticsEvent.DROPOFF_SETTING_SKIP)
        finishWithResult()
        tracker.trackLegacyEvent(LegacyTrackingEvent.DropoffSkip())
    }

    private fun finishWithResult(address: Address? = null) {
        navigator.finishWithLocation(address)
    }
}
