/*
 * Drives the screen for a single order in progress: a short cancel countdown, then a searching
 * panel, then a success or failure outcome, while a map fragment shows pickup and destination. The
 * screen starts from one of two intent extras. An OrderParameter starts a new order. A
 * FindingOrderParameter resumes tracking an order already known by id. initialize builds Rx view
 * consumers into Bindings and then observes the view model's events; each event either switches
 * panels through applyState, opens another screen, or finishes with a numeric result code. Dialog
 * view models report user choices back, and these become analytics events and view-model calls.
 */
package jp.co.bellavex.elrirel.activity.v4.order.processing

import app.order.model.DestinationType
import jp.co.bellavex.elrirel.activity.orderdetail.OrderResultActivity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import app.analytics.AnalyticsEvent
import app.analytics.EventTracker as AnalyticsTracker
import base.core.common.lib.analytics.event.param.FeeMessage
import base.core.common.lib.analytics.event.param.OrderActionType
import base.core.common.lib.analytics.event.payload.ActionEvent
import base.core.common.lib.analytics.event.payload.ErrorEvent
import base.core.common.lib.app.order.OrderParameter
import app.image.ResourceProvider
import base.core.common.lib.app.util.timer.FadeOptions
import base.core.common.lib.domain.fee.cancellation.CancellationFeeInfo
import jp.co.elrirel.brooklyn.repository.model.Location
import com.google.android.m4b.maps.model.LatLng
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import jp.co.elrirel.brooklyn.repository.api.v4.graphql.exception.ApiException
import jp.co.elrirel.brooklyn.repository.api.v4.graphql.exception.OrderNotFoundException
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.order.detail.OrderDetailActivity
import jp.co.bellavex.elrirel.activity.v4.main.MainActivity
import jp.co.bellavex.elrirel.activity.v4.order.processing.binding.CancelCountDownBinding
import jp.co.bellavex.elrirel.activity.v4.order.processing.binding.ConfirmCancellationFeeBinding
import jp.co.bellavex.elrirel.activity.v4.order.processing.binding.NetworkStatusBinding
import jp.co.bellavex.elrirel.activity.v4.order.processing.binding.OrderStatusBinding
import jp.co.bellavex.elrirel.activity.v4.order.processing.binding.PriorityRetryBinding
import jp.co.bellavex.elrirel.activity.v4.order.processing.map.MapViewModel
import jp.co.bellavex.elrirel.activity.v4.order.processing.map.OrderProcessingMapFragment
import jp.co.bellavex.elrirel.databinding.ActivityV4OrderProcessingBinding
import jp.co.bellavex.elrirel.extensions.showThrowableDialog
import jp.co.bellavex.elrirel.fragment.LoadingFailedFragment
import jp.co.bellavex.elrirel.fragment.OrderFailureDialogFragment
import jp.co.bellavex.elrirel.fragment.dialog.event.error.ErrorDialogViewModel
import jp.co.bellavex.elrirel.helper.NetworkStateObserver
import jp.co.bellavex.elrirel.view.CountdownView
import jp.co.bellavex.elrirel.viewmodel.CancelDialogViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.androidx.viewmodel.scope.emptyState
import java.io.IOException
import java.io.Serializable
import java.util.HashMap
import timber.log.Timber

class OrderProcessingActivity: AppCompatActivity() {
    companion object {
        /**
         * Extra holding the OrderParameter from createOrderIntent; isPriorityLazy checks for this
         * key before the finding-order key.
         */
        private const val KEY_ORDER_PARAMETER = "key_order_parameter"
        /**
         * Extra holding the FindingOrderParameter from createFindingOrderIntent.
         */
        private const val KEY_FINDING_ORDER_PARAMETER = "key_finding_order_parameter"
        /**
         * Key under which a timed-out OrderParameter is sent back to the caller with result code 4
         * or 5.
         */
        private const val KEY_RESULT_ORDER_PARAMETER = "key_result_order_parameter"
        /** The order result screen, not in this branch's build yet. */
        const val KEY_ORDER_ID = "key-order-id"

        /**
         * Builds the intent for a new order; the parameter travels as a Serializable extra and is
         * read back lazily by orderParameterLazy.
         */
        fun createOrderIntent(context: Context, orderParameter: OrderParameter): Intent {
            return Intent(context, OrderProcessingActivity::class.java).apply {
                putExtra(KEY_ORDER_PARAMETER, orderParameter)
            }
        }

        /**
         * Builds the intent for tracking an existing order by id. confirmed later becomes
         * isPriority for this path, and a null dropoff makes the map only center on pickup.
         */
        fun createFindingOrderIntent(
            context: Context,
            orderId: String,
            confirmed: Boolean,
            pickup: Location,
            dropoff: Location?
        ): Intent {
            return Intent(context, OrderProcessingActivity::class.java).apply {
                putExtra(
                    KEY_FINDING_ORDER_PARAMETER,
                    FindingOrderParameter(
                        orderId,
                        confirmed,
                        pickup,
                        dropoff
                    )
                )
            }
        }
    }

