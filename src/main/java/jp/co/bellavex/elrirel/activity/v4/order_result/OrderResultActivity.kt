/*
 * Displays the state of one order (header status, vehicle, addresses, payment, fares, review) next
 * to a map, and turns taps into calls on OrderResultViewModel. The order id, entry route, optional
 * notification id and push payload come from the launching intent or a VIEW deep link. setupViews
 * hands them to viewModel.bind together with binding objects built from RxBinding consumers over
 * the layout's views, and from then on the view model drives the UI through those consumers. Work
 * the view model cannot do itself, such as dialogs, screen changes and map updates, comes back as
 * LiveData events that the observe methods turn into fragments, activities and
 * OrderResultMapViewModel calls. The order is refreshed on resume, by EventBus events for this
 * order, when the map becomes ready, and by results from dialogs and other screens.
 */
package jp.co.bellavex.elrirel.activity.v4.order_result

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowInsets
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView

import io.reactivex.functions.Consumer

import brooklyn.client.core.shared.analytics.AnalyticsEvent
import brooklyn.client.core.shared.analytics.AnalyticsTracker
import brooklyn.client.core.shared.analytics.event.custom.CustomEvent
import brooklyn.client.core.shared.data.model.Address
import brooklyn.client.core.shared.data.model.GraphqlId
import brooklyn.client.core.shared.data.repository.user.OrderResultMapper
import brooklyn.client.core.shared.domain.datetime.DateFormatter
import brooklyn.client.core.shared.domain.order.OrderDetailParams
import brooklyn.client.core.shared.domain.order_result.DropoffBarStatus
import brooklyn.client.core.shared.domain.order_result.OrderKind
import brooklyn.client.core.shared.domain.order_result.OrderStatus
import brooklyn.client.core.shared.domain.push.RemoteMessageParser
import brooklyn.client.core.shared.domain.resettlement.Resettlement
import brooklyn.client.core.shared.domain.resource.AppSettings
import brooklyn.client.core.shared.domain.tracking.mapper.PaymentUtils
import brooklyn.client.core.shared.domain.usecase.order.OrderResultUseCase

import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.ViewIds
import jp.co.bellavex.elrirel.activity.favorite.FavoriteActivity
import jp.co.bellavex.elrirel.activity.message.DriverMessageActivity
import jp.co.bellavex.elrirel.activity.netpayment.resettlement.ResettlementActivity
import jp.co.bellavex.elrirel.activity.order.detail.OrderDetailActivity
import jp.co.bellavex.elrirel.activity.order_review.ReviewOrderActivity
import jp.co.bellavex.elrirel.activity.shared.binding.ArrivalTimeBinding
import jp.co.bellavex.elrirel.activity.v4.main.MainActivity
import jp.co.bellavex.elrirel.activity.v4.order_dropoff.DropoffDisplayActivity
import jp.co.bellavex.elrirel.activity.v4.order_dropoff.RideTicketActivity
import jp.co.bellavex.elrirel.databinding.ActivityOrderResultBinding
import jp.co.bellavex.elrirel.event.ArrivalDelayEvent
import jp.co.bellavex.elrirel.event.ReplyUpdateEvent
import jp.co.bellavex.elrirel.ext.SystemUi
import jp.co.bellavex.elrirel.ext.hideLoading
import jp.co.bellavex.elrirel.ext.hideProgress
import jp.co.bellavex.elrirel.ext.onClick
import jp.co.bellavex.elrirel.ext.showError
import jp.co.bellavex.elrirel.ext.showLoading
import jp.co.bellavex.elrirel.ext.showProgress
import jp.co.bellavex.elrirel.fragment.dialog.CancelInfoDialogFragment
import jp.co.bellavex.elrirel.fragment.dialog.common.AlertDialogBuilder
import jp.co.bellavex.elrirel.fragment.dialog.company.CompanyInfoDialogFragment
import jp.co.bellavex.elrirel.fragment.dialog.drivermessage.DialogViewModel
import jp.co.bellavex.elrirel.fragment.dialog.drivermessage.DriverMessageDialogFragment
import jp.co.bellavex.elrirel.fragment.dialog.driverreply.DriverReplyDialogFragment
import jp.co.bellavex.elrirel.fragment.dialog.review.DriverReviewDialogFragment
import jp.co.bellavex.elrirel.fragment.dialog.taxidecided.TaxiDecidedDialogFragment
import jp.co.bellavex.elrirel.fragment.map.order_result.OrderResultMapViewModel
import jp.co.bellavex.elrirel.helper.TrackingEvent
import jp.co.bellavex.elrirel.helper.TrackingHelper
import jp.co.bellavex.elrirel.helper.navigation.ActivityHelper
import jp.co.bellavex.elrirel.service.NotificationCancelService
import jp.co.bellavex.elrirel.util.AppState
import jp.co.bellavex.elrirel.util.IntentUtils
import jp.co.bellavex.elrirel.util.UserStatus
import jp.co.bellavex.elrirel.view.OrderResultAddressItemView
import jp.co.bellavex.elrirel.view.OrderResultItem
import jp.co.bellavex.elrirel.view.OrderResultPaymentItemView
import jp.co.bellavex.elrirel.viewmodel.DialogResultViewModel
import jp.co.bellavex.elrirel.viewmodel.OrderChangeViewModel
import jp.co.bellavex.elrirel.viewmodel.OrderRefreshViewModel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import timber.log.Timber

import java.util.UUID

class OrderResultActivity : AppCompatActivity() {
    private val viewModel: OrderResultViewModel by viewModel()
    /**
     * Obtained from this activity's ViewModelProvider, so any fragment that asks the same provider
     * for OrderResultMapViewModel shares this instance. Route, marker and order id updates reach
     * it from observeMapData and observeDialogEvents.
     */
    private val mapViewModel: OrderResultMapViewModel by lazy { ViewModelProvider(this).get(OrderResultMapViewModel::class.java) }
    private val dialogViewModel: DialogViewModel by viewModel()

