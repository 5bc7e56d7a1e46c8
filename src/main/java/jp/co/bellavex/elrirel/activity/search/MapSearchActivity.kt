/*
 * Lets the user fine-tune an address on a map, then hands it back to the caller with RESULT_OK.
 * Layout, map and toolbar work goes to SearchDelegatee, which receives ViewPartsImpl for the
 * type-dependent pin art and ModeSwitcher to switch between mode 1 (adjusting the pin) and mode 2
 * (confirming). Each time the camera settles, onCameraIdle sends the centre to AddressResolver,
 * whose callbacks replace `address`. When a flat-rate parameter was passed, it also runs a
 * CompaniesRequester check whose Boolean goes to apply. The network observer and apply both write
 * to the same alert panel and separator view, so whichever runs last decides what is shown.
 */
package jp.co.bellavex.elrirel.activity.search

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
import core.app.shared.lib.repository.model.Address
import core.app.shared.lib.repository.remote.api.address.ApiService
import core.app.shared.lib.repository.remote.api.flatrate.company.FlatRateCompaniesApi
import core.app.shared.lib.repository.remote.api.flatrate.company.FlatRateParameter
import core.app.shared.lib.ui.alert.AlertMessageType
import core.app.shared.lib.ui.message.content.AlertMessages
import io.karte.android.visualtracking.b.g
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import jp.co.elrirel.brooklyn.domain.company.CompaniesRequester
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.delegate.SearchDelegatee
import jp.co.bellavex.elrirel.data.address.AddressResolver
import jp.co.bellavex.elrirel.data.remote.api.apiAccessor
import jp.co.bellavex.elrirel.fragment.MapResultFragment
import jp.co.bellavex.elrirel.fragment.map.MapFragment
import jp.co.bellavex.elrirel.helper.AlertMessageManager
import jp.co.bellavex.elrirel.helper.NetworkStateObserver
import jp.co.bellavex.elrirel.helper.alert.AlertMessageBuilder
import jp.co.bellavex.elrirel.model.RetentionBuilding
import jp.co.bellavex.elrirel.worker.retention.RetentionSaver
import org.koin.android.ext.android.get