    /**
     * Serializable so it can be stored as an intent extra; built only by createFindingOrderIntent.
     */
    private class FindingOrderParameter(
        val orderId: String,
        val confirmed: Boolean,
        val pickup: Location,
        val dropoff: Location?
    ): Serializable

    /**
     * Groups the Rx consumers that show* methods push values into; built once in initialize, so
     * every state method needs initialize to have run first.
     */
    private class Bindings(
        val confirmCancellationFeeBinding: ConfirmCancellationFeeBinding,
        val cancelCountDown: CancelCountDownBinding,
        val orderProcessingStatus: OrderStatusBinding,
        val priorityImmediateRetry: PriorityRetryBinding,
        val networkStatusBinding: NetworkStatusBinding
    )

    /**
     * Resolves string resources for error events and formats the fee text; also handed to
     * CancelCountDownBinding.
     */
    private val settings: ResourceProvider by inject()

    private val tracker: AnalyticsTracker by inject()

    private val processingHelper: ProcessingHelper by inject()

    /**
     * Supplies fee and reservationFee, which are inserted into the fee description in
     * showSearchingState.
     */
    private val feeInfo: CancellationFeeInfo by inject()

    private val viewModel: OrderProcessingViewModel by viewModel(state = emptyState())

    /**
     * Lazy because the intent is not available when the activity object is constructed; null when
     * the screen was started through createFindingOrderIntent.
     */
    private val orderParameterLazy: OrderParameter? by lazy {
        intent.getSerializableExtra(KEY_ORDER_PARAMETER) as OrderParameter?
    }

    private val orderParameter: OrderParameter?
        get() = orderParameterLazy

    private val findingOrderLazy: FindingOrderParameter? by lazy {
        intent.getSerializableExtra(KEY_FINDING_ORDER_PARAMETER) as FindingOrderParameter?
    }

    private val findingOrder: FindingOrderParameter?
        get() = findingOrderLazy

    /**
     * The source is chosen by which extra is present. With an OrderParameter it is isPriority.
     * With a finding order it is confirmed, e.g. confirmed = true gives true. With neither extra
     * it is false.
     */
    private val isPriorityLazy: Boolean by lazy {
        if (intent.hasExtra(KEY_ORDER_PARAMETER)) {
            orderParameter?.isPriority ?: false
        } else if (intent.hasExtra(KEY_FINDING_ORDER_PARAMETER)) {
            findingOrder?.confirmed ?: false
        } else {
            false
        }
    }

    private val isPriority: Boolean
        get() = isPriorityLazy

    /**
     * Assigned in initialize after setContentView and before any observer or state method can read
     * it.
     */
    private lateinit var bindings: Bindings
    /**
     * Assigned in initialize just before mapReady is observed, so drawRoute and onRouteChanged can
     * rely on it.
     */
    private lateinit var mapViewModel: MapViewModel

    /**
     * True only for an OrderParameter with offeredOnly set and isPriority unset; a null parameter
     * gives false, since null == true and null == false are both false.
     */
    private val routeOfferedOnly: Boolean
        get() = orderParameter?.offeredOnly == true && orderParameter?.isPriority == false

    /**
     * The countdown is set to 3000 ms in initialize; finishing without a cancel starts the order,
     * and each tick moves the progress shown by the cancel panel.
     */
    private val countdownListener = object : CountdownView.CountdownListener {
        override fun onFinish() {
            Timber.d("onFinished")
            viewModel.startOrder()
        }

        override fun onCancel() {
            Timber.d("onCanceled")
        }

        override fun onTick(ticks: Int) {
            Timber.d("onTick:$ticks")
            updateCountdownProgress(ticks)
        }

        override fun onStart() {
            Timber.d("onStart")
        }
    }

    private fun updateCountdownProgress(progress: Int) {
        bindings.cancelCountDown.progress.accept(progress)
    }

    /**
     * Only the three listed states change the panels; any other state leaves the views as they
     * are.
     */
    private fun applyState(state: OrderProcessingViewModel.State) {
        when (state) {
            OrderProcessingViewModel.State.CANCEL_COUNT_DOWN -> showCancelCountDownState()
            OrderProcessingViewModel.State.ORDER_PROCESSING -> showOrderProcessingState()
            OrderProcessingViewModel.State.COMPLETED -> showCompletedState()
            else -> Unit
        }
    }

