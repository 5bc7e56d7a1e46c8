/*
 * Coordinates the main map screen: MainActivity hands in its collaborators through bind, then
 * lifecycle events drive the work. ON_CREATE may ask for location permission. ON_START checks
 * bindings, turns the content badges off, tracks the map impression and subscribes to location
 * events for tracking. A two-value State held in LiveData decides what back does, and it survives
 * recreation through saveState and restoreState along with a booking date. The screen calls
 * proceed and the place selection methods for user actions.
 */
package jp.co.bellavex.elrirel.activity.v4.main

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import app.account.CarSelectionSource
import app.account.MemberProfile
import app.analytics.AnalyticsEvent
import app.analytics.EventTracker
import app.location.Address
import app.order.route.LastLocationEventSource
import app.place.PlaceSource
import app.tracking.model.FavoriteSource
import jp.co.app.brooklyn.domain.state.ContentState
import jp.co.app.brooklyn.tracker.karte.KarteEvent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import jp.co.bellavex.elrirel.activity.permission.LocationPermissionChecker
import jp.co.bellavex.elrirel.activity.v4.main.menu.MenuParameter
import jp.co.bellavex.elrirel.activity.v4.main.visibility.VisibilityViewModel
import jp.co.bellavex.elrirel.ui.LocationPermissionPrefs
import org.threeten.bp.LocalDateTime
import timber.log.Timber
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay

class MainViewModel : ViewModel(), LifecycleObserver {
    private lateinit var account: MemberProfile
    private lateinit var dataSource: CarSelectionSource
    private lateinit var bindings: Bindings
    private lateinit var navigator: MainNavigator

    private lateinit var selectedPlace: MutableLiveData<Address?>
    private lateinit var searchResultRelay: Relay<FavoriteSource>
    private lateinit var locationSource: LastLocationEventSource

    private lateinit var permissionChecker: LocationPermissionChecker
    private lateinit var gpsChecker: LocationPermissionPrefs

    private lateinit var tracker: EventTracker

    private var disposable: Disposable? = null
    private lateinit var disposables: CompositeDisposable

    /**
     * Saved and restored together with the state; a restore with no bundle clears it.
     */
    private lateinit var bookingDateTimeLiveData: MutableLiveData<LocalDateTime?>

    /**
     * Null until restoreState or prepareNavigation sets it; onBackPressed ignores back while it is
     * null.
     */
    private lateinit var stateLiveData: MutableLiveData<State>

    /////// ----------[ PUBLIC PROPERTY ]---------- ///////

    var currentPlace: Address? = null
        private set

    private var pendingPlace: Address? = null

    /////// ----------[ HELPER ]---------- ///////

    private class Bindings {

        lateinit var contentState: VisibilityViewModel
    }

    /**
     * Creates the LiveData and relay fields eagerly, so they exist before bind; the other lateinit
     * fields stay unset until bind runs.
     */
    init {
        selectedPlace = MutableLiveData()
        searchResultRelay = PublishRelay.create()
        disposables = CompositeDisposable()
        bookingDateTimeLiveData = MutableLiveData()
        stateLiveData = MutableLiveData()
    }

    /**
     * Hands over the screen's navigator and views and what the view model reads; MainActivity
     * calls this in onCreate, before the view model observes its lifecycle.
     */
    fun bind(navigator: MainNavigator,
             contentState: VisibilityViewModel,
             account: MemberProfile,
             dataSource: CarSelectionSource,
             locationSource: LastLocationEventSource,
             permissionChecker: LocationPermissionChecker,
             gpsChecker: LocationPermissionPrefs,
             tracker: EventTracker) {
        this.navigator = navigator
        // A fresh Bindings is made on each bind, so binding again replaces the content state
        // views.
        this.bindings = Bindings().also { it.contentState = contentState }
        this.account = account
        this.dataSource = dataSource
        this.locationSource = locationSource
        this.permissionChecker = permissionChecker
        this.gpsChecker = gpsChecker
        this.tracker = tracker
    }

    /**
     * onStart calls this with no argument, which turns both badges off and passes a null content
     * state into the menu parameters.
     */
    private fun updateState(contentState: ContentState? = null) = bindings.run {
        // `== true` maps a null state or a null flag to false.
        this.contentState.isBadgeVisible.value = contentState?.isBadgeVisible == true
        this.contentState.isDispatchingOrderVisible.value = contentState?.isDispatchingOrder == true

        // The premium flag, and whether a default card id exists, are read from the account on
        // every call.
        navigator.showState(MenuParameter(account.isPremiumMember, account.defaultCardId != null, contentState))
    }

    /**
     * Fails when bind has not been called before the screen starts.
     */
    private fun checkBindings() {
        dataSource.currentCarId
        check(::bindings.isInitialized) { "bind() must be called before onStart" }
    }

