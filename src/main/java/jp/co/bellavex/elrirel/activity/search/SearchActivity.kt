/*
 * Lets the user choose an address by typing a query, tapping a saved history or favorite place, or
 * confirming on a map screen, and hands the chosen address back to the caller as an activity
 * result. Typed text goes through search(), which cancels pending work and then either shows the
 * saved-place list for an empty query or schedules an autocomplete call 500 ms later. The integer
 * searchRequestType read from the intent decides the analytics mode, the map screen type, and
 * whether a selection is returned at once or first confirmed in MapSearchActivity. Every exit goes
 * through returnResult, which sets RESULT_OK and finishes. Subscriptions held in
 * compositeDisposable and disposableGoogleAutoCompletion, and the delayed runnable on handler, are
 * all cancelled in onDestroy.
 */
package jp.co.bellavex.elrirel.activity.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsParams
import app.analytics.EventTracker as AnalyticsTracker
import jp.co.app.brooklyn.tracker.karte.KarteEvent.Actions as LocationEvent
import jp.co.app.brooklyn.tracker.karte.KarteEvent.Screen as ScreenEvent
import app.tracking.model.FavoriteSource as PlaceSource
import app.place.search2.PlaceSearchResult as UserPlaces
import app.place.PlaceSource as ResultType
import jp.co.elrirel.brooklyn.domain.search.SearchMode
import app.place.search.SearchedPlaceSource as FetchUserPlaceUseCase
import geocoding.GeocodingApi
import app.api.flatrate.FlatRateQuote as FlatRateParameter
import app.maps.places.MapsApi as GoogleMapApi
import app.maps.places.PlacePredictions as GooglePrediction
import app.model.Address
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import jp.co.elrirel.brooklyn.repository.model.Location
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.mapsearch.SearchViewModel
import jp.co.bellavex.elrirel.activity.mapsearch.UserPlaceSection as SearchUserPlaceAdapter
import jp.co.bellavex.elrirel.extension.hideProgress
import jp.co.bellavex.elrirel.extension.showError
import jp.co.bellavex.elrirel.extension.showProgress
import jp.co.bellavex.elrirel.network.api.client.EmptyCarApi
import jp.co.bellavex.elrirel.network.location.NearbyStopLoader as AddressResolver
import jp.co.bellavex.elrirel.activity.mapsearch.MapSearchActivity
import jp.co.bellavex.elrirel.util.RetentionBuilding
import jp.co.bellavex.elrirel.ui.StringUtils
import jp.co.bellavex.elrirel.view.BaseItemAdapter
import jp.co.bellavex.elrirel.view.SquareImageView
import jp.co.bellavex.elrirel.view.search.SearchView as SearchBox
import org.koin.android.ext.android.get
import timber.log.Timber
import kotlin.LazyThreadSafetyMode
import kotlin.lazy

/**
 * Implements the search box listener so that text edits and clear taps from the box both end up in
 * search().
 */