    /**
     * Runs on every mapReady emission. It prefers the route from an OrderParameter and falls back
     * to the finding order's pickup and dropoff. With neither, the map is left untouched.
     */
    private fun drawRoute() {
        val offerRoute = orderParameter?.route
        if (offerRoute != null) {
            val start = LatLng(
                offerRoute.pickup.latitude,
                offerRoute.pickup.longitude
            )
            val end = offerRoute.destination?.let {
                LatLng(it.latitude, it.longitude)
            }
            onRouteChanged(start, end)
        } else {
            val finding = findingOrder
            if (finding != null) {
                val start = LatLng(finding.pickup.latitude, finding.pickup.longitude)
                val end = finding.dropoff?.let {
                    LatLng(it.latitude, it.longitude)
                }
                onRouteChanged(start, end)
            }
        }
    }

    /**
     * The banner shows for every state other than AVAILABLE, so unknown or transitional states
     * also show it.
     */
    private fun updateNetworkStatus(networkState: NetworkStateObserver.NetworkState) {
        bindings.networkStatusBinding.visible.accept(networkState != NetworkStateObserver.NetworkState.AVAILABLE)
    }

    /**
     * The fee panel is shown without its fee description, because no fee text has been set yet at
     * this stage.
     */
    private fun showCancelCountDownState() {
        bindings.cancelCountDown.visible.accept(true)

        bindings.confirmCancellationFeeBinding.visible.accept(true)

        bindings.confirmCancellationFeeBinding.feeDescVisible.accept(false)

        // isBooking picks the confirming wording for priority orders and the searching wording
        // otherwise.
        if (isBooking()) {
            bindings.confirmCancellationFeeBinding.messageRes.accept(R.string.message_about_cancel_when_started_confirming)
        } else {
            bindings.confirmCancellationFeeBinding.messageRes.accept(R.string.message_about_cancel_when_start_searching)
        }
        bindings.confirmCancellationFeeBinding.noticeRes.accept(R.string.message_about_time_when_searching_taxi)

        // Runs the lambda given to CancelCountDownBinding in initialize, which starts
        // countdownView.
        bindings.cancelCountDown.startCountDown()

        bindings.orderProcessingStatus.panelVisible.accept(false)
        bindings.orderProcessingStatus.animationVisible.accept(false)

        // These lines must come after the earlier accepts: for offered-only routes they override
        // the fee panel back to hidden and show the retry layout instead.
        if (routeOfferedOnly) {
            bindings.priorityImmediateRetry.visible.accept(true)
            bindings.confirmCancellationFeeBinding.visible.accept(false)
        }
    }

    private fun showOrderProcessingState() {
        // Hides the retry layout that showCancelCountDownState showed for offered-only routes,
        // then switches to the searching panels.
        if (routeOfferedOnly) {
            bindings.priorityImmediateRetry.visible.accept(false)
        }
        showSearchingState()
    }

    /**
     * Replaces the tracking animation with the success icon; the status text follows the same
     * booking and order split as the other states.
     */
    private fun showCompletedState() {
        bindings.confirmCancellationFeeBinding.visible.accept(false)
        bindings.orderProcessingStatus.animationVisible.accept(false)
        bindings.orderProcessingStatus.successVisible.accept(true)
        bindings.orderProcessingStatus.statusTextRes.accept(
            if (isBooking()) R.string.booking_success else R.string.order_success
        )
    }

