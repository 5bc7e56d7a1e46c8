/*
 * Lets the user place a map marker to choose an address for one of the `Type` purposes, then
 * returns that address to the caller. `onCreate` reads the intent extras and builds a
 * `MapController`, which supplies the `mapFragment` and `controlPanelFragment` used everywhere
 * else. `StateChangeListener` switches the screen between `STATE_MAP` and `STATE_DETAIL`. Each
 * time the map centre changes, any pending work is cancelled and a new reverse lookup starts; its
 * result arrives in `onSuccess` or `onError`, and when a `FlatRateQuote` was passed, an
 * availability check also runs and its result goes to `apply`. In `STATE_DETAIL` the marker button
 * saves the drop-off and finishes with `RESULT_OK`, carrying `address` and `retentionBuilding`.
 */
package jp.co.bellavex.elrirel.activity.mapsearch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.google.android.m4b.maps.GoogleMap
import com.google.android.m4b.maps.model.LatLng
import com.google.android.m4b.maps.model.Marker
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import jp.co.elrirel.brooklyn.domain.company.AvailabilityChecker
import app.model.Address
import app.api.flatrate.FlatRateApi as FlatRateCompaniesApi
import app.api.flatrate.FlatRateQuote
import geocoding.GeocodingApi
import app.alert.AlertKind
import h.a.a.a.a.l.state.RouteState
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.map.MapController
import jp.co.bellavex.elrirel.activity.mapsearch.MapSearchActivity.Type.*
import jp.co.bellavex.elrirel.fragment.BookingFragment
import jp.co.bellavex.elrirel.fragment.map.MapFragment
import jp.co.bellavex.elrirel.helper.AlertMessageManager
import jp.co.bellavex.elrirel.helper.NetworkStateObserver
import jp.co.bellavex.elrirel.helper.alert.AlertMessageFactory
import jp.co.bellavex.elrirel.network.api.client.EmptyCarApi
import jp.co.bellavex.elrirel.network.location.NearbyStopLoader as AddressResolver
import jp.co.bellavex.elrirel.util.RetentionBuilding
import jp.co.bellavex.elrirel.worker.dropoff.DropoffWorker as AddressWorker
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.get

class MapSearchActivity : AppCompatActivity(), View.OnClickListener, MapFragment.MapEventListener, BookingFragment.BookingListener, AddressResolver.LocationCallback {

    /**
     * Resolved from Koin only on first use, which is the detail-state marker press, under a
     * synchronized lazy so it is created once.
     */
    private val worker: AddressWorker by lazy(LazyThreadSafetyMode.SYNCHRONIZED, { get<AddressWorker>() })
    private lateinit var retentionBuilding: RetentionBuilding
    /**
     * Starts as the intent's address, is replaced by each `onSuccess` and cleared by `onError`.
     * While it is null, a detail-state marker press does nothing.
     */
    private var address: Address? = null
    private lateinit var type: Type
    /**
     * Current screen state, written only through `StateChangeListener`. `initialState` keeps the
     * launch value so `handleBackPress` can tell how the screen was entered.
     */
    private var state: Int? = null
    private var initialState: Int? = null

    private lateinit var viewParts: ViewParts
    private lateinit var delegatee: MapController

    private val stateListener: MapController.StateSetter = StateChangeListener()

    /**
     * When null, no availability check runs and the marker is never disabled by `apply`.
     */
    private var flatRateParameter: FlatRateQuote? = null
    private lateinit var companiesRequester: AvailabilityChecker
    /**
     * The in-flight availability subscription. It is disposed before each new check so an older
     * result cannot overwrite a newer one.
     */
    private var availabilityCheck: Disposable? = null
    private lateinit var adjustHintPanel: View

    /**
     * Receives the availability result on the main thread. True removes the `ERROR_PICKUP_AREA`
     * alert, hides the separator, and enables and highlights the marker. False replaces the
     * current alert with the one built from `RouteState.Empty()`, shows the separator and disables
     * the marker so the spot cannot be confirmed.
     */
    private fun apply(available: Boolean) {
        if (available) {
            alertMessageManager.removeAlert(AlertKind.ERROR_PICKUP_AREA)
            separatorView.visibility = View.GONE
            delegatee.mapFragment.setMarkerEnabled(true)
            delegatee.mapFragment.setMarkerHighlighted(true)
        } else {
            alertMessageManager.replaceAlert(AlertMessageFactory(this).createAlert(RouteState.Empty()))
            separatorView.visibility = View.VISIBLE
            delegatee.mapFragment.setMarkerEnabled(false)
            delegatee.mapFragment.setMarkerHighlighted(false)
        }
    }

    private lateinit var alertMessageManager: AlertMessageManager
    private lateinit var messagePanel: ViewGroup
    private lateinit var separatorView: View

    private lateinit var addressResolver: AddressResolver