class MapSearchActivity : AppCompatActivity(), MapFragment.MapListener,
        MapResultFragment.ResultListener, View.OnClickListener, AddressResolver.Callback {

    /**
     * Chooses the pin icon, pin text and toolbar title. It travels through the intent as a
     * Serializable extra, which every Kotlin enum is.
     */
    enum class Type {
        PICKUP,
        DROP_OFF,
        BOOKING_PICKUP,
        FAVORITE_ADD,
        FAVORITE_EDIT
    }

    private lateinit var delegatee: SearchDelegatee
    private lateinit var viewParts: SearchDelegatee.ViewParts
    /**
     * Built while the activity is being constructed, before onCreate assigns delegatee, which is
     * why ModeSwitcher looks up the delegatee's navigator only on first use.
     */
    private val navigator = ModeSwitcher()
    private lateinit var type: Type
    // 1: adjusting the pin on the map, 2: confirming the selected address
    private var state: Int? = null
    /**
     * Keeps the mode the screen was launched in, while state changes on every navigateTo.
     * handleBackNavigation reads it to decide whether back leaves the screen.
     */
    private var initialState: Int? = null
    /**
     * Set to null by onResolveError or by a null resolution, and while null a confirm tap in mode
     * 2 does nothing.
     */
    private var address: Address? = null
    private lateinit var addressResolver: AddressResolver

    private lateinit var messagePanel: ViewGroup
    private lateinit var alertMessageManager: AlertMessageManager

    private lateinit var adjustHintPanel: View

    private lateinit var separatorView: View

    /**
     * Changed in place by onAddressResolved and sent back unchanged in object identity with the
     * result intent.
     */
    private lateinit var retentionBuilding: RetentionBuilding

    /**
     * Receives the Boolean from the availability check as hasError. For example, true shows the
     * pickup-area error, hides the separator, marks the pin as in error and lets the user drag the
     * map again. False clears the alert, shows the separator and locks gestures.
     */
    private fun apply(hasError: Boolean) {
        if (hasError) {
            // alert message
            alertMessageManager.showAlert(AlertMessageType.ERROR_PICKUP_AREA)
            separatorView.visibility = View.GONE

            // pin
            delegatee.getMapFragment().setErrorState(true)

            // gestures
            delegatee.getMapFragment().setMapGesturesEnabled(true)

        } else {
            // alert message
            val networkState = AlertMessageBuilder(this).build(AlertMessages.ClearAlertMessage())
            alertMessageManager.showMessage(networkState)
            separatorView.visibility = View.VISIBLE

            // pin
            delegatee.getMapFragment().setErrorState(false)

            // gestures
            delegatee.getMapFragment().setMapGesturesEnabled(false)
        }
    }

    companion object {
        /**
         * The extra keys used here must match the ones onCreate reads and returnSelectedAddress
         * writes. A null flatRateParameter turns off the availability check in onCameraIdle.
         */
        fun newIntent(context: Context, address: Address, type: Type, state: Int, flatRateParameter: FlatRateParameter? = null, retentionBuilding: RetentionBuilding): Intent {
            return Intent(context, MapSearchActivity::class.java).apply {
                putExtra("address", address)
                putExtra("type", type)
                putExtra("state", state)
                putExtra("flat_rate_parameter", flatRateParameter)
                putExtra("retention_building", retentionBuilding)
            }
        }

        /**
         * Leaves flatRateParameter at its default null, so this screen never calls
         * CompaniesRequester.
         */
        fun newIntentWithoutFlatRate(context: Context, address: Address, type: Type, state: Int, retentionBuilding: RetentionBuilding): Intent {
            return MapSearchActivity.newIntent(context, address, type, state, retentionBuilding = retentionBuilding)
        }
    }

    private lateinit var companiesRequester: CompaniesRequester
    /**
     * Holds only the latest availability subscription, so onCameraIdle can dispose it before
     * starting a new one.
     */
    private var availabilityRequest: Disposable? = null
    private var flatRateParameter: FlatRateParameter? = null

    /**
     * These flags go to SearchDelegatee's constructor, while ViewPartsImpl separately answers true
     * for showCenterMarker.
     */
    private fun getDefaultFlags(): SearchDelegatee.ViewFlags = object : SearchDelegatee.ViewFlags {
        override fun showCenterMarker(): Boolean = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewParts = ViewPartsImpl()
        delegatee = SearchDelegatee(this, R.layout.activity_map_search, viewParts, navigator, getDefaultFlags())
        delegatee.onCreate(savedInstanceState)
        // The casts throw if the caller left out "type", "address" or "retention_building". The
        // state extra falls back to 1 when it is missing.
        type = intent.getSerializableExtra("type") as Type

        val pInitialState = intent.getIntExtra("state", 1)
        state = pInitialState
        initialState = pInitialState
        address = intent.getSerializableExtra("address") as Address

        // 住所変換obj生成
        val api = apiAccessor.using(ApiService::class.java)
        addressResolver = AddressResolver(api)

        prepareMapFragment()

        messagePanel = findViewById(R.id.alert_message_panel)
        adjustHintPanel = findViewById(R.id.address_adjust_hint_panel)
        separatorView = adjustHintPanel.findViewById(R.id.address_adjust_hint_separator)
        alertMessageManager = AlertMessageManager(messagePanel)

        retentionBuilding = intent.getSerializableExtra("retention_building")
                as RetentionBuilding

        // On recreation the state fields are still re-read from the intent, and only the
        // delegatee's own setState is skipped.
        if (savedInstanceState == null) {
            state?.let { delegatee.setState(it) }
        }

        val api2 = apiAccessor.using(FlatRateCompaniesApi::class.java)
        companiesRequester = CompaniesRequester(api2)

        // The as? -free nullable cast yields null when the extra is absent, which is what
        // newIntentWithoutFlatRate produces.
        flatRateParameter = intent.getSerializableExtra("flat_rate_parameter") as FlatRateParameter?

        // networkの接続状態を通知するオブザーバー
        val observer = NetworkStateObserver(this)
        observer.networkState.observe(this, Observer {
            it?.let { networkState ->
                when (networkState) {
                    // AVAILABLE clears the alert message while every other state
                    // and a null value show the no-network message instead.
                    NetworkStateObserver.NetworkState.AVAILABLE -> {
                        // アラートメッセージを非表示
                        val clearMessage = AlertMessageBuilder(this).build(AlertMessages.ClearAlertMessage())
                        alertMessageManager.showMessage(clearMessage)
                        separatorView.visibility = View.GONE
                    }
                    else -> {
                        // アラートメッセージを表示
                        val alertMessage = AlertMessageBuilder(this).build(AlertMessages.NoNetworkAlertMessage())
                        alertMessageManager.showMessage(alertMessage)
                        separatorView.visibility = View.VISIBLE
                    }
                }

            } ?: run {
                // アラートメッセージを表示
                val networkState = AlertMessageBuilder(this).build(AlertMessages.NoNetworkAlertMessage())
                alertMessageManager.showMessage(networkState)
                separatorView.visibility = View.VISIBLE
            }

        })

        // Registering the observer with the lifecycle is what lets NetworkStateObserver follow
        // this activity's start and stop.
        lifecycle.addObserver(observer)
    }

    override fun onDestroy() {
        // Cancelled before super so a pending address lookup does not call back into a finishing
        // activity.
        addressResolver.cancel()
        super.onDestroy()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        delegatee.onPostCreate()
        delegatee.getMapFragment().setLoadingVisible(false)
        delegatee.getToolbar().setHomeAsUpEnabled(true)
        // Applies the mode's pin, hint panel and toolbar only after delegatee.onPostCreate has set
        // up the views.
        state?.let { getNavigator().navigateTo(it) }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        // The second argument is true only when the screen opens directly in confirm mode.
        delegatee.mapFragment.setInitialAddress(address, state == 2)
        delegatee.mapFragment.setMapListener(this)
        delegatee.mapFragment.setCompassEnabled(true)
        delegatee.mapFragment.setCenterMarkerEnabled(true)
        delegatee.mapFragment.setBuildingsEnabled(true)
        delegatee.mapFragment.setMapType(0)
        // Gestures start locked. They are reopened only by apply(true).
        delegatee.mapFragment.setMapGesturesEnabled(false)
        delegatee.mapFragment.setPinDrawable(viewParts.getPinIconRes())
        delegatee.mapFragment.setPinText(viewParts.getPinTextRes())
    }

    override fun onClick(v: View?) {
        g.a("android.view.View\$OnClickListener#onClick", arrayOf<Any?>(v))
        when (v?.id) {
            R.id.marker_btn -> {
                // In mode 1 the confirm button moves to mode 2 and reapplies the pin icon and text
                // for the type.
                if (state == 1) {
                    getNavigator().navigateTo(2)
                    delegatee.getMapFragment().setPinDrawable(viewParts.getPinIconRes())
                    delegatee.getMapFragment().setPinText(viewParts.getPinTextRes())
                } else if (state == 2) {
                    val a = address
                    if (a != null) {
                        worker.save(a.regionCode, a.subRegionCode, a.addressCode)

                        returnSelectedAddress()
                    }
                }
            }
        }
    }

    /**
     * Resolved from Koin on first use, which happens only in the mode-2 confirm tap.
     */
    private val worker by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<RetentionSaver>()
    }

    override fun onMapLoaded() {}

    override fun onCameraIdle(latLng: LatLng?) {
        delegatee.onCameraIdle(latLng)
        // Every camera stop locks gestures again, undoing an earlier apply(true).
        delegatee.mapFragment.setMapGesturesEnabled(false)

        // Cancelling the lookup and disposing the previous check keeps an answer for an older
        // camera position from overwriting the newer one. A null latLng only cancels.
        addressResolver.cancel()
        availabilityRequest?.dispose()
        latLng?.let {
            // 緯度経度から住所に変換
            addressResolver.resolve(it, this)

            // Inside this block `it` is the FlatRateParameter, while the coordinates come from the
            // outer latLng.
            flatRateParameter?.let {
                val lat = latLng.latitude
                val lon = latLng.longitude
                availabilityRequest = companiesRequester.request(lat, lon, it)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorReturn { false }
                        .subscribeBy(
                                onSuccess = { apply(it) }
                        )
            }
        }
    }
    override fun onMarkerClick(what: Int, markerId: Marker?) {
        delegatee.onMarkerClick(what, markerId)
    }

    override fun onMarkerDragged(what: Int, markerId: Int) {}
    override fun onCameraMoveStarted() {
        delegatee.onCameraMoveStarted()
    }

    override fun onCameraMoveFinished() {
        delegatee.onCameraMoveFinished()
        delegatee.mapFragment.setMapGesturesEnabled(false)
        // The centre marker is re-enabled after every finished camera move, whatever the current
        // mode.
        delegatee.mapFragment.centerMarker.isEnabled = true
    }

    override fun onCameraMoveCanceled() {
        delegatee.onCameraMoveCanceled()
    }

    override fun onResultShown() {
        delegatee.onResultShown()
    }

    override fun onResultReset() {
        delegatee.onResultReset()
    }

    override fun onResultDismissed() {
        delegatee.onResultDismissed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                handleBackNavigation()
            }
        }
        // The home item still goes on to super after back handling has run.
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        handleBackNavigation()
    }

    private fun handleBackNavigation() {
        // For example, a screen launched in mode 2 always closes. One launched in mode 1 closes
        // from mode 1 and steps back from mode 2 to mode 1.
        if (initialState == 2 || state == 1) {
            finish()
        } else {
            getNavigator().navigateTo(1)
        }
    }

    private fun getNavigator(): SearchDelegatee.SearchNavigator = navigator

    private inner class ModeSwitcher : SearchDelegatee.SearchNavigator {

        /**
         * Cached after the first call. It may stay null if the delegatee returns none, and in that
         * case only this class's own switching runs.
         */
        private fun getDelegateeNavigator(): SearchDelegatee.SearchNavigator? {
            if (delegateeNavigator == null) {
                delegateeNavigator = delegatee.getNavigator()
            }
            return delegateeNavigator
        }

        private var delegateeNavigator: SearchDelegatee.SearchNavigator? = null

        override fun navigateTo(state: Int) {
            // The activity field is updated first so that onClick and handleBackNavigation see the
            // new mode.
            this@MapSearchActivity.state = state

            getDelegateeNavigator()?.navigateTo(state)

            // Values other than 1 and 2 only update the state field and the delegatee's navigator.
            when (state) {
                1 -> {
                    delegatee.mapFragment.showAddressPin()
                    delegatee.mapFragment.setCenterMarkerEnabled(true)
                    delegatee.mapFragment.centerMarker.isEnabled = true
                    adjustHintPanel.visibility = View.GONE
                    delegatee.getToolbar()?.showNavigationIcon()
                    delegatee.getToolbar()?.setNavigationIcon(R.drawable.ico_arrow_left)
                    delegatee.getToolbar()?.setTitleText(getAddressTitleText())
                }
                // Confirm mode hides the address pin, turns off the centre marker, shows the
                // adjust hint and clears the title.
                2 -> {
                    delegatee.mapFragment.hideAddressPin()
                    delegatee.mapFragment.setCenterMarkerEnabled(false)
                    delegatee.mapFragment.centerMarker.isEnabled = false
                    adjustHintPanel.visibility = View.VISIBLE
                    delegatee.getToolbar()?.hideNavigationIcon()
                    delegatee.getToolbar()?.setNavigationIcon(R.drawable.ico_clear)
                    delegatee.getToolbar()?.setTitleText("")
                }
            }
        }
    }

    private fun getAddressTitleText(): String {
        // The when is exhaustive over Type, so adding an enum value will not compile until each of
        // these mappings handles it.
        return when (type) {
            Type.PICKUP, Type.BOOKING_PICKUP -> {
                getString(R.string.label_adjust_pickup_address)
            }
            Type.DROP_OFF -> {
                getString(R.string.label_adjust_drop_off_address)
            }
            Type.FAVORITE_ADD -> {
                getString(R.string.label_favorite_add)
            }
            Type.FAVORITE_EDIT -> {
                getString(R.string.label_favorite_edit)
            }
        }
    }

    private inner class ViewPartsImpl : SearchDelegatee.ViewParts {
        override fun getPinIconRes(): Int {
            return when (type) {
                Type.PICKUP, Type.BOOKING_PICKUP -> {
                    R.drawable.ico_pickup_light
                }
                Type.DROP_OFF -> {
                    R.drawable.ico_flag_light
                }
                Type.FAVORITE_ADD, Type.FAVORITE_EDIT -> {
                    R.drawable.ico_favo_star_light
                }
            }
        }

        override fun getAddress(): Address? = address

        override fun showCenterMarker(): Boolean = true

        override fun onLatLngChanged(latLng: LatLng) {}

        override fun getMarkerTitle(type: Int): String = ""

        override fun getTopPadding(): Int = 0

        override fun getBottomPadding(): Int = 0

        override fun getMarkerSnippet(type: Int): String = ""

        override fun getPinButtonRes(): Int = R.drawable.selector_pin_btn

        override fun getPinTextRes(): Int {
            return when (type) {
                Type.PICKUP, Type.BOOKING_PICKUP -> {
                    R.string.label_set_pickup_here
                }
                Type.DROP_OFF -> {
                    R.string.label_set_drop_off_here
                }
                Type.FAVORITE_ADD, Type.FAVORITE_EDIT -> {
                    R.string.label_register_address
                }
            }
        }
    }

    /**
     * Returns under the same "address" and "retention_building" keys that newIntent uses.
     */
    private fun returnSelectedAddress() {

        val data = Intent().apply {
            putExtra("address", address)
            putExtra("retention_building", retentionBuilding)
        }
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    private fun prepareMapFragment() {
        delegatee.mapFragment.setLocationButtonEnabled(true)
    }


    override fun onAddressResolved(address: Address?) {
        address?.let {
            // Only a non-null result copies its region, sub-region and address codes into
            // retentionBuilding and takes that building's id.
            retentionBuilding.setRegion(address.regionCode, address.subRegionCode, address.addressCode)
            address.buildingId = retentionBuilding.buildingId
        }
        // A null result is stored as well, which disables confirming until a later lookup
        // succeeds.
        this.address = address
    }

    override fun onResolveError(e: Throwable?) {
        // A failed lookup clears the previous address rather than keeping the last good one.
        address = null
    }

}
