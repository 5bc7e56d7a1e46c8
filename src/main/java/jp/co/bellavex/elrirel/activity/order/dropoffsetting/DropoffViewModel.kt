/*
 * Keeps the drop-off chosen on the map screen and turns screen actions into navigation and
 * tracking. The pin's point, a place chosen by name, and a nearby address looked up for the pin
 * all go through setDropoff, which keeps the drop-off value and its shown name in step; the camera
 * state then decides whether the set button is enabled. A favourite loaded at creation backs the
 * shortcut button. initWith must run before any action that navigates or goes back, since the
 * callback, navigator and argument are lateinit. Completing hands the current drop-off, possibly
 * null, to the navigator, then tracks and saves it.
 */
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
import app.place.PlaceSource
import androidx.lifecycle.LiveData
import jp.co.bellavex.elrirel.activity.v4.dropoff.DropoffCallback
import jp.co.bellavex.elrirel.fragment.map.v4.MapViewModel.CameraMoveState
import jp.co.elrirel.brooklyn.repository.model.Location
import lib.lifecycle.livedata.SingleLiveEvent
import com.google.android.m4b.maps.model.LatLng
import jp.co.bellavex.elrirel.network.location.NearbyStopLoader
import app.place.search.SearchedPlaceSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import jp.co.bellavex.elrirel.worker.dropoff.DropoffWorker
import timber.log.Timber

class DropoffViewModel : ViewModel(), KoinComponent {
    private lateinit var navigator: DropoffNavigator
    private lateinit var tracker: EventTracker
    private lateinit var dropoffWorker: DropoffWorker
    private lateinit var settingEventUseCase: GetLocationSettingEventUseCase
    /**
     * The current drop-off; setDropoff is its only writer, and it stays null until a pin point or
     * a chosen place arrives.
     */
    private lateinit var dropoffAddress: MutableLiveData<Address>
    /**
     * The first favourite from the searched places; while it is null the shortcut click only
     * tracks and does not navigate.
     */
    private lateinit var shortcutDestination: MutableLiveData<Address>
    /**
     * Where the drop-off came from, sent as the source of the location-setting event; null until
     * setSearchResultType or the shortcut click sets it.
     */
    private lateinit var screenRelay: MutableLiveData<FavoriteSource>
    private lateinit var uiState: DropoffUiState
    private lateinit var callback: DropoffCallback
    private lateinit var argument: DropoffLocationArgument
    /**
     * A place chosen by name; setPickupLocation clears it once the pin settles away from it.
     */
    private var selectedAddress: Address? = null
    private val errorEvent = SingleLiveEvent<Unit>()
    private val messageEvent = SingleLiveEvent<Unit>()
    private val addressLoader: NearbyStopLoader = get()
    /**
     * Held so onCleared can dispose the favourites subscription.
     */
    private var shortcutLoad: Disposable? = null