    override fun onMapMultiTouch() {
        delegatee.onMapMultiTouch()
    }

    /**
     * Forwards the touch, then removes the highlight and re-enables the marker view, which
     * `STATE_DETAIL` had disabled.
     */
    override fun onMapTouch() {
        delegatee.onMapTouch()
        delegatee.mapFragment.setMarkerHighlighted(false)
        delegatee.mapFragment.markerView.isEnabled = true
    }

    override fun onDimmerClicked() {
        delegatee.onDimmerClicked()
    }

    override fun onMapMove() {
        delegatee.onMapMove()
    }

    override fun onMapMoveUp() {
        delegatee.onMapMoveUp()
    }

    // region ライフサイクル
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // `ViewParts` reads `type` and `address` in its getters each time they are called, not at
        // construction, so it can be created before those fields are assigned below.
        viewParts = ViewParts()
        delegatee = MapController(this, R.layout.activity_map_search, viewParts, stateListener, createMapListener())
        delegatee.onCreate(savedInstanceState)

        // The launching intent must carry type, address and retention building, as `buildIntent`
        // guarantees; a missing one makes these non-null casts throw.
        type = intent.getSerializableExtra(EXTRA_TYPE) as Type
        // Falls back to `STATE_MAP` when no state extra was given.
        state = intent.getIntExtra(EXTRA_STATE, STATE_MAP)
        initialState = state
        address = intent.getSerializableExtra(EXTRA_ADDRESS) as Address

        val api = EmptyCarApi.create(this).createService(GeocodingApi::class.java)
        addressResolver = AddressResolver(api)

        enableMap()

        messagePanel = findViewById(R.id.alert_message_panel)
        adjustHintPanel = findViewById(R.id.address_adjust_hint_panel)
        separatorView = adjustHintPanel.findViewById(R.id.address_adjust_hint_separator)

        alertMessageManager = AlertMessageManager(messagePanel)

        retentionBuilding = intent.getSerializableExtra(EXTRA_RETENTION_BUILDING) as RetentionBuilding

        // Only on a fresh start is the intent's state pushed into the controller; with a saved
        // bundle this step is skipped.
        if (savedInstanceState == null) {
            state?.let { delegatee.state = it }
        }

        companiesRequester = AvailabilityChecker(EmptyCarApi.create(this).createService(FlatRateCompaniesApi::class.java))
        // Nullable cast, so intents built without a quote leave `flatRateParameter` null and skip
        // availability checks.
        flatRateParameter = intent.getSerializableExtra(EXTRA_FLAT_RATE_PARAMETER) as FlatRateQuote?

        val networkStateObserver = NetworkStateObserver(this).apply {
            // The state is observed with this activity as lifecycle owner, and the observer object
            // is also registered on the lifecycle below.
            state.observe(this@MapSearchActivity, Observer { handleNetworkState(it) })
        }