    /**
     * Called from onCreate after setContentView, because every findCachedViewById lookup needs the
     * inflated layout. Bindings must exist before any state is applied, and showSearchingState may
     * run directly further down. The view model is set up next, and only a view model that has not
     * started yet is told to begin.
     */
    private fun initialize() {
        bindings = Bindings(
            ConfirmCancellationFeeBinding(
                RxView.visibility(findCachedViewById(R.id.confirm_cancellation_fee_layout) as View),
                RxView.visibility(findCachedViewById(R.id.cancellation_fee_desc) as TextView),
                RxTextView.text(findCachedViewById(R.id.cancellation_fee_desc) as TextView),
                RxTextView.textRes(findCachedViewById(R.id.message_when_searching_taxi) as TextView),
                RxTextView.textRes(findCachedViewById(R.id.notice_cancellation_fee_before_order) as TextView),
            ),
            CancelCountDownBinding(
                {
                    // Invoked through cancelCountDown.startCountDown from
                    // showCancelCountDownState.
                    countdownView.start()
                },
                settings,
                RxView.visibility(findCachedViewById(R.id.cancel_count_down_panel) as View),
                RxView.visibility(findCachedViewById(R.id.order_cancel_remaining_text) as TextView, View.INVISIBLE),
                RxTextView.text(findCachedViewById(R.id.order_cancel_remaining_text) as TextView)
            ),
            OrderStatusBinding(
                RxView.visibility(findCachedViewById(R.id.reply_polling_panel) as View, View.INVISIBLE),
                RxTextView.textRes(findCachedViewById(R.id.order_status_text) as TextView),
                RxView.visibility(findCachedViewById(R.id.animation_icon) as ImageView, View.INVISIBLE),
                RxView.visibility(findCachedViewById(R.id.success_icon) as ImageView, View.INVISIBLE)
            ),
            PriorityRetryBinding(
                RxView.visibility(findCachedViewById(R.id.priority_immediate_retry_layout) as View)
            ),
            NetworkStatusBinding(
                RxView.visibility(findCachedViewById(R.id.text_network_status) as TextView)
            )
        )
        // Three-second cancel window; tapping the countdown is routed to the view model instead of
        // handled here.
        countdownView.run {
            setDuration(3000L)
            setOnCountdownListener(countdownListener)
            // Besides its first call, the listener forwards the tap to
            // viewModel.onCountdownClicked.
            val clickListener = View.OnClickListener { view ->
                io.karte.android.visualtracking.b.g_2.a(
                    "android.view.View\$OnClickListener#onClick",
                    arrayOf<Any>(view)
                )
                viewModel.onCountdownClicked()
            }
            setOnClickListener(clickListener)
        }
        // Starts the searching animation now, but animation_icon stays hidden until a state makes
        // it visible.
        startTrackingAnimation()
        run {
            // mapViewModel is assigned before observing, because the Observer calls drawRoute, and
            // drawRoute reaches mapViewModel through onRouteChanged.
            val vm = ViewModelProvider(this).get(MapViewModel::class.java)
            mapViewModel = vm
            vm.mapReady.observe(this, Observer {
                drawRoute()
            })
        }
        observeDialogs()
        observeOrderProcessing()
        observeNetwork()

        // Values handed to setup: order is null on the finding-order path, the payment flag
        // defaults to false, and requestId exists only for priority-immediate conditions.
        val order = orderParameter
        val checkPayment = orderParameter?.isPayment ?: false
        val requestId = orderParameter?.condition?.priorityImmediate?.requestId
        viewModel.setup(order, checkPayment, requestId, isBooking())

        // When the view model reports it has already started, the launch logic is skipped and only
        // the helper is attached below.
        if (!viewModel.isStarted()) {
            if (orderParameter != null) {
                // Offered-only routes skip the cancel countdown and start ordering at once. Every
                // other new order gets the countdown first.
                if (routeOfferedOnly) {
                    viewModel.startOrder()
                } else {
                    viewModel.startCancelCountDown()
                }
                // The early return keeps attach from running twice on this path; the call at the
                // end covers the finding-order and already-started cases.
                processingHelper.attach(orderParameter, this, viewModel.events)
                return
            } else {
                val finding = findingOrder
                if (finding != null) {
                    // A finding order goes straight to the searching panels and starts tracking by
                    // id with a 300 ms fade.
                    showSearchingState()
                    viewModel.startFindingOrder(finding.orderId, FadeOptions(300L))
                }
            }
        }

        processingHelper.attach(orderParameter, this, viewModel.events)
    }

    private fun startTrackingAnimation() {
        // create may return null, in which case the icon gets no drawable and the safe call skips
        // start.
        val drawable = AnimatedVectorDrawableCompat.create(this, R.drawable.order_tracking_animated)
        (findCachedViewById(R.id.animation_icon) as ImageView).setImageDrawable(drawable)
        drawable?.start()
    }

    private fun observeNetwork() {
        // Registered as a lifecycle observer, and its state LiveData drives the offline banner
        // through updateNetworkStatus.
        val networkObserver = NetworkStateObserver(this)
        networkObserver.state.observe(this, Observer {
            updateNetworkStatus(it)
        })
        lifecycle.addObserver(networkObserver)
    }