    /**
     * A deep link with action VIEW always maps to SCHEME. Otherwise the KEY_ROUTER extra is
     * required, because a missing extra fails the cast to non-null OrderKind on first access. The
     * value decides back navigation and the payment type logged in onCreate.
     */
    private val router: OrderKind by lazy {
        if ("android.intent.action.VIEW" == intent.action) {
            OrderKind.SCHEME
        } else {
            intent.getSerializableExtra(KEY_ROUTER) as OrderKind
        }
    }
    /**
     * A non-empty orderId query parameter on the intent data wins. An absent or empty parameter
     * falls through to the KEY_ORDER_ID extra, which must exist because !! throws when it is null.
     */
    private val orderId: String by lazy {
        intent.data?.let { it.getQueryParameter("orderId")?.takeIf { it.isNotEmpty() } }
                ?: intent.getStringExtra(KEY_ORDER_ID)!!
    }
    /**
     * -1 means there is no notification to cancel. When createIntent is given no id it stores a
     * null Int, and getIntExtra returns the -1 default for that null.
     */
    private val deleteNotificationId: Int by lazy {
        intent.getIntExtra(KEY_DELETE_NOTIFICATION_ID, -1)
    }
    /**
     * Null when the intent carries no payload; it is passed unchanged to viewModel.bind.
     */
    private val pushData: RemoteMessageParser? by lazy {
        intent.getSerializableExtra(KEY_PUSH_DATA) as RemoteMessageParser?
    }

    private val resourceProvider: AppSettings by inject()
    private val analytics: AnalyticsTracker by inject()
    private val session: OrderResultMapper by inject()
    /**
     * This use case is distinct from navigationHandler, and only reloadRoute runs it, with the
     * current order id.
     */
    private val navigator: OrderResultUseCase by inject()