        lifecycle.addObserver(networkStateObserver)
    }

    /**
     * Any value other than `AVAILABLE`, including null, shows the alert built from
     * `RouteState.Idle()`. This shares `separatorView` with `apply`, so whichever runs last
     * decides its visibility.
     */
    private fun handleNetworkState(networkState: NetworkStateObserver.NetworkState?) {
        if (networkState == NetworkStateObserver.NetworkState.AVAILABLE) {
            alertMessageManager.removeAlert(AlertKind.NO_NETWORK_CONNECTION)
            separatorView.visibility = View.GONE
        } else {
            val alert = AlertMessageFactory(this).createAlert(RouteState.Idle())
            alertMessageManager.replaceAlert(alert)
            separatorView.visibility = View.VISIBLE
        }
    }

    /**
     * After the controller has reset its panels, the stored state is replayed through
     * `stateListener` so the map, hint panel and toolbar all match it.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        delegatee.resetControlPanel()
        delegatee.mapFragment.setMapDimmed(false)
        delegatee.controlPanelFragment.setMapSearchMode(true)
        state?.let { stateListener.setState(it) }
    }

    override fun onDestroy() {
        // Stops any pending reverse lookup before the activity is torn down.
        addressResolver.cancel()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up button goes through the same back handling before falling through to
        // `super`.
        if (item.itemId == android.R.id.home) {
            handleBackPress()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        handleBackPress()
    }

    /**
     * Example: launched with `STATE_MAP` and now in `STATE_DETAIL`, back returns to the map.
     * Launched with `STATE_DETAIL`, or already in `STATE_MAP`, back finishes the activity.
     */
    private fun handleBackPress() {
        if (initialState != STATE_DETAIL && state != STATE_MAP) {
            stateListener.setState(STATE_MAP)
        } else {
            finish()
        }
    }

    // endregion

    // region MapReadyCallback method
    override fun onMapReady(map: GoogleMap) {
        // Moves to the starting address; the second argument is true when the screen is in the
        // detail state.
        delegatee.mapFragment.animateToPoint(address, state == STATE_DETAIL)

        delegatee.mapFragment.setMarkerButtonListener(this)

        delegatee.mapFragment.setScrollEnabled(true)
        delegatee.mapFragment.setActionButtonVisible(true)
        delegatee.mapFragment.setMarkerVisible(true)
        delegatee.mapFragment.setActionButtonMode(0)

        delegatee.mapFragment.setMarkerHighlighted(false)
        delegatee.mapFragment.setMarkerIcon(viewParts.markerIconResId)
        delegatee.mapFragment.setMarkerButtonText(viewParts.titleResId)
    }
    // endregion

    // region OnClickListener method
    override fun onClick(v: View?) {
        // Only the marker button is handled. In `STATE_MAP` it switches to detail and refreshes
        // the icon and text. In `STATE_DETAIL` it saves the current address through `worker` and
        // then finishes with the result.
        when (v?.id) {
            R.id.marker_btn -> when (state) {
                STATE_MAP -> {
                    stateListener.setState(STATE_DETAIL)
                    delegatee.mapFragment.setMarkerIcon(viewParts.markerIconResId)
                    delegatee.mapFragment.setMarkerButtonText(viewParts.titleResId)
                }
                STATE_DETAIL -> address?.let {
                    worker.saveDropoff(it.building, it.latitude, it.longitude)
                    returnResult()
                }
            }
        }
    }
    // endregion

    override fun onMarkerClicked(type: Int, marker: Marker) {
        delegatee.onMarkerClicked(type, marker)
    }

    override fun onTypeChanged(from: Int, to: Int) = Unit

    /**
     * Writes the activity's `state` first so `onClick` and back handling see the new value. It
     * then forwards to the controller's own setter and adjusts the UI. Values other than the two
     * constants only update the fields.
     */
    private inner class StateChangeListener : MapController.StateSetter {
        private var cachedDelegate: MapController.StateSetter? = null

        override fun setState(state: Int) {
            this@MapSearchActivity.state = state

            getDelegateListener()?.setState(state)

            // Map state widens the zoom, enables the marker and shows the type label. Detail state
            // zooms in, locks the marker, shows the adjust hint and clears the subtitle.
            when (state) {
                STATE_MAP -> {
                    delegatee.mapFragment.zoomToDefault()
                    delegatee.mapFragment.setActionButtonVisible(true)
                    delegatee.mapFragment.markerView.isEnabled = true
                    adjustHintPanel.visibility = View.GONE
                    delegatee.controlPanelFragment.enterMapMode()
                    delegatee.controlPanelFragment.showNavigationIcon(R.drawable.ico_arrow_left)
                    delegatee.controlPanelFragment.setSubtitle(typeLabel)
                }
                STATE_DETAIL -> {
                    delegatee.mapFragment.zoomToDetail()
                    delegatee.mapFragment.setActionButtonVisible(false)
                    delegatee.mapFragment.markerView.isEnabled = false
                    adjustHintPanel.visibility = View.VISIBLE
                    delegatee.controlPanelFragment.enterDetailMode()
                    delegatee.controlPanelFragment.showNavigationIcon(R.drawable.ico_clear)
                    delegatee.controlPanelFragment.setSubtitle("")
                }
            }
        }

        /**
         * The controller's setter is created on first use and reused for every later state change.
         */
        private fun getDelegateListener(): MapController.StateSetter? {
            if (cachedDelegate == null) {
                cachedDelegate = delegatee.createStateSetter()
            }
            return cachedDelegate
        }
    }

    /**
     * Data source for the controller. The marker icon and title follow `type`, while counts, zoom,
     * names and details are fixed values.
     */
    private inner class ViewParts : MapController.MapDataSource {
        val markerIconResId: Int
            get() = when (type) {
                PICKUP, BOOKING_PICKUP -> R.drawable.ico_pickup_light
                DROP_OFF -> R.drawable.ico_flag_light
                FAVORITE_ADD, FAVORITE_EDIT -> R.drawable.ico_favo_star_light
            }

        val markerType: Int
            get() = 0

        val markerOffset: Int
            get() = 0

        override fun getMarkerDetail(index: Int): String? {
            return ""
        }

        override fun getCurrentLocation(): Address? = address

        /**
         * Also used as the marker button text in `onMapReady` and `onClick`.
         */
        override fun getTitleResId(): Int = when (type) {
                PICKUP, BOOKING_PICKUP -> R.string.label_set_pickup_here
                DROP_OFF -> R.string.label_set_drop_off_here
                FAVORITE_ADD, FAVORITE_EDIT -> R.string.label_register_address
            }

        val pinButtonResId: Int
            get() = R.drawable.selector_pin_btn

        override fun isTrafficVisible(): Int = 1

        override fun getMessageResId(): Int = R.string.dialog_adjust

        override fun isAutoCenter(): Boolean = true

        override fun getMarkerCount(): Int = 0

        override fun getZoomLevel(): Int = 0

        override fun getMarkerName(index: Int): String? {
            return ""
        }

        /**
         * Ignored; `address` changes only through the resolver callbacks.
         */
        override fun setCurrentLocation(latLng: LatLng) {
        }
    }

    /**
     * Subtitle shown in `STATE_MAP`, one label per `Type`.
     */
    private val typeLabel: String
        get() = when (type) {
            PICKUP, BOOKING_PICKUP -> getString(R.string.label_adjust_pickup_address)
            DROP_OFF -> getString(R.string.label_adjust_drop_off_address)
            FAVORITE_ADD -> getString(R.string.label_favorite_add)
            FAVORITE_EDIT -> getString(R.string.label_favorite_edit)
        }

    /**
     * Called only with a non-null `address`. The returned `retentionBuilding` includes any place
     * update made in `onSuccess`.
     */
    private fun returnResult() {
        val intent = Intent()
        intent.putExtra(EXTRA_ADDRESS, address)
        intent.putExtra(EXTRA_RETENTION_BUILDING, retentionBuilding)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onError(e: Throwable) {
        // Until a later lookup succeeds, the detail-state marker press does nothing.
        address = null
    }

    /**
     * Stores the new place in `retentionBuilding`, then overwrites the address's building with
     * `retentionBuilding.label`, so the returned address carries that label. A null result is
     * stored as null.
     */
    override fun onSuccess(address: Address?) {
        if (address != null) {
            retentionBuilding.updatePlace(address.building, address.latitude, address.longitude)
            address.building = retentionBuilding.label
        }
        this.address = address
    }

    override fun onBeforeFitMarkers() {
    }

    override fun onDisabledMapTouch() {
        delegatee.onDisabledMapTouch()
    }

    private fun enableMap() {
        // Called during `onCreate`, after the controller has been created.
        delegatee.mapFragment.setBottomSheetExpanded(true)
    }

    /**
     * The controller's panel-visibility callback always answers false.
     */
    private fun createMapListener() = MapController.PanelVisibility { false }

    /**
     * Every centre change drops the previous lookup and availability check and unhighlights the
     * marker; only a true result from `apply` highlights it again. A null location just cancels.
     */
    override fun onMapCenterChanged(location: LatLng?) {
        delegatee.onMapCenterChanged(location)

        delegatee.mapFragment.setMarkerHighlighted(false)

        addressResolver.cancel()
        availabilityCheck?.dispose()
        location?.let {
            addressResolver.load(it, this@MapSearchActivity)

            flatRateParameter?.let {
                location.let {
                    // `onErrorReturn` turns any failure into false, so a failed check disables the
                    // marker just like an unavailable area.
                    availabilityCheck = companiesRequester.checkAvailability(it.latitude, it.longitude, flatRateParameter!!)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorReturn { false }
                        .subscribeBy(onSuccess = this::apply)
                }
            }
        }
    }

    /**
     * Chooses the marker icon, the button title and the subtitle.
     */
    enum class Type {
        PICKUP, DROP_OFF, BOOKING_PICKUP, FAVORITE_ADD, FAVORITE_EDIT
    }

    /**
     * The state constants are public because callers pass them to `buildIntent`; the extra keys
     * stay private to these builders and `onCreate`.
     */
    companion object IntentBuilder {
        const val STATE_MAP = 1
        const val STATE_DETAIL = 2

        private const val EXTRA_TYPE = "type"
        private const val EXTRA_ADDRESS = "address"
        private const val EXTRA_RETENTION_BUILDING = "retention_building"
        private const val EXTRA_STATE = "state"
        private const val EXTRA_FLAT_RATE_PARAMETER = "flat_rate_parameter"

        /**
         * The quote is optional; the other values are required by the casts in `onCreate`.
         */
        fun buildIntent(context: Context, address: Address, type: Type, state: Int, flatRateParameter: FlatRateQuote? = null, retentionBuilding: RetentionBuilding) = Intent(context, MapSearchActivity::class.java)
            .putExtra(EXTRA_ADDRESS, address)
            .putExtra(EXTRA_TYPE, type)
            .putExtra(EXTRA_STATE, state)
            .putExtra(EXTRA_FLAT_RATE_PARAMETER, flatRateParameter)
            .putExtra(EXTRA_RETENTION_BUILDING, retentionBuilding)

        /**
         * Overload for callers without a quote, delegating with a null `flatRateParameter`.
         */
        fun buildIntent(context: Context, address: Address, type: Type, state: Int, retentionBuilding: RetentionBuilding) =
            buildIntent(context, address, type, state, null, retentionBuilding)
    }
}