    private fun observeDialogs() {
        // The key "tag_error_dialog" matches the tag passed to showThrowableDialog in orderFailed;
        // dismissing that dialog finishes this screen.
        ViewModelProvider(this).get("tag_error_dialog", ErrorDialogViewModel::class.java)
            .dismissEvent.observe(this, Observer {
                tracker.track(AnalyticsEvent.ORDER_FAILED_CHANGE)
                backToMain()
            })
        ViewModelProvider(this).get(CancelDialogViewModel::class.java).let { cancelDialog ->
            cancelDialog.action.observe(this, Observer { action ->
                action?.run {
                    when (this) {
                        // Logs the cancel with volume and pickup position when an OrderParameter
                        // exists, otherwise with the type only, then opens MainActivity without
                        // finishing this activity.
                        CancelDialogViewModel.Action.CANCEL -> {
                            tracker.track(AnalyticsEvent.ORDER_FAILED_CHANGE)
                            val parameter = orderParameter
                            if (parameter != null) {
                                tracker.track(
                                    ActionEvent.OrderAction(
                                        type = OrderActionType.CANCEL_ORDER,
                                        volume = parameter.condition.volume,
                                        latitude = parameter.route.pickup.latitude,
                                        longitude = parameter.route.pickup.longitude,
                                        isPriority = parameter.isPriority,
                                        offeredOnly = parameter.offeredOnly
                                    )
                                )
                            } else {
                                tracker.track(
                                    ActionEvent.OrderAction(
                                        type = OrderActionType.CANCEL_ORDER
                                    )
                                )
                            }
                            MainActivity.start(this@OrderProcessingActivity)
                        }
                        // Returning to order detail simply finishes this screen.
                        CancelDialogViewModel.Action.ORDER_DETAIL_RETURN -> {
                            tracker.track(AnalyticsEvent.ORDER_FAILED_CHANGE)
                            backToMain()
                        }
                        else -> Unit
                    }
                }
            })
        }
        // Each reorder choice is tracked and then handed to the matching view-model method; the
        // view model's later events decide where the screen goes.
        ViewModelProvider(this).get(ReorderDialogViewModel::class.java).let { reOrderDialog ->
            reOrderDialog.action.observe(this, Observer { action ->
                action?.run {
                    when (this) {
                        ReorderDialogViewModel.Action.RE_ORDER -> {
                            tracker.track(AnalyticsEvent.DISPATCH_FAILED_REORDER)
                            tracker.track(ActionEvent.OrderAction(type = OrderActionType.REORDER))
                            viewModel.reorder()
                        }
                        ReorderDialogViewModel.Action.CHANGE_COMPANY -> {
                            tracker.track(AnalyticsEvent.DISPATCH_FAILED_CHANGE_COMPANY)
                            tracker.track(ActionEvent.OrderAction(type = OrderActionType.CHANGE_COMPANY))
                            viewModel.changeCompany()
                        }
                        // trackCancelFailed picks the failure event by order type before the
                        // detailed cancel action is logged and the order is cancelled.
                        ReorderDialogViewModel.Action.CANCEL -> {
                            trackCancelFailed()
                            val parameter = orderParameter
                            if (parameter != null) {
                                tracker.track(
                                    ActionEvent.OrderAction(
                                        type = OrderActionType.CANCEL_ORDER,
                                        volume = parameter.condition.volume,
                                        latitude = parameter.route.pickup.latitude,
                                        longitude = parameter.route.pickup.longitude,
                                        isPriority = parameter.isPriority,
                                        offeredOnly = parameter.offeredOnly
                                    )
                                )
                            } else {
                                tracker.track(
                                    ActionEvent.OrderAction(
                                        type = OrderActionType.CANCEL_ORDER
                                    )
                                )
                            }
                            viewModel.cancelOrder()
                        }
                        ReorderDialogViewModel.Action.CHANGE_ORDER_CONDITIONS -> {
                            trackChangeFailed()
                            tracker.track(ActionEvent.OrderAction(type = OrderActionType.CHANGE_ORDER))
                            viewModel.changeOrderConditions()
                        }
                        ReorderDialogViewModel.Action.CHANGE_RECOMMEND_COMPANY -> {
                            tracker.track(ActionEvent.OrderAction(type = OrderActionType.CHANGE_RECOMMEND))
                            viewModel.changeRecommendCompany()
                        }
                        else -> Unit
                    }
                }
            })
        }
    }