    /**
     * The layout is set as content before applySystemUi and setupViews, because both look up views
     * with findViewById on the content view. The logged shown-event carries the payment type
     * derived from router.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityOrderResultBinding.inflate(layoutInflater)
        setContentView(binding.root)

        applySystemUi()

        setupViews(savedInstanceState)
        val paymentType = PaymentUtils.fromRouter(router)
        analytics.log(CustomEvent.OrderResultShown(paymentType))
    }

    /**
     * The toolbar home button goes through onBackPressed, so it follows the same router-based back
     * routing.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Registering here and unregistering in onPause limits EventBus delivery to the time the
     * screen is resumed, and keeps register and unregister paired. viewModel.resume runs on every
     * return to the screen.
     */
    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)

        viewModel.resume()
    }

    override fun onPause() {

        EventBus.getDefault().unregister(this)
        super.onPause()
    }

    /**
     * The view model writes its own state into the bundle. On recreation, setupViews feeds the
     * same bundle back through restoreInstanceState.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        viewModel.saveInstanceState(outState)
    }

    /**
     * Only RESULT_OK from the resettlement screen, which navigationHandler.showResettlement starts
     * with REQUEST_CODE_RESETTLEMENT, triggers reloadRoute. A cancelled result does nothing, and
     * other request codes go to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_RESETTLEMENT -> if (resultCode == Activity.RESULT_OK) {
                reloadRoute()
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Back pops this screen only when it was opened from the order list. Any other route,
     * including SCHEME deep links, opens MainActivity instead.
     */
    override fun onBackPressed() {
        when (router) {
            OrderKind.ORDER_LIST -> super.onBackPressed()
            else -> MainActivity.start(this)
        }
    }

    @Suppress("DEPRECATION")
    private fun applySystemUi() {
        // On API 30 and above, content draws behind the system bars while the bars stay visible.
        // Below that, the deprecated LAYOUT_STABLE and LAYOUT_FULLSCREEN flags on the content view
        // request the equivalent layout, hence the DEPRECATION suppression.
        // SystemUi.adjustStatusBar runs on both paths.
        if (Build.VERSION.SDK_INT >= 30) {
            window.setDecorFitsSystemWindows(false)
            window.insetsController?.show(WindowInsets.Type.systemBars())
        } else {
            findViewById<View>(android.R.id.content).apply {
                systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
        }
        SystemUi.adjustStatusBar(this)
    }

    /**
     * Runs on the main thread. Both ids are parsed as UUIDs before comparing, so letter case does
     * not matter, but each must be in UUID form, since UUID.fromString throws
     * IllegalArgumentException otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReplyUpdateEvent(event: ReplyUpdateEvent) {
        if (UUID.fromString(orderId) == UUID.fromString(event.orderId)) {
            viewModel.refresh()
        }
    }

    /**
     * Uses the same per-order filter as onReplyUpdateEvent, so a delay notice for another order is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onArrivalDelayEvent(event: ArrivalDelayEvent) {
        if (UUID.fromString(orderId) == UUID.fromString(event.orderId)) {
            viewModel.refresh()
        }
    }

    /**
     * A reorder request raised from a dialog takes the same path as the reorder button wired in
     * setupViews.
     */
    private fun observeDriverState() {
        dialogViewModel.reorderEvent().observe(this, Observer {
            viewModel.onReorderClicked()
        })
    }

    private fun refreshOrder() {
        viewModel.refresh()
    }

    // Keeps the scroll view from taking over touch gestures meant for the map.
    private fun handleScrollTouch(event: MotionEvent, scrollView: ScrollView): Boolean {
        // While a finger is down or moving, the scroll view is told not to intercept, and
        // returning false lets the map layout still handle the event itself. ACTION_UP lets the
        // scroll view intercept again and reports the event as consumed. Other actions return true
        // without touching the intercept flag.
        return when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                scrollView.requestDisallowInterceptTouchEvent(true)
                false
            }
            MotionEvent.ACTION_UP -> {
                scrollView.requestDisallowInterceptTouchEvent(false)
                true
            }
            else -> true
        }
    }

    private fun showGoAppNotification(text: String) {
        // Inflated with no parent, so it gets ConstraintLayout's default layout params when added.
        // Tapping it launches the tracking helper with ORDER_RESULT. Each event adds another such
        // view, and none is removed here.
        val layout = layoutInflater.inflate(R.layout.view_go_app_notification_button, null).apply {
            val message = findViewById<TextView>(ViewIds.text_message)
            message.text = text
            setOnClickListener {
                activityHelper.launch(TrackingEvent.ORDER_RESULT)
            }
        }

        findViewById<ConstraintLayout>(ViewIds.constraint_layout_order_result).addView(layout)
        // The set is cloned after addView so that it includes the new child. It then pins the
        // child to the parent's start and end, and to the top with a 70 pixel margin, since
        // ConstraintSet margins are in pixels.
        ConstraintSet().apply {
            clone(findViewById<ConstraintLayout>(ViewIds.constraint_layout_order_result))
            connect(layout.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(layout.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            connect(layout.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 70)
            applyTo(findViewById(ViewIds.constraint_layout_order_result))
        }
    }

    /**
     * Re-runs the use case for this order; it is called only after a successful resettlement.
     */
    private fun reloadRoute() {
        navigator.execute(orderId)
    }

    private fun setupViews(savedInstanceState: Bundle?) {
        // The loading, refresh and progress observers are attached first, before any state restore
        // or binding.
        observeErrorEvents()
        observeOrderRefresh()
        observeAlerts()

        // Restore runs before bindViewModel, so the view model already holds any saved state when
        // it receives the view bindings.
        viewModel.restoreInstanceState(savedInstanceState)

        bindViewModel()
        observeMapData()
        observeMapReady()
        observeDialogEvents()
        observeOrderEvents()
        observeCancelDialogs()
        observeStatusMessage()
        observeDriverState()
        observeStatusChanges()
        observeMessageDialogs()

        findViewById<Button>(ViewIds.show_dropoff_button).setOnClickListener {
            viewModel.onShowDropoffClicked()
        }
        findViewById<Button>(ViewIds.header_status_button).setOnClickListener {
            viewModel.onHeaderStatusClicked()
        }
        findViewById<Button>(ViewIds.resettlement_button).onClick {
            viewModel.onResettlementClicked()
        }
        // Touches on the map layout keep the surrounding scroll view from intercepting them; see
        // handleScrollTouch.
        findViewById<ConstraintLayout>(ViewIds.map_layout).setOnTouchListener { _, event ->
            handleScrollTouch(event, findViewById(ViewIds.scroll_view))
        }
        // Asks NotificationCancelService to remove the notification that opened this screen. This
        // runs on every onCreate, including recreation, whenever an id was passed.
        if (deleteNotificationId != -1) {
            NotificationCancelService.requestCancel(this, orderId, deleteNotificationId)
        }
        findViewById<OrderResultItem>(ViewIds.driver_message_view).setOnClickListener {
            viewModel.onDriverMessageClicked()
        }
        findViewById<Button>(ViewIds.cancel_order_by_app).setOnClickListener {
            viewModel.onCancelOrderClicked()
        }
        // Both address views contain a register_favorite child, so the lookup is scoped to each
        // address view. That way the pickup and dropoff taps reach separate view model calls.
        findViewById<OrderResultAddressItemView>(ViewIds.pickup_address).apply {
            findViewById<TextView>(ViewIds.register_favorite).setOnClickListener {
                viewModel.onRegisterPickupFavoriteClicked()
            }
        }
        findViewById<OrderResultAddressItemView>(ViewIds.dropoff_address).apply {
            findViewById<TextView>(ViewIds.register_favorite).setOnClickListener {
                viewModel.onRegisterDropoffFavoriteClicked()
            }
        }
        findViewById<View>(ViewIds.reorder_layout).apply {
            findViewById<Button>(ViewIds.btn_reorder_v4).setOnClickListener {
                viewModel.onReorderClicked()
            }
        }
        findViewById<OrderResultItem>(ViewIds.phone_view).setOnClickListener {
            viewModel.onPhoneClicked()
        }
        findViewById<View>(ViewIds.driver_review_layout).apply {
            findViewById<Button>(ViewIds.review_button).setOnClickListener {
                viewModel.onReviewClicked()
            }
        }
        findViewById<TextView>(ViewIds.contact_form).setOnClickListener {
            viewModel.onContactFormClicked()
        }
        findViewById<TextView>(ViewIds.notification_setting_layout).setOnClickListener {
            viewModel.onNotificationSettingClicked()
        }
        findViewById<TextView>(ViewIds.receipt_link).setOnClickListener {
            viewModel.onReceiptClicked()
        }
        findViewById<TextView>(ViewIds.wheel_car_with_url).onClick {
            viewModel.onWheelchairCarClicked()
        }
        // Must stay after bindViewModel, because createAddressBinding finds these children by the
        // shared ids that this call replaces.
        assignAddressViewIds()
    }

    /**
     * Both address views contain display_address and display_address_detail children under the
     * same ids, and this gives each of the four a distinct id. Once it runs, lookups by the shared
     * ids no longer reach these children.
     */
    private fun assignAddressViewIds() {
        findViewById<OrderResultAddressItemView>(ViewIds.pickup_address)
                .findViewById<TextView>(ViewIds.display_address).apply {
                    id =  R.id.pickup_address_display_address
                }
        findViewById<OrderResultAddressItemView>(ViewIds.pickup_address)
                .findViewById<TextView>(ViewIds.display_address_detail).apply {
                    id =  R.id.pickup_address_display_address_detail
                }
        findViewById<OrderResultAddressItemView>(ViewIds.dropoff_address)
                .findViewById<TextView>(ViewIds.display_address).apply {
                    id =  R.id.dropoff_address_display_address
                }
        findViewById<OrderResultAddressItemView>(ViewIds.dropoff_address)
                .findViewById<TextView>(ViewIds.display_address_detail).apply {
                    id =  R.id.dropoff_address_display_address_detail
                }
    }

    /**
     * Fetched from this activity's ViewModelProvider, so fragments using that provider share it.
     * Each refresh event reloads the order.
     */
    private fun observeOrderRefresh() {
        ViewModelProvider(this).get(OrderRefreshViewModel::class.java).refreshEvent().observe(this, Observer {
            viewModel.refresh()
        })
    }

    /**
     * Hands the view model everything it drives: the order id, navigationHandler for screen
     * changes, the optional push payload, one binding per screen section, and the entry route.
     * Each create call looks up its views at this moment, so this must run after setContentView
     * and before assignAddressViewIds.
     */
    private fun bindViewModel() {
        viewModel.bind(
                orderId,
                navigationHandler,
                pushData,
                createArrivalBinding(),
                createVehicleBinding(),
                createCarTypeBinding(),
                createCancelBinding(),
                createAddressBinding(),
                createDropoffBinding(),
                createPaymentBinding(),
                createFareBinding(),
                createPreFixedFareBinding(),
                createDateBinding(),
                createReorderBinding(),
                createReviewBinding(),
                createNotificationBinding(),
                router)
    }

    /**
     * Company info is offered only to an active user while the app is not restricted. The result
     * is computed each time the dialog is shown.
     */
    private fun isCompanyInfoAvailable(): Boolean {
        return (UserStatus.isActive(session.current()) && !AppState.isRestricted())
    }

    /**
     * RxView.visibility yields a Consumer<Boolean> that sets VISIBLE for true and GONE for false,
     * and RxTextView.text yields a Consumer<CharSequence>. The pickup row gets seven consumers and
     * the dropoff row four; the pickup row's extras are the arriving-request text and its
     * visibility, plus the bottom icon's visibility.
     */
    private fun createAddressBinding(): AddressBinding {
        return AddressBinding(
                RxView.visibility(findViewById<OrderResultAddressItemView>(ViewIds.pickup_address)),
                RxTextView.text(findViewById<OrderResultAddressItemView>(ViewIds.pickup_address).findViewById<TextView>(ViewIds.display_address)),
                RxTextView.text(findViewById<OrderResultAddressItemView>(ViewIds.pickup_address).findViewById<TextView>(ViewIds.display_address_detail)),
                RxView.visibility(findViewById<OrderResultAddressItemView>(ViewIds.pickup_address).findViewById<TextView>(ViewIds.display_address_detail)),
                RxTextView.text(findViewById<OrderResultAddressItemView>(ViewIds.pickup_address).findViewById<TextView>(ViewIds.arriving_request)),
                RxView.visibility(findViewById<OrderResultAddressItemView>(ViewIds.pickup_address).findViewById<TextView>(ViewIds.arriving_request)),
                RxView.visibility(findViewById<OrderResultAddressItemView>(ViewIds.pickup_address).findViewById<ImageView>(ViewIds.bottom_icon)),
                RxView.visibility(findViewById<OrderResultAddressItemView>(ViewIds.dropoff_address)),
                RxTextView.text(findViewById<OrderResultAddressItemView>(ViewIds.dropoff_address).findViewById<TextView>(ViewIds.display_address)),
                RxTextView.text(findViewById<OrderResultAddressItemView>(ViewIds.dropoff_address).findViewById<TextView>(ViewIds.display_address_detail)),
                RxView.visibility(findViewById<OrderResultAddressItemView>(ViewIds.dropoff_address).findViewById<TextView>(ViewIds.display_address_detail)))
    }

    /**
     * The wheelchair entry gets both a visibility and a text consumer, while its tap is wired
     * separately in setupViews.
     */
    private fun createCarTypeBinding(): CarTypeBinding {
        return CarTypeBinding(
                resourceProvider,
                RxTextView.text(findViewById<TextView>(ViewIds.car_type)),
                RxView.visibility(findViewById<TextView>(ViewIds.wheel_car_with_url)),
                RxTextView.text(findViewById<TextView>(ViewIds.wheel_car_with_url)))
    }

    /**
     * Images arrive through plain Consumers. The car image takes a drawable resource id, and the
     * company image takes a value that Glide loads, tied to this activity's lifecycle. textRes
     * takes a string resource id rather than text.
     */
    private fun createVehicleBinding(): VehicleBinding {
        return VehicleBinding(
                resourceProvider,
                RxView.visibility(findViewById<ImageView>(ViewIds.car_information_image)),
                Consumer { findViewById<ImageView>(ViewIds.car_information_image).setImageResource(it) },
                Consumer { Glide.with(this).load(it).into(findViewById<ImageView>(ViewIds.company_image)) },
                RxTextView.text(findViewById<TextView>(ViewIds.company_name)),
                RxView.visibility(findViewById<LinearLayout>(ViewIds.vehicle_layout)),
                RxView.visibility(findViewById<LinearLayout>(ViewIds.multiple_car_layout)),
                RxTextView.text(findViewById<TextView>(ViewIds.car_count)),
                RxTextView.textRes(findViewById<TextView>(ViewIds.vehicle_title)),
                RxView.visibility(findViewById<TextView>(ViewIds.vehicle_title)),
                RxTextView.text(findViewById<TextView>(ViewIds.vehicle_number)),
                RxView.visibility(findViewById<TextView>(ViewIds.vehicle_number)),
                RxView.visibility(findViewById<LinearLayout>(ViewIds.contact_layout)))
    }

    /**
     * Besides the cancel fee message and its info icon, this binding controls the visibility of
     * the driver message entry, the in-app cancel button, the divider and the phone entry, whose
     * taps are wired in setupViews.
     */
    private fun createCancelBinding(): CancelBinding {
        return CancelBinding(
                resourceProvider,
                analytics,
                RxView.visibility(findViewById<TextView>(ViewIds.message_cancel_fee)),
                RxTextView.text(findViewById<TextView>(ViewIds.message_cancel_fee)),
                RxView.visibility(findViewById<ImageView>(ViewIds.cancel_info_icon)),
                RxView.visibility(findViewById<OrderResultItem>(ViewIds.driver_message_view)),
                RxView.visibility(findViewById<Button>(ViewIds.cancel_order_by_app)),
                RxView.visibility(findViewById<LinearLayout>(ViewIds.view_divider)),
                RxView.visibility(findViewById<OrderResultItem>(ViewIds.phone_view)))
    }

    /**
     * get() resolves the first constructor argument from Koin by its declared type.
     */
    private fun createDateBinding(): DateBinding {
        return DateBinding(
                get(),
                RxTextView.text(findViewById<View>(ViewIds.date_layout).findViewById<TextView>(ViewIds.date_time)))
    }

    /**
     * The review deadline is formatted with DateFormatter and inserted into label_from_date. The
     * rating bar's value arrives through its own Consumer, separate from its visibility.
     */
    private fun createReviewBinding(): ReviewBinding {
        return ReviewBinding(
                RxView.visibility(findViewById<View>(ViewIds.driver_review_layout)),
                RxView.visibility(findViewById<LinearLayout>(ViewIds.accept_layout)),
                Consumer { findViewById<TextView>(ViewIds.review_dead_line).text = resourceProvider.getString(R.string.label_from_date, DateFormatter.formatDateTime(this@OrderResultActivity, it)) },
                RxView.visibility(findViewById<AppCompatRatingBar>(ViewIds.review_rating_bar)),
                Consumer { findViewById<AppCompatRatingBar>(ViewIds.review_rating_bar).rating = it },
                RxView.visibility(findViewById<TextView>(ViewIds.past_period)),
                RxView.visibility(findViewById<Button>(ViewIds.review_button)))
    }

    /**
     * The dropoff button's label is set through this binding, while its tap goes to
     * onShowDropoffClicked.
     */
    private fun createDropoffBinding(): DropoffBinding {
        return DropoffBinding(
                resourceProvider,
                analytics,
                RxView.visibility(findViewById<ConstraintLayout>(ViewIds.dropoff_bar_layout)),
                RxView.visibility(findViewById<LinearLayout>(ViewIds.dropoff_request_messages_layout)),
                RxView.visibility(findViewById<TextView>(ViewIds.ride_card_request_message)),
                RxTextView.text(findViewById<Button>(ViewIds.show_dropoff_button)))
    }

    /**
     * Arrival and booking times have their own sub-bindings. The header title's gravity is set
     * through a plain lambda rather than an RxBinding consumer.
     */
    private fun createArrivalBinding(): HeaderBinding {
        return HeaderBinding(
               resourceProvider,
                ArrivalTimeBinding(
                        RxView.visibility(findViewById<View>(ViewIds.arrival_time_layout)),
                        RxTextView.text(findViewById<TextView>(ViewIds.arrival_time_value))
                ),
                BookingTimeBinding(
                        this,
                        RxView.visibility(findViewById<View>(ViewIds.booking_time_layout)),
                        RxTextView.text(findViewById<TextView>(ViewIds.reservation_value)),
                ),
                RxTextView.textRes(findViewById<TextView>(ViewIds.header_title)),
                { findViewById<TextView>(ViewIds.header_title).gravity = it },
                RxView.visibility(findViewById<TextView>(ViewIds.header_message)),
                RxTextView.text(findViewById<TextView>(ViewIds.header_message)),
                RxView.visibility(findViewById<Button>(ViewIds.header_status_button)),
                RxView.visibility(findViewById<Button>(ViewIds.resettlement_button)))
    }

    private fun createNotificationBinding(): NotificationSettingBinding {
        return NotificationSettingBinding(
                RxView.visibility(findViewById<TextView>(ViewIds.notification_setting_layout)))
    }

    /**
     * The payment title uses textRes, and the payment icon takes a drawable resource id through a
     * Consumer.
     */
    private fun createPaymentBinding(): PaymentBinding {
        return PaymentBinding(
                resourceProvider,
                RxView.visibility(findViewById<View>(ViewIds.payment_layout)),
                RxTextView.textRes(findViewById<TextView>(ViewIds.payment_title)),
                Consumer { findViewById<ImageView>(ViewIds.payment_icon).setImageResource(it) },
                RxTextView.text(findViewById<TextView>(ViewIds.payment_name)),
                RxView.visibility(findViewById<LinearLayout>(ViewIds.payment_optional_layout)),
                RxView.visibility(findViewById<ImageView>(ViewIds.concur_image)),
                RxView.visibility(findViewById<ImageView>(ViewIds.business_image)),
                RxTextView.text(findViewById<TextView>(ViewIds.midnight_description)),
                RxView.visibility(findViewById<TextView>(ViewIds.midnight_description)),
                RxView.visibility(findViewById<TextView>(ViewIds.added_fare_description)),
                RxView.visibility(findViewById<TextView>(ViewIds.reflect_description)),
                RxView.visibility(findViewById<TextView>(ViewIds.fare_description)))
    }

    /**
     * Only the fare row also receives a color consumer for its amount text. Every other row gets
     * just visibility and text.
     */
    private fun createFareBinding(): FareBinding {
        return FareBinding(
                get(),
                RxView.visibility(findViewById<LinearLayout>(ViewIds.payment_detail_layout)),
                RxView.visibility(findViewById<OrderResultPaymentItemView>(ViewIds.fare_view)),
                RxTextView.text(findViewById<OrderResultPaymentItemView>(ViewIds.fare_view).findViewById<TextView>(ViewIds.amount_text)),
                RxTextView.color(findViewById<OrderResultPaymentItemView>(ViewIds.fare_view).findViewById<TextView>(ViewIds.amount_text)),
                RxView.visibility(findViewById<OrderResultPaymentItemView>(ViewIds.toll_view)),
                RxTextView.text(findViewById<OrderResultPaymentItemView>(ViewIds.toll_view).findViewById<TextView>(ViewIds.amount_text)),
                RxView.visibility(findViewById<OrderResultPaymentItemView>(ViewIds.priority_view)),
                RxTextView.text(findViewById<OrderResultPaymentItemView>(ViewIds.priority_view).findViewById<TextView>(ViewIds.amount_text)),
                RxView.visibility(findViewById<OrderResultPaymentItemView>(ViewIds.cancel_fee_view)),
                RxTextView.text(findViewById<OrderResultPaymentItemView>(ViewIds.cancel_fee_view).findViewById<TextView>(ViewIds.amount_text)),
                RxView.visibility(findViewById<OrderResultPaymentItemView>(ViewIds.vip_view)),
                RxTextView.text(findViewById<OrderResultPaymentItemView>(ViewIds.vip_view).findViewById<TextView>(ViewIds.amount_text)),
                RxView.visibility(findViewById<OrderResultPaymentItemView>(ViewIds.discount_view)),
                RxTextView.text(findViewById<OrderResultPaymentItemView>(ViewIds.discount_view).findViewById<TextView>(ViewIds.amount_text)),
                RxTextView.text(findViewById<TextView>(ViewIds.fare_amount)))
    }

    /**
     * The adapter is attached to the recycler view inside apply, and that same instance goes to
     * the binding, so the binding holds the adapter the list actually shows.
     */
    private fun createPreFixedFareBinding(): PreFixedFareBinding {
        return PreFixedFareBinding(
                get(),
                RxView.visibility(findViewById<RecyclerView>(ViewIds.pre_fixed_fare_payment_detail_recycler_view)),
                RxView.visibility(findViewById<TextView>(ViewIds.receipt_link)),
                PreFixedFareAdapter(this).apply {
                    findViewById<RecyclerView>(ViewIds.pre_fixed_fare_payment_detail_recycler_view).adapter = this
                })
    }

    private fun createReorderBinding(): ReorderBinding {
        return ReorderBinding(
                RxView.visibility(findViewById<View>(ViewIds.reorder_layout)))
    }

    /**
     * Each result channel is a DialogResultViewModel keyed by the same string as the tag its
     * dialog is shown under.
     */
    private fun observeCancelDialogs() {
        ViewModelProvider(this).get(TAG_CANCEL_ORDER_DIALOG, DialogResultViewModel::class.java)
                .result().observe(this, Observer {
                    // All three cancel confirmations share TAG_CANCEL_ORDER_DIALOG, so a positive
                    // answer to any of them cancels the order. Negative or null results do
                    // nothing.
                    when (it?.button) {
                        DialogResultViewModel.Button.POSITIVE -> viewModel.cancelOrder()
                        else -> {}
                    }
                })
        // Any result from the booking-cancelled message reloads the order, whatever button it
        // carries.
        ViewModelProvider(this).get(TAG_CANCEL_BOOKING, DialogResultViewModel::class.java)
                .result().observe(this, Observer {
                    refreshOrder()
                })
        ViewModelProvider(this).get(TAG_DRIVER_REVIEW, DialogResultViewModel::class.java)
                .result().observe(this, Observer {
                    if (it?.button == DialogResultViewModel.Button.POSITIVE) {
                        // The rating defaults to 3 when the result has no data or no rating extra.
                        // For example, data carrying rating 5 sends 5.
                        val rating = it.data?.getIntExtra("rating", 3) ?: 3
                        viewModel.sendDriverReview(rating)
                        analytics.track(AnalyticsEvent.CREW_EVALUATION_ASSESS)
                    }
                })
    }

    private fun observeDialogEvents() {
        viewModel.run {
            cancelNoFeeDialogEvent().observe(this@OrderResultActivity, Observer {
                AlertDialogBuilder().run {
                    title(getString(R.string.dialog_title_confirm_cancel_immediate))
                    message(getString(R.string.dialog_message_confirm_cancel_no_fee))
                    negativeButton(getString(R.string.dialog_no))
                    positiveButton(getString(R.string.dialog_ok))
                    show(supportFragmentManager, TAG_CANCEL_ORDER_DIALOG)
                }
            })
            // Same title, buttons and tag as the no-fee dialog; only the message differs.
            cancelWithFeeDialogEvent().observe(this@OrderResultActivity, Observer {
                AlertDialogBuilder().run {
                    title(getString(R.string.dialog_title_confirm_cancel_immediate))
                    message(getString(R.string.dialog_message_confirm_cancel_with_fee))
                    negativeButton(getString(R.string.dialog_no))
                    positiveButton(getString(R.string.dialog_ok))
                    show(supportFragmentManager, TAG_CANCEL_ORDER_DIALOG)
                }
            })
            // The emitted fee value is formatted into the message, and a null value shows no
            // dialog.
            priorityCancelWithFeeDialogEvent().observe(this@OrderResultActivity, Observer {
                it?.let {
                    AlertDialogBuilder().run {
                        title(getString(R.string.dialog_title_confirm_cancel_immediate))
                        message(getString(R.string.dialog_message_confirm_priority_cancel_with_fee, it))
                        negativeButton(getString(R.string.dialog_no))
                        positiveButton(getString(R.string.dialog_ok))
                        show(supportFragmentManager, TAG_CANCEL_ORDER_DIALOG)
                    }
                }
            })
            // Shown with a null tag, so no result channel in observeCancelDialogs listens to it.
            bookingCancelDialogEvent().observe(this@OrderResultActivity, Observer {
                CancelInfoDialogFragment.newInstance().show(supportFragmentManager, null)
            })
            bookingCancelledEvent().observe(this@OrderResultActivity, Observer {
                AlertDialogBuilder().run {
                    message(getString(R.string.message_cancel_booking_success))
                    show(supportFragmentManager, TAG_CANCEL_BOOKING)
                }
            })
            // Null errors are skipped.
            errorEvent().observe(this@OrderResultActivity, Observer {
                it?.let { showError(it) }
            })
            // Null info shows nothing.
            companyInfoEvent().observe(this@OrderResultActivity, Observer {
                it?.let {
                    CompanyInfoDialogFragment.newInstance(it, isCompanyInfoAvailable())
                            .show(supportFragmentManager, null)
                }
            })
            // The impression is tracked each time the dialog is shown. The assess event is tracked
            // in observeCancelDialogs, and only on a positive result.
            driverReviewEvent().observe(this@OrderResultActivity, Observer {
                DriverReviewDialogFragment()
                        .show(supportFragmentManager, TAG_DRIVER_REVIEW)
                analytics.track(AnalyticsEvent.CREW_EVALUATION_IMPS)
            })

            // The shown event is logged before the dialog appears, and null assignments are
            // skipped.
            taxiDecidedEvent().observe(this@OrderResultActivity, Observer {
                it?.let { orderAssignment ->
                    analytics.log(CustomEvent.TaxiDecidedShown)
                    TaxiDecidedDialogFragment.newInstance(orderAssignment)
                            .show(supportFragmentManager, TAG_TAXI_DECIDED_DIALOG)
                }
            })
            // The map receives the order id only when it differs from the last one, not on every
            // emission.
            Transformations.distinctUntilChanged(orderIdForMap()).observe(this@OrderResultActivity, Observer {
                mapViewModel.setOrderId(it)
            })
        }
    }

    /**
     * A driver message becomes a dialog only when it has reply options, and a null message text is
     * shown as empty. The message and reply dialogs share one fragment tag.
     */
    private fun observeStatusMessage() {
        viewModel.driverMessageEvent().observe(this, Observer {
            it?.let { datum ->
                if (datum.replyOptions != null) {
                    DriverMessageDialogFragment.newInstance(
                            datum.message ?: "",
                            datum.orderId,
                            datum.driverName,
                            datum.driverImageUrl,
                            datum.receivedAt,
                            datum.replyOptions
                    ).show(supportFragmentManager, TAG_DRIVER_MESSAGE_DIALOG)
                }
            }
        })
        // The impression is tracked only when a reply dialog is actually shown.
        viewModel.driverReplyEvent().observe(this, Observer {
            it?.let {
                DriverReplyDialogFragment.newInstance(
                        it.orderId,
                        it.driverName,
                        it.driverImageUrl,
                        it.receivedAt).show(supportFragmentManager, TAG_DRIVER_MESSAGE_DIALOG)
                analytics.track(AnalyticsEvent.MESSAGE_DIALOGUE_IMP)
            }
        })
    }

    /**
     * Each emitted text adds a new notification view through showGoAppNotification.
     */
    private fun observeMessageDialogs() {
        viewModel.goAppNotificationEvent().observe(this, Observer {
            showGoAppNotification(it)
        })
    }

    /**
     * The change is applied to the view model first, then a refresh is requested; null changes are
     * ignored.
     */
    private fun observeOrderEvents() {
        ViewModelProvider(this).get(OrderChangeViewModel::class.java).change().observe(this, Observer {
            it?.let {
                viewModel.applyOrderChange(it)
                refreshOrder()
            }
        })
    }

    /**
     * The loading overlay is shown over order_result_layout and hidden on the matching event.
     */
    private fun observeErrorEvents() {
        viewModel.run {
            showLoadingEvent().observe(this@OrderResultActivity, Observer { showLoading(R.id.order_result_layout) })
            hideLoadingEvent().observe(this@OrderResultActivity, Observer { hideLoading() })
        }
    }

    /**
     * A ready map triggers a fresh load of the order.
     */
    private fun observeMapReady() {
        mapViewModel.mapReadyEvent().observe(this, Observer {
            viewModel.refresh()
        })
    }

    /**
     * distinctUntilChanged drops a value equal to the previous one, so the map is updated only
     * when the route or marker changes. Null values are skipped.
     */
    private fun observeMapData() {
        viewModel.run {
            val routeLiveData = Transformations.distinctUntilChanged(mapRoute())
            routeLiveData.observe(this@OrderResultActivity, Observer {
                it?.let { mapViewModel.updateRoute(it) }
            })
            val driverStateLiveData = Transformations.distinctUntilChanged(mapMarker())
            driverStateLiveData.observe(this@OrderResultActivity, Observer {
                it?.let { mapViewModel.updateMarker(it) }
            })
        }
    }

    /**
     * Logs one impression per emission for the listed statuses, including repeats of the same
     * status. Any other status, or null, logs nothing.
     */
    private fun observeStatusChanges() {
        viewModel.orderStatus().observe(this, Observer {
            when (it) {
                is OrderStatus.CancelComplete -> {
                    analytics.track(AnalyticsEvent.ORDERDESC_CANCELCOMPLETE_IMP)
                }
                is OrderStatus.DispatchFailed -> {
                    analytics.track(AnalyticsEvent.ORDERDESC_DISPATCHFAILED_IMP)
                }
                is OrderStatus.Wallet -> {
                    analytics.track(AnalyticsEvent.ORDERDESC_WALLET_IMP)
                }
                is OrderStatus.DispatchDelayed -> {
                    analytics.track(AnalyticsEvent.ORDERDESC_DISPATCHDELAYED_IMP)
                }
                is OrderStatus.Repayment -> {
                    analytics.track(AnalyticsEvent.ORDERDESC_REPAYMENT_IMP)
                }
                is OrderStatus.Booking -> {
                    analytics.track(AnalyticsEvent.ORDERDESC_BOOKING_IMP)
                }
                is OrderStatus.Dispatching -> {
                    analytics.track(AnalyticsEvent.ORDERDESC_DISPATCHING_IMP)
                }
                is OrderStatus.DispatchSoon -> {
                    analytics.track(AnalyticsEvent.ORDERDESC_DISPATCHSOON_IMP)
                }
                is OrderStatus.DispatchComplete -> {
                    analytics.track(AnalyticsEvent.ORDERDESC_DISPATCHCOMPLETE_IMP)
                }
                is OrderStatus.DriverCancel -> {
                    analytics.track(AnalyticsEvent.ORDERDESC_DRIVERCANCEL_IMP)
                }
            }
        })
    }

    /**
     * Progress counterpart of observeErrorEvents, using showProgress and hideProgress instead of
     * the loading overlay.
     */
    private fun observeAlerts() {
        viewModel.run {
            showProgressEvent().observe(this@OrderResultActivity, Observer { showProgress() })
            hideProgressEvent().observe(this@OrderResultActivity, Observer { hideProgress() })
        }
    }

    /**
     * Created on first use, which is a tap on a go-app notification view.
     */
    private val activityHelper: TrackingHelper by lazy {
        TrackingHelper(this)
    }

    /**
     * Screen-change callbacks handed to the view model in bindViewModel. As a property, it is
     * initialised at construction, so it exists before onCreate passes it on.
     */
    private val navigationHandler = object : OrderResultNavigator {
        override fun showDropoffDisplay(status: DropoffBarStatus.Dropoff) {
            startActivity(DropoffDisplayActivity.createIntent(this@OrderResultActivity, status.orderId))
        }

        override fun showRideTicket(status: DropoffBarStatus.RideTicket) {
            startActivity(RideTicketActivity.createIntent(this@OrderResultActivity, status.orderId))
        }

        override fun showReview(orderId: GraphqlId, comment: Int, rating: Int) {
            val intent = ReviewOrderActivity.createIntent(this@OrderResultActivity, orderId, comment, rating)
            startActivity(intent)
        }

        // The tap is tracked first. The screen is started for a result so that a completed
        // resettlement reloads through onActivityResult.
        override fun showResettlement(resettlementInfo: Resettlement) {
            analytics.track(AnalyticsEvent.ORDERDESC_REPAYMENT_TAP)
            val intent = ResettlementActivity.createIntent(this@OrderResultActivity, resettlementInfo)
            startActivityForResult(intent, REQUEST_CODE_RESETTLEMENT)
        }

        override fun openUrl(url: String) {
            startActivity(ActivityHelper(this@OrderResultActivity).web(url).createIntent())
        }

        override fun showInquiry() {
            startActivity(ActivityHelper(this@OrderResultActivity).inquiry().build())
        }

        override fun showHelp() {
            startActivity(ActivityHelper(this@OrderResultActivity).help().build())
        }

        override fun showFavoriteRegistration(address: Address) {
            startActivity(FavoriteActivity.createIntent(this@OrderResultActivity, address))
        }

        // The flags open the system settings in a new task, kept out of history and recents. If no
        // activity can handle the intent, the error is only logged.
        override fun openNotificationSettings() {
            val intent = IntentUtils.createNotificationSettingsIntent(this@OrderResultActivity)
            intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Timber.e(e)
            }
        }

        override fun showOrderDetail(orderDetailParams: OrderDetailParams) {
            startActivity(OrderDetailActivity.createIntent(this@OrderResultActivity, orderDetailParams))
        }

        override fun showDriverMessage(orderId: GraphqlId) {
            startActivity(DriverMessageActivity.createIntent(this@OrderResultActivity, orderId))
        }
    }

    /**
     * The extra keys must match between createIntent and the lazy properties. The tags double as
     * DialogResultViewModel keys.
     */
    companion object {
        private const val KEY_ORDER_ID = "key_order_Id"
        private const val KEY_ROUTER = "key_order_result_route"
        private const val KEY_DELETE_NOTIFICATION_ID = "key_delete_notification_id"
        private const val KEY_PUSH_DATA = "key_push_data"
        private const val TAG_CANCEL_ORDER_DIALOG = "tag_cancel_order"
        private const val TAG_CANCEL_BOOKING = "tag_booking_cancel_order"
        private const val TAG_DRIVER_REVIEW = "tag_driver_review"
        private const val TAG_DRIVER_MESSAGE_DIALOG = "tag_driver_message"
        private const val TAG_TAXI_DECIDED_DIALOG = "tag_taxi_decided_dialog"
        private const val REQUEST_CODE_RESETTLEMENT = 10

        @JvmOverloads
        fun createIntent(context: Context, orderId: String, router: OrderKind, deleteNotificationId: Int? = null, pushData: RemoteMessageParser? = null): Intent {
            val intent = Intent(context, OrderResultActivity::class.java)
            intent.putExtra(KEY_ORDER_ID, orderId)
            intent.putExtra(KEY_ROUTER, router)
            intent.putExtra(KEY_DELETE_NOTIFICATION_ID, deleteNotificationId)
            intent.putExtra(KEY_PUSH_DATA, pushData)
            return intent
        }
    }
}
