/*
 * Holds the state and actions of the campaign route screen. The campaign lives in one LiveData
 * that derives the page URL and the button text, while WebView progress is mapped to a progress
 * bar visibility. Clicks send a tracking event and then push a value to the web link, order or
 * close stream for the activity to act on. It also observes the host lifecycle to report screen
 * creation and, on destroy, the elapsed time. A location is loaded in the background for the order
 * parameters. init must run before any click or lifecycle callback, because those read the
 * campaign and order detail that init stores.
 */
package jp.co.bellavex.elrirel.activity.v4.order

import android.annotation.SuppressLint
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import jp.co.elrirel.brooklyn.domain.campaign.DemoTaxiCampaign
import jp.co.bellavex.elrirel.activity.orderdetail2.OrderDetailArgument as OrderDetail
import base.core.common.lib.app.order.OrderParameter as OrderProcessingData
import app.model.Coordinates as SessionInfo
import app.wallet.api.WalletLoader as MyLocationUseCase
import jp.co.elrirel.brooklyn.domain.visibility.ProgressBarVisibility
import jp.co.bellavex.elrirel.activity.v4.order.processing.OrderParameterFactory
import jp.co.bellavex.elrirel.helper.links.WebLinks as WebLinkIntentFactory
import jp.co.bellavex.elrirel.tracker.karte.KarteEvent
import jp.co.bellavex.elrirel.tracker.karte.KarteTracker
import jp.co.bellavex.elrirel.util.Stopwatch
import timber.log.Timber

class CampaignOrderRouteViewModel(
    private val myLocationUseCase: MyLocationUseCase,
    private val webLinkIntentFactory: WebLinkIntentFactory,
    private val karteTracker: KarteTracker,
    private val orderParameterFactory: OrderParameterFactory
) : ViewModel(), LifecycleObserver {

    /**
     * getValue is overridden with a non-null assertion, so reading value before init sets the
     * campaign throws instead of returning null.
     */
    private val demoTaxiCampaignSubject = object : MutableLiveData<DemoTaxiCampaign>() { override fun getValue(): DemoTaxiCampaign = super.getValue()!! }
    private lateinit var orderDetail: OrderDetail
    private val _webLinkIntent: MutableLiveData<WebLinkIntentFactory.WebLink>
    val webLinkIntent: LiveData<WebLinkIntentFactory.WebLink> get() = _webLinkIntent
    val chanceUrl: LiveData<String>
    /**
     * Stays null until the location load succeeds, and also stays null if that load fails.
     */
    private var sessionInfo: SessionInfo? = null
    private val _orderProcessingEvent: MutableLiveData<OrderProcessingData>
    val orderProcessingEvent: LiveData<OrderProcessingData> get() = _orderProcessingEvent
    private val _closeEvent: MutableLiveData<Unit>
    val closeEvent: LiveData<Unit> get() = _closeEvent
    private val _progressBarInput: MutableLiveData<Int>
    val progressBarInput: LiveData<Int> get() = _progressBarInput
    private val _progressBarVisibility: LiveData<ProgressBarVisibility>
    val progressBarVisibility: LiveData<ProgressBarVisibility> get() = _progressBarVisibility

    private val stopwatch: Stopwatch = Stopwatch()

    val webChromeClient: WebChromeClient

    val chanceButtonText: LiveData<String>

    init {
        _webLinkIntent = MutableLiveData()
        _orderProcessingEvent = MutableLiveData()
        _closeEvent = MutableLiveData()
        _progressBarInput = MutableLiveData()
        // Each progress value from the WebChromeClient below is mapped to a new visibility.
        _progressBarVisibility = Transformations.map(_progressBarInput) { ProgressBarVisibility.of(it) }
        // Feeds the page load progress into the progress bar.
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                _progressBarInput.value = newProgress
            }
        }
        chanceUrl = Transformations.map(demoTaxiCampaignSubject) { it.chanceUrl }
        // Like chanceUrl, this emits nothing until init sets the campaign.
        chanceButtonText = Transformations.map(demoTaxiCampaignSubject) { it.chanceButtonText }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun create() {
        // Needs the campaign already set, since campaignId reads it; the stopwatch started here is
        // what destroy reports.
        karteTracker.send(KarteEvent.Screen.CreateEvent(campaignId))
        stopwatch.start()
    }

    // Reports the time measured since the screen was created.
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun destroy() {
        // The elapsed time is sent as a string along with the campaign id.
        karteTracker.send(KarteEvent.Action.DestroyEvent(campaignId, stopwatch.elapsed().toString()))
    }

    /**
     * Throws if read before init, through the non-null getValue.
     */
    private val campaignId: String get() = demoTaxiCampaignSubject.value.id

    @SuppressLint("CheckResult")
    private fun loadLastLocation() {
        // Loads on the io scheduler and delivers on the main thread, so sessionInfo is only
        // written there; errors are just logged and leave sessionInfo unchanged.
        myLocationUseCase
            .load()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = Timber::e, onSuccess = { sessionInfo = it })
    }

    fun onCloseClicked() {
        karteTracker.send(KarteEvent.Action.CloseEvent(campaignId))
        _closeEvent.value = Unit
    }

    fun onOrderClicked() {
        karteTracker.send(KarteEvent.Action.OrderEvent(campaignId))
        // sessionInfo is passed as it is at click time, so an order made before the location
        // arrives carries null.
        _orderProcessingEvent.value = orderParameterFactory.create(
            demoTaxiCampaignSubject.value,
            sessionInfo,
            orderDetail
        )
    }

    fun onChanceUrlClicked() {
        karteTracker.send(KarteEvent.Action.ChanceUrlEvent(campaignId))
        // The link uses chanceUrlSource, not the chanceUrl that is shown in the WebView.
        _webLinkIntent.value = webLinkIntentFactory.forUrl(demoTaxiCampaignSubject.value.chanceUrlSource)
    }

    fun onChanceButtonClicked() {
        karteTracker.send(KarteEvent.Action.ChanceButtonEvent(campaignId))
        // Same flow as onChanceUrlClicked, but with the button's own source URL and tracking
        // event.
        _webLinkIntent.value = webLinkIntentFactory.forUrl(demoTaxiCampaignSubject.value.chanceButtonSource)
    }

    fun init(
        lifecycle: Lifecycle,
        demoTaxiCampaign: DemoTaxiCampaign,
        orderDetail: OrderDetail
    ) {
        // If the lifecycle were already past INITIALIZED, addObserver would deliver ON_CREATE at
        // once, before the campaign below is set, and campaignId would throw.
        lifecycle.addObserver(this)
        demoTaxiCampaignSubject.value = demoTaxiCampaign
        loadLastLocation()
        // orderDetail is lateinit, so onOrderClicked throws if it runs before this line.
        this.orderDetail = orderDetail
    }

    companion object
}