    /**
     * Every observer is bound to this activity's lifecycle, so events reach it only while the
     * activity is at least started.
     */
    private fun observeOrderProcessing() {
        viewModel.events.apply {
            state.observe(this@OrderProcessingActivity, Observer {
                // A null state is ignored instead of being mapped to a panel.
                applyState(it?: return@Observer)
            })

            // A null value is ignored; otherwise the result screen opens and this activity
            // finishes so it is not left in the back stack.
            orderCompleted.observe(this@OrderProcessingActivity, Observer {
                val intent = OrderResultActivity.createIntent(
                    this@OrderProcessingActivity,
                    it ?: return@Observer,
                    DestinationType.ORDER
                )
                startActivity(intent)
                finish()
            })

            // A cancel that arrives during the countdown counts as a cancel before search and
            // stops the countdown animation; in every case the screen finishes.
            cancelled.observe(this@OrderProcessingActivity, object : Observer<Unit> {
                override fun onChanged(t: Unit) {
                    if (state.value == OrderProcessingViewModel.State.CANCEL_COUNT_DOWN) {
                        trackCancelBeforeSearch()
                        countdownView.run {
                            cancelAnimation()
                        }
                    }
                    this@OrderProcessingActivity.finish()
                }
            })

            // handleError logs the error event first. IOException and OrderNotFoundException show
            // LoadingFailedFragment inside error_dialog_container. Any other error gets the tagged
            // throwable dialog, whose dismissal finishes the screen through observeDialogs.
            orderFailed.observe(this@OrderProcessingActivity, Observer {
                tracker.track(AnalyticsEvent.ORDER_FAILED_IMPS)
                if (it != null) {
                    handleError(it)
                    if (it is IOException || it is OrderNotFoundException) {
                        val fragment = LoadingFailedFragment.newInstance()
                        supportFragmentManager.beginTransaction().apply {
                            replace(R.id.error_dialog_container, fragment)
                        }.commit()
                    } else {
                        showThrowableDialog(it, "tag_error_dialog")
                    }
                }
            })

            // The dispatch-failed dialog needs the company and recommended company from the order
            // condition; without an OrderParameter it falls back to showNoAvailableOrder.
            dispatchFailed.observe(this@OrderProcessingActivity, Observer {
                tracker.track(AnalyticsEvent.DISPATCH_FAILED_IMPS)
                orderParameter?.condition?.let { detail ->
                    val type = ErrorDialog.Type.DispatchFailed(
                        detail.company,
                        detail.recommendCompany
                    )
                    postErrorEvent(errorTitleRes = type.content.titleRes, errorMessageRes = type.content.messageRes)
                    showErrorFragment(ErrorDialog.create(type))
                } ?: showNoAvailableOrder()
            })

            // Same pattern as dispatchFailed, but this one logs the error's code and shows the
            // booking company.
            priorityBookingFailed.observe(this@OrderProcessingActivity, Observer { error ->
                tracker.track(AnalyticsEvent.PRIORITY_BOOKING_FAILED)
                orderParameter?.condition?.let { detail ->
                    val type = ErrorDialog.Type.PriorityBookingFailed(
                        detail.bookingCompany
                    )

                    postErrorEvent(error?.code, type.content.titleRes, type.content.messageRes)
                    showErrorFragment(ErrorDialog.create(type))
                } ?: showNoAvailableOrder()
            })

            // Uses fixed title and message resources and no error code, because nothing here needs
            // the order condition.
            priorityImmediateFailed.observe(this@OrderProcessingActivity, Observer {
                tracker.track(AnalyticsEvent.PRIORITY_IMMEDIATE_FAILED)
                postErrorEvent(
                    null,
                    R.string.priority_immediate_no_car_title,
                    R.string.priority_immediate_no_car_message
                )

                showErrorFragment(ErrorDialog.create(ErrorDialog.Type.PriorityImmediateFailed))
            })

            showOrderDetail.observe(this@OrderProcessingActivity, Observer {
                startActivity(OrderDetailActivity.createIntent(
                    this@OrderProcessingActivity,
                    it
                ))
                finish()
            })

            // Opens MainActivity without finishing this screen.
            showMain.observe(this@OrderProcessingActivity, Observer {
                MainActivity.start(this@OrderProcessingActivity)
            })

            // Result codes 2, 3 and 6 carry no data; the caller tells the outcomes apart by code
            // alone.
            readQrCode.observe(this@OrderProcessingActivity, Observer {
                setResult(2)
                finish()
            })

            returnInputScreen.observe(this@OrderProcessingActivity, Observer {
                setResult(3)
                finish()
            })

            // Marks the parameter as timed out and returns it under KEY_RESULT_ORDER_PARAMETER
            // with code 4. finish does not stop this block, so the error event is still logged
            // afterwards, and only for priority-booking conditions.
            bookingOrderTimeout
                .observe(this@OrderProcessingActivity, Observer { error ->
                    val parameter = orderParameter
                    if (parameter != null) {
                        parameter.timedOut = true

                        val intent = Intent().apply {
                            putExtra(KEY_RESULT_ORDER_PARAMETER, parameter)
                        }

                        setResult(4, intent)
                        finish()

                        if (parameter.condition.priorityBooking != null) {
                            postErrorEvent(
                                error.code,
                                R.string.priority_booking_dialog_title,
                                R.string.priority_booking_message
                            )
                        }
                    }
            })

            orderReturn.observe(this@OrderProcessingActivity, Observer {
                setResult(6)
                finish()
            })

            // Same as the booking timeout but with code 5; the error event is logged only when the
            // condition has a priorityImmediate part.
            priorityImmediateTimeout.observe(this@OrderProcessingActivity, Observer {
                val parameter = orderParameter
                if (parameter != null) {
                    parameter.timedOut = true

                    val intent = Intent().apply {
                        putExtra(KEY_RESULT_ORDER_PARAMETER, parameter)
                    }

                    setResult(5, intent)
                    finish()

                    if (parameter.condition.priorityImmediate != null) {
                        postErrorEvent(
                            null,
                            R.string.priority_immediate_dialog_title,
                            R.string.priority_immediate_dialog_message
                        )
                    }
                }
            })

            // Logs the timeout with its code and shows the timeout dialog; the screen stays open.
            orderDetailTimeout.observe(this@OrderProcessingActivity, Observer {
                postErrorEvent(it.code, R.string.order_error_title, R.string.order_detail_timeout_error_message)
                showErrorFragment(ErrorDialog.create(ErrorDialog.Type.Timeout))
            })
        }
    }