    init {
        tracker = get()
        dropoffWorker = get()
        settingEventUseCase = GetLocationSettingEventUseCase()
        dropoffAddress = MutableLiveData()
        shortcutDestination = MutableLiveData()
        screenRelay = MutableLiveData()
        uiState = DropoffUiState()
        // The account's favourite shortcut, which the shortcut button selects.
        shortcutLoad = get<SearchedPlaceSource>().observeSearchedPlaces()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = Timber::w) { result ->
                result.favoritePlaces.firstOrNull()?.let {
                    // Only the first favourite is kept; an emission with no favourites leaves the
                    // earlier shortcut in place.
                    shortcutDestination.value = Address(it.latitude, it.longitude, it.name, it.building, it.meetingSpot)
                }
            }
    }

    /**
     * The screen hands itself in on each creation; the drop-off chosen so far stays.
     */
    fun initWith(callback: DropoffCallback, argument: DropoffLocationArgument) {
        this.callback = callback
        // The callback is also the navigator, so this one call sets both.
        navigator = callback
        this.argument = argument
        // Only the booking time goes to the UI here; of the rest of the argument, only the pickup
        // is read later, by onBackPressed.
        uiState.dateTime.value = argument.bookingDateTime
    }

    /**
     * Nothing on this screen fails or waits yet, so neither event is sent.
     */
    fun errorEvent(): LiveData<Unit> = errorEvent

    fun messageEvent(): LiveData<Unit> = messageEvent

    fun selectedAddress(): Address? = selectedAddress

    /**
     * A place chosen by name (a favourite): it is the drop-off while the pin stays on it.
     */
    fun setSelectedAddress(address: Address?) {
        selectedAddress = address
        // A null address clears the selection but leaves the current drop-off and its text
        // unchanged.
        address?.let(::setDropoff)
    }

    /**
     * The point under the pin, where the camera stopped, is the drop-off unless it is the selected
     * place; the server's address for it names it while the pin stays there.
     */
    fun setPickupLocation(location: Location) {
        val point = Address(location.latitude, location.longitude)
        // When the camera settles near the selected place, that place stays the drop-off with its
        // name, and no lookup is made.
        if (selectedAddress?.location?.isNear(point.location) == true) return
        selectedAddress = null
        // Otherwise the bare point becomes the drop-off at once, before its address is known.
        setDropoff(point)
        addressLoader.load(LatLng(point.latitude, point.longitude), object : NearbyStopLoader.LocationCallback {
            override fun onSuccess(address: app.model.Address) {
                // Identity, not equality: a reply for point A that arrives after the pin moved and
                // point B was set leaves B untouched.
                if (dropoffAddress.value === point) setDropoff(point.copy(name = address.address))
            }

            override fun onError(throwable: Throwable) = Timber.w(throwable)
        })
    }

    override fun onCleared() {
        // Cancels any pending address lookup and disposes the favourites subscription.
        addressLoader.cancel()
        shortcutLoad?.dispose()
        super.onCleared()
    }

    /**
     * The drop-off and its shown name change only together here, so the text matches the value.
     */
    private fun setDropoff(address: Address) {
        dropoffAddress.value = address
        uiState.addressText.value = address.name
    }

    /**
     * While the map moves there is no drop-off to set.
     */
    fun onMapEvent(state: CameraMoveState) {
        // Any state but IDLE, or IDLE with no drop-off yet, disables the button; a later drop-off
        // change does not re-check this until the next map event.
        uiState.buttonEnabled.value = state == CameraMoveState.IDLE && dropoffAddress.value != null
    }

    fun setSearchResultType(type: PlaceSource) {
        // Favourites and history map to their own sources; any other search result counts as an
        // address.
        screenRelay.value = when (type) {
            PlaceSource.FAVORITES -> FavoriteSource.FAVORITE
            PlaceSource.HISTORY -> FavoriteSource.HISTORY_SEARCH
            else -> FavoriteSource.ADDRESS
        }
    }

    /**
     * The screen's start and stop: the map keeps its own state, so nothing here starts or stops.
     */
    fun onStart() = Unit

    fun onStop() = Unit

    /**
     * Back leaves the booking for the main map at the pickup.
     */
    fun onBackPressed() {
        // Reads the pickup from the argument, so initWith must have run first.
        callback.openMain(Location(argument.pickupAddress.latitude, argument.pickupAddress.longitude))
    }

    @SuppressLint("CheckResult")
    private fun trackLocationSetting(address: Address) {
        // Builds the event on an IO thread with screenRelay's current value as the source; a
        // failure is only logged.
        settingEventUseCase.karteLocationSettingEvent(address, source = screenRelay.value)
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = Timber::w,
                onSuccess = {
                    tracker.trackLegacyEvent(LegacyTrackingEvent.LocationSetting(it))
                }
            )
    }

    fun onFavoriteShortcutClick() {
        // The source and the analytics event are set before the check below, so both happen even
        // when no shortcut has loaded.
        screenRelay.value = FavoriteSource.SHORTCUT_FAVORITE
        tracker.trackEventWithParams(AnalyticsEvent.FAVORITE_SHORTCUT_DESTAREA_SETTING)
        shortcutDestination.value?.let {
            tracker.trackLegacyEvent(LegacyTrackingEvent.ShortcutDestination(it.latitude, it.longitude))
            navigator.navigateToShortcutResult(it)
        }
    }

    fun getUiState(): DropoffUiState = uiState

    fun onDropoffSettingComplete() {
        tracker.trackEventWithParams(AnalyticsEvent.DROPOFF_SETTING_COMPLETE)
        // The navigator gets the drop-off first, even when null; tracking and saving follow only
        // for a non-null one.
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

    fun onSkipClick() {
        tracker.trackEventWithParams(AnalyticsEvent.DROPOFF_SETTING_SKIP)
        // Skipping finishes with no address, so nothing is tracked as a location setting or saved.
        finishWithResult()
        tracker.trackLegacyEvent(LegacyTrackingEvent.DropoffSkip())
    }

    private fun finishWithResult(address: Address? = null) {
        navigator.finishWithLocation(address)
    }
}