class SearchActivity : AppCompatActivity(),
    SearchBox.SearchViewListener {

    /**
     * Assigned in onCreate, so search() and onDestroy, which both cancel it, must not run before
     * onCreate.
     */
    private lateinit var addressResolver: AddressResolver

    /**
     * @var compositeDisposable Disposableを一括でdisposeするcontainer
     */
    private val compositeDisposable: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * @var isPickupMode 選択した住所を地図で確認してから返すか。
     */
    private val isPickupMode by lazy {
        // Request types 0, 3 and 4 yield true and send a selection to the map screen first; type 1
        // yields false, so the address is returned directly. Because the value is lazy, it must
        // not be read before onCreate sets searchRequestType, or the initial 0 would be frozen in
        // as true.
        when (searchRequestType) {
            0, 3, 4 -> {
                true
            }
            else -> false
        }
    }

    /**
     * @var searchMode Search Mode
     */
    private val searchMode by lazy {
        // Types 1 and any unlisted value fall back to PICKUP. The first read happens in
        // logScreenView, after searchRequestType has been taken from the intent.
        when (searchRequestType) {
            0 -> SearchMode.FAVORITE
            2 -> SearchMode.DROPOFF
            3 -> SearchMode.AIRPORT_PICKUP
            4 -> SearchMode.AIRPORT_DROPOFF
            else -> SearchMode.PICKUP
        }
    }

    /**
     * @var eventTracker A tracker to send analytics events.
     */
    private val eventTracker: AnalyticsTracker by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Resolved from Koin on first use. SYNCHRONIZED means a concurrent first access still
        // creates only one instance.
        get<AnalyticsTracker>()
    }

    /**
     * @var fetchUserPlaceUseCase ユーザー履歴・ユーザーお気に入り取得UseCase
     */
    private val fetchUserPlaceUseCase: FetchUserPlaceUseCase by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<FetchUserPlaceUseCase>() }

    /**
     * @var searchRequestType 検索リクエストタイプ(1:pickup 2:Droff)
     */
    private var searchRequestType: Int = 0

    /**
     * Bound to the main looper so the delayed autocomplete runnable runs on the UI thread.
     * cancelPendingSearch passes a null token, which removes every pending callback.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * @var searchBox 検索ボックス。
     */
    private lateinit var searchBox: SearchBox // Search place.

    /**
     * @var searchResultAdapter 住所検索オートンコンプリート機能のリスト表示Adapterオブジェクト。
     */
    private lateinit var searchResultAdapter: SearchResultAdapter // List of prediction result.

    /**
     * @property userPlaceAdapter ユーザー履歴・ユーザーお気に入りリスト表示Adapter
     */
    private lateinit var userPlaceAdapter: SectionedRecyclerViewAdapter

    /**
     * @property isSelectingPrediction オートンコンプリートから住所選択したときtextchangedイベントの発生制御用フラグ
     */
    private var isSelectingPrediction: Boolean = false

    /**
     * @property defaultLocation map_locationが渡されないときの中心地
     */
    private val defaultLocation: Location = Location(35.681167, 139.767052)

    /**
     * @var centerLocation オートコンプリート検索の中心地。
     */
    private lateinit var centerLocation: Location

    /**
     * @property disposableGoogleAutoCompletion Google Auto Completion relative.
     */
    private var disposableGoogleAutoCompletion: Disposable? = null

    /**
     * Resolved lazily from Koin. It is first used when the first debounced autocomplete fires.
     */
    private val googleMapApi: GoogleMapApi by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<GoogleMapApi>() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_search)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar)) // toolbar
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.title_search_place)
            setHomeAsUpIndicator(R.drawable.ic_close_white)
        }

        // Observers are tied to this activity's lifecycle, so ViewModel results are delivered only
        // while the screen is active.
        observeViewModel()

        // set search box
        searchBox = SearchBox(findViewById(R.id.search_view), this, R.string.hint_search_place)
        searchResultAdapter = SearchResultAdapter(this) // 住所自動補完
        findViewById<ListView>(R.id.autocomplete_result).adapter = searchResultAdapter // 住所自動補完

        // onItemClick
        findViewById<ListView>(R.id.autocomplete_result).setOnItemClickListener(AdapterView.OnItemClickListener { parent, _, position, _ ->
            val prediction = parent.getItemAtPosition(position) as GooglePrediction.Prediction
            // While the flag is set, search() returns early. Writing the chosen text into the box
            // therefore does not start a fresh autocomplete for that text.
            isSelectingPrediction = true
            searchBox.setText(prediction.mainTermValue)
            isSelectingPrediction = false

            val placeId = prediction.placeId

            // The resolved place comes back only through the LiveData observed in
            // observeViewModel: place leads to onAddressSelected, and error leads to the error
            // dialog.
            searchViewModel.getDetailPlace(placeId, prediction.mainTermValue)
        })

        // Defaults to 1 when the extra is absent. createIntent does not set it, so screens started
        // through createIntent run in pickup mode.
        searchRequestType = intent.getIntExtra("search_request_type", 1)

        // Falls back to defaultLocation when the extras are null or lack map_location. This center
        // is used to bias autocomplete results.
        centerLocation = intent.extras?.getSerializable("map_location") as Location? ?: defaultLocation

        // init address resolver.
        addressResolver = AddressResolver(EmptyCarApi.create(this).createService(GeocodingApi::class.java))

        // By default, show user place history.
        userPlaceAdapter = SectionedRecyclerViewAdapter()

        fetchUserPlaces()

        logScreenView()
    }

    /**
     * The close icon finishes without calling setResult, so the caller receives a cancelled result
     * and no address.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Clears the Rx subscriptions, the resolver and any pending debounced query, so no callback
     * touches views after destruction.
     */
    override fun onDestroy() {
        compositeDisposable.clear()
        addressResolver.cancel()
        cancelPendingSearch()
        super.onDestroy()
    }

    /**
     * @see SearchBox.SearchViewListener.onTextChanged2
     */
    override fun onTextChanged2(searchQuery: String) {
        search(searchQuery)
    }

    /**
     * @see SearchBox.SearchViewListener.onClear
     */
    override fun onClear() {
        // Routed as an empty query, which brings back the saved-place list and clears the
        // autocomplete rows.
        search("")
    }

    /**
     * Disposes the in-flight autocomplete request and removes the not-yet-fired delayed one.
     * Calling it when neither exists is harmless.
     */
    private fun cancelPendingSearch() {
        Timber.d("cancelSearch")
        disposableGoogleAutoCompletion?.dispose()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * 入力が空ならユーザー履歴を表示し、それ以外は住所検索を予約する。
     */
    private fun search(query: String) {
        // Set only while a tapped prediction is copied into the box, so that programmatic edit is
        // ignored.
        if (isSelectingPrediction) {
            return
        }
        // Cancelling before every new query debounces input. For example, "a" typed at t schedules
        // a call for t+500; "ab" at t+100 removes it and schedules t+600, so only "ab" reaches the
        // API.
        addressResolver.cancel()
        cancelPendingSearch()

        if (StringUtils.isEmpty(query) == true) {
            findViewById<RecyclerView>(R.id.recycler_view).visibility = View.VISIBLE
            searchResultAdapter.clear() // 住所自動補完
            // itemCount is still 0 if the fetch has not finished or found nothing, and in both
            // cases the empty-history message is shown.
            if (userPlaceAdapter.itemCount == 0) {
                showEmptyUserPlace()
            } else {
                findViewById<LinearLayout>(R.id.message_layout).visibility = View.GONE
            }

            // Only drop-off requests (type 2) hide the keyboard when the query is emptied.
            if (searchRequestType == 2) window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        } else {
            // Keeps the keyboard visible while a non-empty query is being typed.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            searchDelayed(query, 500L, TimeUnit.MILLISECONDS)
        }
    }

    /**
     * MapSearchActivityに遷移し、地図から住所を確認する
     */
    private fun startMapSearch(address: Address, resultCode: Int) {
        // Retention Building
        val retentionBuilding = RetentionBuilding()
        // From onAddressSelected and history taps, this runs only for types 0, 3 and 4
        // (isPickupMode). Those map to FAVORITE_ADD, PICKUP and DROP_OFF respectively.
        val mapSearchType = when (searchRequestType) {
            1, 3 -> MapSearchActivity.Type.PICKUP
            2, 4 -> MapSearchActivity.Type.DROP_OFF
            else -> MapSearchActivity.Type.FAVORITE_ADD
        }
        val intent: Intent = MapSearchActivity.buildIntent(
            this@SearchActivity,
            address,
            mapSearchType,
            resultCode,
                this@SearchActivity.intent.getSerializableExtra("flat_rate_parameter") as FlatRateParameter?,
                retentionBuilding
        )
        // Request code 1 is the only code that onActivityResult accepts.
        startActivityForResult(intent, 1)
    }

    /**
     * Declared after use but lazy, so it is created on its first access in observeViewModel during
     * onCreate.
     */
    private val searchViewModel: SearchViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<SearchViewModel>() }

    /**
     * Observe ViewModel.
     */
    private fun observeViewModel() {
        searchViewModel.apply {
            loadingStarted.observe(this@SearchActivity, Observer {
                showProgress()
            })
            loadingFinished.observe(this@SearchActivity, Observer {
                hideProgress()
            })
            place.observe(this@SearchActivity, Observer {
                onAddressSelected(it)
            })
            error.observe(this@SearchActivity, Observer {
                showError(it)
            })
        }
    }

    /**
     * Wraps the extension with a fixed dialog tag so it can be passed to the error LiveData
     * observer.
     */
    private fun showError(t: Throwable) {
        showError(t, "tag_error_dialog")
    }

    /**
     * 住所選択されたリスナー。
     */
    private fun onAddressSelected(address: Address) {
        // Only pickup (1) and drop-off (2) requests send a setting event; the other types send
        // none.
        when (searchRequestType) {
            1 -> eventTracker.trackEventWithParams(AnalyticsEvent.PICKUP_SETTING_ADDRESS)
            2 -> eventTracker.trackEventWithParams(AnalyticsEvent.DROPOFF_SETTING_ADDRESS)
        }

        if (isPickupMode) {
            // Result code 2 is forwarded to the map screen; its meaning is defined by
            // MapSearchActivity.
            startMapSearch(address, 2)
        } else {
            // A direct return is tagged PLACES, which also triggers the location tracking in
            // returnResult.
            returnResult(ResultType.PLACES, address, RetentionBuilding())
        }
    }

    // -----------------------------------------------------------
    // AutoCompletion
    private fun onSuccessGooglePrediction(prediction: GooglePrediction) {
        Timber.d("onSuccess")

        // 入力中はユーザー履歴を非表示にする。
        findViewById<RecyclerView>(R.id.recycler_view).visibility = View.GONE
        // Clearing before adding keeps rows from an earlier query out of the list.
        searchResultAdapter.clear() // 住所自動補完clear.

        // show auto completions
        findViewById<ListView>(R.id.autocomplete_result).visibility = View.VISIBLE
        // A null status, or any status other than "OK" (case-insensitive), shows the no-result
        // message and leaves the list empty.
        if (prediction.status == null || prediction.status?.equals("OK", true) == false) {
            showEmptyResult()
        } else {
            findViewById<LinearLayout>(R.id.message_layout).visibility = View.GONE
            val predictions = prediction.predictions
            searchResultAdapter.addAll(predictions) // 住所自動補完add.
        }
    }

    // UseCaseにより、ユーザー履歴・ユーザーお気に入りの処理。
    private fun fetchUserPlaces() {
        // The fetch runs on the io scheduler and is observed on the main thread. The progress
        // indicator stays up from subscription until success or error.
        val single: Single<UserPlaces> = fetchUserPlaceUseCase.observeSearchedPlaces()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { showProgress() }
            .doFinally { hideProgress() }

        val disposable = single.subscribe(::onSuccessUserPlaceResponse, ::onErrorUserPlaceResponse)
        // Adding to the composite lets onDestroy drop the callback if the fetch outlives the
        // screen.
        disposable.addTo(compositeDisposable)
    }

    private fun onSuccessUserPlaceResponse(userPlaces: UserPlaces) {
        showUserPlaceList(userPlaces)
    }

    private fun onErrorUserPlaceResponse(t: Throwable) {
        Timber.e(t)
        showError(t, "tag_error_dialog")
    }

    /**
     * Google Autocompleteで住所候補を検索する。
     */
    private fun autocomplete(query: String) {
        Timber.d("search:%s", query)

        // Formatted as "latitude,longitude"; for example, a center of 35.5 and 139.5 becomes
        // "35.5,139.5". A fixed 5000 is sent as the radius.
        val location = "${centerLocation.latitude},${centerLocation.longitude}"
        val radius = 5000

        // Disposing the previous request means a slow earlier response can no longer overwrite the
        // list for a newer query.
        disposableGoogleAutoCompletion?.dispose()
        // A failure shows the empty-result message, not an error dialog, and leaves the list
        // cleared.
        disposableGoogleAutoCompletion = googleMapApi.autocomplete(location, radius, query)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    searchResultAdapter.clear()
                    showEmptyResult()
                },
                onSuccess = ::onSuccessGooglePrediction
            )
    }

    private fun searchDelayed(query: String, delayTime: Long, unit: TimeUnit) {
        Timber.d("searchDelayed:%s", query)
        // unit.toMillis converts the delay; search() passes 500 MILLISECONDS, so the runnable
        // fires 500 ms later unless cancelled first.
        handler.postDelayed(Runnable { autocomplete(query) }, unit.toMillis(delayTime))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 1 with RESULT_OK and data is handled. The map screen's address and
        // retention_building extras are forwarded under the type UNKNOWN.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            val address = data.getSerializableExtra("address") as Address
            val retentionBuilding =
                data.getSerializableExtra("retention_building") as RetentionBuilding
            returnResult(ResultType.UNKNOWN, address, retentionBuilding)
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * お気に入りから選択されたときの処理
     */
    private fun onFavoriteSelected(
        resultType: ResultType,
        userPlace: UserPlaces.Place
    ) {
        // Copies meetingSpot and building in addition to the four fields that the history tap
        // copies.
        val address = Address()
        address.latitude = userPlace.latitude
        address.longitude = userPlace.longitude
        address.name = userPlace.name
        address.displayAddress = userPlace.displayAddress
        address.meetingSpot = userPlace.meetingSpot
        address.building = userPlace.building

        // Favorites are returned directly and never routed through the map screen, whatever the
        // mode.
        returnResult(resultType, address, RetentionBuilding())
    }

    /**
     * 選択された住所を呼び出し元の画面に返す
     */
    private fun returnResult(
        resultType: ResultType,
        address: Address,
        retentionBuilding: RetentionBuilding
    ) {
        // Location tracking here covers only PLACES selections for types 1 and 2. Favorite and
        // history taps are tracked in logUserPlaceSelection instead, so nothing is sent twice.
        if (searchRequestType == 1 && resultType == ResultType.PLACES) {
            eventTracker.track(
                LocationEvent.PickupSelected(
                    address.latitude,
                    address.longitude,
                    PlaceSource.ADDRESS
                )
            )
        } else if (searchRequestType == 2 && resultType == ResultType.PLACES) {
            eventTracker.track(
                LocationEvent.DropoffSelected(
                    address.latitude,
                    address.longitude,
                    PlaceSource.ADDRESS
                )
            )
        }

        val intent = Intent()
        // The address goes back under "address_info", together with the result type, the request
        // type and the retention building.
        intent.putExtra("address_info", address)
        intent.putExtra("result_type", resultType)
        intent.putExtra("search_request_type", searchRequestType)
        intent.putExtra("retention_building", retentionBuilding)
        setResult(Activity.RESULT_OK, intent)
        // Finishing right after setResult delivers the result to the caller's onActivityResult.
        finish()
    }

    private fun showUserPlaceList(
        userPlaces: UserPlaces
    ) {
        val userFavorites = userPlaces.favoritePlaces
        val userHistories = userPlaces.places

        // Hides the message only when some place exists and, in type 0, a history exists. Type 0
        // never shows favorites, so with only favorites saved, type 0 still shows the empty
        // message.
        if (userPlaces.isEmpty() == false && (searchRequestType != 0 || userHistories.isNotEmpty())) {
            findViewById<LinearLayout>(R.id.message_layout).visibility = View.GONE
        } else {
            showEmptyUserPlace()
        }

        // Favorite.
        if (0 != searchRequestType && userFavorites.isNotEmpty()) {
            userPlaceAdapter.addSection(
                SearchUserPlaceAdapter(
                    this@SearchActivity,
                    getString(R.string.label_favorites),
                    userFavorites,
                    object : SearchUserPlaceAdapter.PlaceClickListener {
                        override fun onPlaceClick(item: UserPlaces.Place) {
                            logUserPlaceSelection(
                                searchRequestType,
                                ResultType.FAVORITES,
                                item
                            )
                            onFavoriteSelected(ResultType.FAVORITES, item)
                        }
                    }
                )
            )
        }

        // History.
        if (userHistories.isNotEmpty()) {
            userPlaceAdapter.addSection(
                SearchUserPlaceAdapter(
                    this@SearchActivity,
                    getString(R.string.label_history),
                    userHistories,
                    object : SearchUserPlaceAdapter.PlaceClickListener {
                        override fun onPlaceClick(item: UserPlaces.Place) {
                            val address = Address().apply {
                                latitude = item.latitude
                                longitude = item.longitude
                                name = item.name
                                displayAddress = item.displayAddress
                            }

                            logUserPlaceSelection(
                                searchRequestType,
                                ResultType.HISTORY,
                                item
                            )
                            if (isPickupMode)
                                startMapSearch(address, 2)
                            else
                                returnResult(ResultType.HISTORY, address, RetentionBuilding())
                        }
                    })
            )
        }

        // Binds the adapter once the sections have been added, so the list appears complete rather
        // than growing row by row.
        val listLayoutManager = LinearLayoutManager(this)

        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = listLayoutManager
        findViewById<RecyclerView>(R.id.recycler_view).adapter = userPlaceAdapter
        findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(
            DividerItemDecoration(
                findViewById<RecyclerView>(R.id.recycler_view).context,
                listLayoutManager.orientation
            )
        )
    }

    /**
     * 住所検索の結果がない場合、結果なしメッセージを表示する。
     */
    private fun showEmptyResult() {
        // Unlike the empty-history message, this shows the title text as well as the body.
        findViewById<LinearLayout>(R.id.message_layout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.title_text).visibility = View.VISIBLE
        findViewById<TextView>(R.id.title_text).text =
            getString(R.string.label_empty_search_result_title)
        findViewById<TextView>(R.id.message_text).text =
            getString(R.string.label_empty_search_result_message)
    }

    /**
     * ユーザー履歴とお気に入りが空の場合、空メッセージを表示する。
     */
    private fun showEmptyUserPlace() {
        // Hides the title that showEmptyResult may have made visible earlier, so only the body
        // message remains.
        findViewById<LinearLayout>(R.id.message_layout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.title_text).visibility = View.GONE
        findViewById<TextView>(R.id.message_text).text = getString(R.string.empty_user_place)
    }

    /**
     * @param requestType 検索リクエストタイプ
     * @param resultType お気に入り・ユーザー履歴
     * @param userPlace UserPlaceモデル
     */
    private fun logUserPlaceSelection(
        requestType: Int,
        resultType: ResultType,
        userPlace: UserPlaces.Place
    ) {
        // There is no else branch, so request types 0, 3 and 4 send no selection events at all.
        when {
            requestType == 1 && resultType == ResultType.FAVORITES -> {
                eventTracker.trackEventWithParams(AnalyticsEvent.PICKUP_SETTING_FAVORITE)

                eventTracker.track(
                    LocationEvent.PickupSelected(
                        userPlace.latitude,
                        userPlace.longitude,
                        PlaceSource.FAVORITE
                    )
                )
            }
            requestType == 1 && resultType == ResultType.HISTORY -> {
                eventTracker.trackEventWithParams(AnalyticsEvent.PICKUP_SETTING_HISTORY_SEARCH)

                eventTracker.track(
                    LocationEvent.PickupSelected(
                        userPlace.latitude,
                        userPlace.longitude,
                        PlaceSource.HISTORY_SEARCH
                    )
                )
            }
            requestType == 2 && resultType == ResultType.FAVORITES -> {
                eventTracker.trackEventWithParams(AnalyticsEvent.DROPOFF_SETTING_FAVORITE)

                eventTracker.track(
                    LocationEvent.DropoffSelected(
                        userPlace.latitude,
                        userPlace.longitude,
                        PlaceSource.FAVORITE
                    )
                )
            }
            requestType == 2 && resultType == ResultType.HISTORY -> {
                eventTracker.trackEventWithParams(AnalyticsEvent.DROPOFF_SETTING_HISTORY_SEARCH)

                eventTracker.track(
                    LocationEvent.DropoffSelected(
                        userPlace.latitude,
                        userPlace.longitude,
                        PlaceSource.HISTORY_SEARCH
                    )
                )
            }
        }
    }

    /**
     * 画面表示イベントを送信する。
     */
    private fun logScreenView() {
        // Reports the screen view under the current searchMode, both as an analytics event and as
        // a screen event.
        val bundle = AnalyticsParams().set("mode" to searchMode.trackingValue)
        eventTracker.trackEventWithParams(AnalyticsEvent.LOCATION_SEARCH_IMPS, bundle)
        eventTracker.track(ScreenEvent.LocationSearch(searchMode.trackingValue))
    }

    /**
     * Caches the three row views in the row's tag so recycled rows skip findViewById.
     */
    private class ViewHolder(
            val imageIcon: ImageView,
            val textTitle: TextView,
            val textDetail: TextView
        ) {
        companion object Factory {
            fun create(convertView: View): ViewHolder =
                ViewHolder(
                    convertView.findViewById<SquareImageView>(R.id.search_icon),
                    convertView.findViewById(R.id.list_text_title),
                    convertView.findViewById(R.id.list_text_detail)
                )
        }
    }

    /**
     * Declared inner so it can use the activity's layoutInflater to inflate rows.
     */
    private inner class SearchResultAdapter(context: Context) :
        BaseItemAdapter<GooglePrediction.Prediction>(context) {
        private fun getIconResource(prediction: GooglePrediction.Prediction): Int {
            // Maps the prediction type string to an icon; any other or null type gets the generic
            // location icon.
            return when (prediction.type) {
                "transit_station" -> R.drawable.ic_stationlight_gray
                "airport" -> R.drawable.ic_airport_gray
                else -> R.drawable.ic_location_light_gray
            }
        }

        override fun getView(position: Int, convertView_: View?, parent: ViewGroup): View {
            var convertView = convertView_
            val holder: ViewHolder
            // A null convertView means no row is available for reuse, so a new one is inflated and
            // given a holder; otherwise the cached holder is reused.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.layout_search_item, parent, false)
                holder = ViewHolder.Factory.create(convertView)
                convertView.tag = holder
            } else {
                holder = convertView.tag as ViewHolder
            }

            (getItem(position) as GooglePrediction.Prediction?)?.let {
                holder.imageIcon.setImageResource(getIconResource(it))
                holder.textTitle.text = it.mainTermValue
                holder.textDetail.text = it.description
            }

            return convertView!!
        }
    }

    companion object {

        /**
         * Sets only map_location; without search_request_type, the screen defaults to request type
         * 1.
         */
        fun createIntent(context: Context, location: Location): Intent {
            val intent = Intent(context, SearchActivity::class.java)
            intent.putExtra("map_location", location)

            return intent
        }
    }
}