    /**
     * super is not called, so back never closes the screen directly; the view model decides what
     * happens.
     */
    override fun onBackPressed() {
        viewModel.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityV4OrderProcessingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The map fragment is added only on first creation, because the FragmentManager restores
        // it after recreation. commitNow attaches it before initialize runs.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.order_processing_map, OrderProcessingMapFragment()).commitNow()
        }
        // On API 30 and above, the app draws behind system bars while keeping them shown; older
        // versions use the deprecated layout flags for the same effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
            window.insetsController?.run {
                show(WindowInsets.Type.systemBars())
            }
        } else {
            @Suppress("DEPRECATION")
            findViewById<View>(android.R.id.content).systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        }
        initialize()
    }

    /**
     * Holds views by id for the activity's lifetime. The first lookup of an id calls findViewById
     * and stores the result; later lookups are served from the map.
     */
    private val viewCache = HashMap<Int, View>()
    fun findCachedViewById(id: Int): View? {
        return viewCache.getOrElse(id) {
            findViewById<View>(id).apply {
                viewCache[id] = this
            }
        }
    }

    /**
     * Resolved through the cache on each access, so repeated calls cost one map lookup.
     */
    private val countdownView: CountdownView
        get() = findCachedViewById(R.id.countdown) as CountdownView

    /**
     * Booking wording follows isPriority, which comes from OrderParameter.isPriority or from
     * FindingOrderParameter.confirmed.
     */
    private fun isBooking(): Boolean {
        return isPriority
    }

    /**
     * Maps the order type to a failure-cancel event; nothing is tracked when there is no
     * OrderParameter.
     */
    private fun trackCancelFailed() {
        orderParameter?.let {
            when (it.orderType) {
                OrderParameter.OrderType.PRIORITY_BOOKING -> tracker.track(AnalyticsEvent.PRIORITY_BOOKING_FAILED_CANCEL)
                OrderParameter.OrderType.PRIORITY_IMMEDIATE -> tracker.track(AnalyticsEvent.PRIORITY_IMMEDIATE_FAILED_CANCEL)
                else -> tracker.track(AnalyticsEvent.DISPATCH_FAILED_CANCEL)
            }
        }
    }

    /**
     * Same mapping as trackCancelFailed, but for the change-conditions events.
     */
    private fun trackChangeFailed() {
        orderParameter?.let {
            when (it.orderType) {
                OrderParameter.OrderType.PRIORITY_BOOKING -> tracker.track(AnalyticsEvent.PRIORITY_BOOKING_FAILED_CHANGE)
                OrderParameter.OrderType.PRIORITY_IMMEDIATE -> tracker.track(AnalyticsEvent.PRIORITY_IMMEDIATE_FAILED_CHANGE)
                else -> tracker.track(AnalyticsEvent.DISPATCH_FAILED_CHANGE)
            }
        }
    }

    /**
     * Same mapping, for cancels made while the countdown is still running.
     */
    private fun trackCancelBeforeSearch() {
        orderParameter?.let {
            when (it.orderType) {
                OrderParameter.OrderType.PRIORITY_BOOKING -> tracker.track(AnalyticsEvent.PRIORITY_BOOKING_CANCEL_BEFORE_SEARCH)
                OrderParameter.OrderType.PRIORITY_IMMEDIATE -> tracker.track(AnalyticsEvent.PRIORITY_IMMEDIATE_CANCEL_BEFORE_SEARCH)
                else -> tracker.track(AnalyticsEvent.ORDER_CANCEL_BEFORE_SEARCH)
            }
        }
    }

    private fun backToMain() {
        finish()
    }

    /**
     * With a destination, both markers are set and the camera fits both points to the screen size.
     * Without one, the camera only moves to pickup.
     */
    private fun onRouteChanged(start: LatLng, end: LatLng?) {
        mapViewModel.setPickup(start)
        if (end != null) {
            mapViewModel.setDestination(end)
            val dim = getScreenSize()
            mapViewModel.fitBounds(
                listOf(start, end),
                dim.first,
                dim.second
            )
        } else {
            mapViewModel.moveCamera(start)
        }
    }

    /**
     * On API 30 and above, this returns the window bounds minus the bottom system-bar inset, e.g.
     * 1080x2400 with a 126 px bottom inset gives (1080, 2274). Older versions use the display
     * size.
     */
    private fun getScreenSize(): Pair<Int, Int> {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val metrics = windowManager.currentWindowMetrics
            val insets = metrics.windowInsets.getInsets(
                WindowInsets.Type.systemBars()
            )
            Pair(
                metrics.bounds.width(),
                metrics.bounds.height() - insets.bottom
            )
        } else {
            val point = Point()
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getSize(point)
            Pair(point.x, point.y)
        }
    }

    private fun showNoAvailableOrder() {
        // Only a title is given, so the event carries no message or code.
        postErrorEvent(errorTitleRes = R.string.no_available_order)
        showErrorFragment(ErrorDialog.create(ErrorDialog.Type.NoAvailableOrder))
    }

    /**
     * Network and not-found errors get fixed title and message resources with no code. Any other
     * error passes its own message, plus its code when it is an ApiException. For example, an
     * ApiException with code "C" and message "m" logs message = "C" and errorMessage = "m".
     */
    private fun handleError(e: Throwable) {
        var errorTitleRes: Int? = null
        var errorMessageRes: Int? = null
        var errorCode: String? = null
        var errorMessage: String? = null

        if (e is IOException || e is OrderNotFoundException) {
            errorTitleRes = R.string.message_network_error
            errorMessageRes = R.string.network_error_server_failed
        } else {
            errorMessage = e.message
            if (e is ApiException) {
                errorCode = e.code
            }
        }
        postErrorEvent(errorCode, errorTitleRes, errorMessageRes, errorMessage = errorMessage)
    }

    /**
     * Callers pass the error code as message. A resource title wins when it resolves, otherwise
     * errorTitle is used, so with both null the title is null. The message detail resolves the
     * same way.
     */
    private fun postErrorEvent(
        message: String? = null,
        @StringRes errorTitleRes: Int? = null,
        @StringRes errorMessageRes: Int? = null,
        errorTitle: String? = null,
        errorMessage: String? = null
    ) {
        val title = errorTitleRes?.run { settings.getStringResource(this) ?: errorTitle } ?: errorTitle
        val detail = errorMessageRes?.run { settings.getStringResource(this) ?: errorMessage } ?: errorMessage
        val parameter = orderParameter
        // Order volume, pickup position and flags are attached only when an OrderParameter exists;
        // finding-order sessions log the texts alone.
        if (parameter != null) {
            tracker.track(
                ErrorEvent.OrderFailed(
                    FeeMessage(
                        errorTitle = title,
                        errorMessage = detail,
                        message = message,
                        volume = parameter.condition.volume,
                        latitude = parameter.route.pickup.latitude,
                        longitude = parameter.route.pickup.longitude,
                        isPriority = parameter.isPriority,
                        offeredOnly = parameter.offeredOnly
                    )
                )
            )
        } else {
            tracker.track(
                ErrorEvent.OrderFailed(
                    FeeMessage(
                        errorTitle = title,
                        errorMessage = detail,
                        message = message
                    )
                )
            )
        }
    }

    /** The failure is a dialog (OrderFailureDialogFragment inflates into its container, so it is not embedded). */
    private fun showErrorFragment(errorDialog: OrderFailureDialogFragment) {
        val newFragment = errorDialog
        newFragment.show(supportFragmentManager, ErrorDialog.TAG)
    }

    /**
     * Shows the fee description here, unlike the countdown state, and hides the countdown panel.
     */
    private fun showSearchingState() {
        bindings.confirmCancellationFeeBinding.visible.accept(true)
        bindings.confirmCancellationFeeBinding.feeDescVisible.accept(true)

        bindings.cancelCountDown.visible.accept(false)

        // Bookings show the reservation fee with confirming wording; other orders show the regular
        // fee with searching wording.
        if (isBooking()) {
            bindings.confirmCancellationFeeBinding.feeDescText.accept(settings.formatString(R.string.message_about_cancellation_fee_when_cancel_reservation, feeInfo.reservationFee))
            bindings.confirmCancellationFeeBinding.messageRes.accept(R.string.message_about_cancel_when_started_confirming)
            bindings.confirmCancellationFeeBinding.noticeRes.accept(R.string.message_about_cancel_while_confirming)
        } else {
            bindings.confirmCancellationFeeBinding.feeDescText.accept(settings.formatString(R.string.message_about_cancellation_fee_when_cancel, feeInfo.fee))
            bindings.confirmCancellationFeeBinding.messageRes.accept(R.string.message_about_cancel_when_start_searching)
            bindings.confirmCancellationFeeBinding.noticeRes.accept(R.string.message_about_cancel_while_searching)
        }

        // Priority orders take precedence: a booking shows booking_ongoing even if
        // routeOfferedOnly would also apply.
        bindings.orderProcessingStatus.statusTextRes.accept(
            when {
                isBooking() -> R.string.booking_ongoing
                routeOfferedOnly -> R.string.priority_immediate_title
                else -> R.string.order_ongoing
            }
        )
        bindings.orderProcessingStatus.panelVisible.accept(true)
        bindings.orderProcessingStatus.animationVisible.accept(true)
    }
}