    /**
     * A screen that restored no state starts in INITIAL, so back exits the app from the map.
     */
    private fun prepareNavigation() {
        if (stateLiveData.value == null) resetState()
    }

    /**
     * Registration is needed only when the account has no recent rides, is not corporate and has
     * no pending payment; any one of these skips it.
     */
    private fun needsRegistration() = !account.recentRides.isNotEmpty()
            && !account.isCorporateAccount
            && !account.hasPendingPayment()

    /**
     * Asks only when the description preference allows it and fine location is not yet granted.
     */
    private fun needsLocationPermission() = gpsChecker.shouldShowDescription()
            && !permissionChecker.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)

    /////// ----------[ SUBSCRIBER ]---------- ///////

    @SuppressLint("CheckResult")
    private fun subscribeLocation() {
        // Subscribes on the IO scheduler; an error goes to LogErrorFunction and the emitted event
        // to TrackFunction.
        locationSource.fetchKarteEvent()
            .subscribeOn(Schedulers.io())
            .subscribeBy(LogErrorFunction, TrackFunction(tracker))
    }

    /////// ----------[ ACTION ]---------- ///////

    fun selectPlace(place: Address?, isFavorite: Boolean = false) {
        // The favourite flag is written onto the place object itself before it is published; a
        // null place just clears the selection.
        place?.isFavorite = isFavorite
        disposable?.dispose()
        selectedPlace.value = place
    }

    fun selectedPlace(): LiveData<Address?> = selectedPlace

    fun setSearchResultType(searchResultType: PlaceSource) {
        // Example: PlaceSource.HISTORY becomes HISTORY_SEARCH; any source not listed falls back to
        // MAP.
        val sourceType = when (searchResultType) {
            PlaceSource.FAVORITES -> FavoriteSource.FAVORITE
            PlaceSource.HISTORY -> FavoriteSource.HISTORY_SEARCH
            PlaceSource.PLACES -> FavoriteSource.ADDRESS
            else -> FavoriteSource.MAP
        }
        searchResultRelay.accept(sourceType)
    }

    fun onBackPressed() {
        Timber.d("backPressed:state=${stateLiveData.value}")
        // Back exits from INITIAL, closes the sub-screen from ADJUST and does nothing before any
        // state is set.
        when (stateLiveData.value) {
            State.INITIAL -> navigator.exitApp()
            State.ADJUST -> navigator.closeSubScreen()
            null -> Unit
        }
    }

    /////// ----------[ EVENT ]---------- ///////

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // Runs before onStart, so bind must already have supplied both checkers.
        if (needsLocationPermission()) {
            navigator.requestLocationPermission()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        // Runs first, so a screen without restored state is in INITIAL before the menu is drawn.
        prepareNavigation()
        checkBindings()
        updateState()
        // An impression is tracked on every start, including returns from other screens.
        tracker.trackEventWithParams(AnalyticsEvent.MAP_IMPS)
        tracker.track(KarteEvent.Screen.Map)
        subscribeLocation()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        // clear disposes the composite's subscriptions but leaves it usable for later starts.
        disposables.clear()
    }


    fun resetState() {
        stateLiveData.value = State.INITIAL
    }

    fun clearPendingPlace() {
        pendingPlace = null
    }

    fun restoreState(bundle: Bundle?) {
        Timber.d("restoreState")
        // Without a bundle only the booking date is cleared; the state stays as set earlier, or
        // null until onStart.
        if (bundle == null) {
            bookingDateTimeLiveData.value = null
        } else {
            // The cast needs a non-null State under KEY_STATE whenever a bundle is passed.
            stateLiveData.value = bundle.getSerializable(KEY_STATE) as State
            bookingDateTimeLiveData.value = bundle.getSerializable(KEY_BOOKING_DATETIME) as LocalDateTime?
        }
    }

    fun saveState(bundle: Bundle) {
        Timber.d("saveState")
        bundle.run {
            // Both values are Serializable, State as an enum and the threetenbp LocalDateTime, so
            // they round-trip through restoreState.
            putSerializable(KEY_STATE, stateLiveData.value)
            putSerializable(KEY_BOOKING_DATETIME, bookingDateTimeLiveData.value)
        }
    }

    fun proceed() {
        // Example: a non-corporate account with no recent rides and no pending payment goes to
        // register.
        if (needsRegistration()) navigator.navigateToRegister() else navigator.navigateToHome()
    }

    enum class State {
        /**
         * INITIAL is the map itself; ADJUST marks an open sub-screen that back closes.
         */
        INITIAL, ADJUST
    }

    companion object {
        /**
         * Keys shared by saveState and restoreState; renaming one loses previously saved values on
         * restore.
         */
        private const val KEY_STATE = "key_state"
        private const val KEY_BOOKING_DATETIME = "key_booking_date_time"
    }


}
