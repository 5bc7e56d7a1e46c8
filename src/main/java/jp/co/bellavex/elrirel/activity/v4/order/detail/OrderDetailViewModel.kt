/*
 * Runs the order-detail screen. It holds the chosen company, car type, payment, coupon and
 * after-arrival action, and exposes them through LiveData and binding objects. It turns these
 * choices into an OrderParameter or into calls on the navigator. initialize must run first,
 * because it assigns the lateinit bindings, navigator and CarTypeUseCase that most other methods
 * read, and pickupAddress must be set or restored before loadCompanies or any order building.
 * loadCompanies fetches companies off the main thread, applyCompanies picks a default, and
 * selectCompanyById then fills in payment, company and arrival action, while the order button's
 * enabled flag is recomputed as coupon, payment or company change.
 */
package jp.co.bellavex.elrirel.activity.v4.order.detail

import android.annotation.SuppressLint
import android.app.Application
import android.content.SharedPreferences
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.m4b.maps.model.LatLng
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.io.Serializable
import java.util.concurrent.TimeUnit
import jp.co.elrirel.brooklyn.domain.company.DefaultCompanies
import jp.co.elrirel.brooklyn.domain.order.ArrivalActionItem
import jp.co.elrirel.brooklyn.domain.order.CarType
import jp.co.elrirel.brooklyn.domain.order.EstimatedArrivalTimeParameter
import jp.co.elrirel.brooklyn.domain.order.Mode
import jp.co.elrirel.brooklyn.domain.order.OrderParameter
import jp.co.elrirel.brooklyn.domain.order.OrderRequest
import jp.co.elrirel.brooklyn.domain.payment.Payment
import jp.co.elrirel.brooklyn.domain.payment.PaymentScene
import jp.co.elrirel.brooklyn.domain.usecase.EstimatedArrivalTimeUseCase
import jp.co.elrirel.brooklyn.domain.usecase.cartype.CarTypeUseCase
import jp.co.elrirel.brooklyn.domain.usecase.company.CompaniesUseCase
import jp.co.elrirel.brooklyn.domain.usecase.location.MyLocationObservable
import jp.co.elrirel.brooklyn.repository.config.FeatureConfig
import jp.co.elrirel.brooklyn.repository.graphql.fragment.Company
import jp.co.elrirel.brooklyn.repository.graphql.type.ActionAfterArrivalKeyName
import jp.co.elrirel.brooklyn.repository.local.preferences.Account
import jp.co.elrirel.brooklyn.repository.local.preferences.defaultPreferences
import jp.co.elrirel.brooklyn.repository.model.Coordinate
import jp.co.elrirel.brooklyn.repository.model.payment.PaymentMethodType
import jp.co.elrirel.brooklyn.repository.model.payment.card.Card
import jp.co.elrirel.brooklyn.repository.model.v4.Address
import jp.co.bellavex.elrirel.JtxApp
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.common.binding.EstimatedArrivalTimeBinding
import jp.co.bellavex.elrirel.activity.common.binding.PlaceConfirmButtonBinding
import jp.co.bellavex.elrirel.activity.v4.order.detail.binding.CompanyBinding
import jp.co.bellavex.elrirel.activity.v4.order.detail.binding.CouponBinding
import jp.co.bellavex.elrirel.activity.v4.order.detail.binding.OrderButtonBinding
import jp.co.bellavex.elrirel.activity.v4.order.detail.binding.PaymentBinding
import jp.co.bellavex.elrirel.activity.v4.order.detail.binding.SeparatorBinding
import jp.co.bellavex.elrirel.helper.DefaultPaymentProvider
import jp.co.bellavex.elrirel.helper.DisplayedCompanies
import jp.co.bellavex.elrirel.model.coupon.CouponState
import jp.co.bellavex.elrirel.model.coupon.NotSet
import jp.co.bellavex.elrirel.model.coupon.Set as CouponSet
import jp.co.bellavex.elrirel.model.location.LocationProvider
import jp.co.bellavex.elrirel.tracker.karte.KarteTracker
import jp.co.bellavex.elrirel.tracker.karte.creator.KarteOrderDetailEventCreator
import jp.co.bellavex.elrirel.util.Features
import jp.co.bellavex.elrirel.util.OrderPaymentInfo
import org.koin.android.ext.android.inject

/**
 * Implements LifecycleObserver so that onDestroy runs on the ON_DESTROY event of whatever
 * lifecycle this view model is registered with.
 */
class OrderDetailViewModel(application: Application) : AndroidViewModel(application), LifecycleObserver {
    /**
     * Current payment choice. It is written by selectCompanyById and by outside callers, mirrored
     * into the payment binding by the observer set up in initialize, and read by canPlaceOrder,
     * OrderRequest and buildPaymentMethod. A null value keeps the order button disabled.
     */
    val paymentLiveData = MutableLiveData<Payment>()
    /**
     * After-arrival action state, given WAITING at creation. selectCompanyById passes WAITING
     * again when the selected company does not offer the current key, and buildOrderParameter
     * sends the key's name as arrivalRequestKey.
     */
    private val arrivalRequestState = c.e.a.c_2<ActionAfterArrivalKeyName>().apply {
        b(ActionAfterArrivalKeyName.WAITING)
    }

    /**
     * Each event is a private MutableLiveData written here, paired with a read-only LiveData that
     * the screen observes.
     */
    private val _orderParameterEvent = MutableLiveData<OrderParameter>()
    val orderParameterEvent: LiveData<OrderParameter> = _orderParameterEvent
    private val _confirmOrderEvent = MutableLiveData<OrderParameter>()
    val confirmOrderEvent: LiveData<OrderParameter> = _confirmOrderEvent
    /**
     * Fires when the company fetch fails or returns an empty list.
     */
    private val _noCompanyEvent = MutableLiveData<Unit>()
    val noCompanyEvent: LiveData<Unit> = _noCompanyEvent
    private val _closeEvent = MutableLiveData<Unit>()
    val closeEvent: LiveData<Unit> = _closeEvent

    /**
     * Resolved from the Koin container of the application on first access, not at construction.
     */
    private val account: Account by application.inject()
    private val companiesUseCase: CompaniesUseCase by application.inject()
    private val defaultPaymentProvider: DefaultPaymentProvider by application.inject()
    private val estimatedArrivalTimeUseCase: EstimatedArrivalTimeUseCase by application.inject()
    private val karteOrderDetailEventCreator: KarteOrderDetailEventCreator by application.inject()

    private val karteTracker: KarteTracker by application.inject()

    private val compositeDisposable: CompositeDisposable by lazy { CompositeDisposable() }
    /**
     * Collects the trackId of every successful estimated-arrival response across updates. It is
     * attached to the order only when at least one id was collected.
     */
    private val estimatedArrivalTimeTrackIds: ArrayList<String> by lazy { ArrayList<String>() }

    /**
     * Replaced wholesale on each successful fetch. Lookups by id and the hasMultipleCompanies flag
     * read from it.
     */
    private val companies = ArrayList<Company>()
    private lateinit var displayedCompanies: DisplayedCompanies
    private lateinit var orderType: Mode
    private lateinit var myLocationObservable: MyLocationObservable
    private lateinit var navigator: OrderDetailNavigator

    private lateinit var companyBinding: CompanyBinding
    private lateinit var placeConfirmButtonBinding: PlaceConfirmButtonBinding
    private lateinit var orderButtonBinding: OrderButtonBinding
    private lateinit var separatorBinding: SeparatorBinding
    private lateinit var estimatedArrivalTimeBinding: EstimatedArrivalTimeBinding
    private lateinit var couponBinding: CouponBinding
    private lateinit var carTypeUseCase: CarTypeUseCase

    /**
     * When non-null, it is passed to the company fetch and confirmation screens, and it stops
     * initOrderRequest from setting up arrival estimates.
     */
    private var scheduledTime: org.threeten.bp.x? = null
    /**
     * Filled by observeMyLocation. It stays null if the location has not arrived yet or failed.
     */
    private var lastOrderParameter: OrderParameter.UserLocation? = null
    private var memo: String? = null
    /**
     * Preferred company code handed to DefaultCompanies.select. After restoreState it is never
     * null: a bundle saved with no company holds 0, so it comes back as 0 rather than null, and
     * the confirmation branch in applyCompanies is skipped.
     */
    private var companyId: Int? = null
    /**
     * Matched against car type codes in applyCompanies to preselect a car type.
     */
    private var carTypeName: String? = null
    private var estimatedArrivalSubscription: Disposable? = null
    private var orderRequest: OrderRequest? = null

    /**
     * Must be assigned before initOrderRequest, loadCompanies, navigateToPickupOnMap, saveState or
     * order building. Otherwise reading it throws UninitializedPropertyAccessException.
     */
    lateinit var pickupAddress: Address
    var dropoffAddress: Address? = null

    // Karte の注文詳細イベントは最初の会社選択時のみ送信する
    private var isFirstLoad: Boolean = true

    /**
     * Sets the order button label by mode: IMMEDIATE gets the immediate label, and every other
     * mode gets the booking label. It then wires a mediator that derives the button's enabled flag
     * from three sources.
     */
    private fun setupViews() {
        val label = getApplication<JtxApp>().let {
            when (orderType) {
                Mode.IMMEDIATE -> it.getString(R.string.label_order_immediate)
                else           -> it.getString(R.string.label_order_booking)
            }
        }
        orderButtonBinding.label.value = label

        val refresh = MediatorLiveData<Boolean>()
        refresh.addSource(couponBinding.state) { refresh.value = canPlaceOrder() }
        refresh.addSource(paymentLiveData) { refresh.value = canPlaceOrder() }
        // A company change requires a company and also calls canPlaceOrder. Coupon and payment
        // changes use canPlaceOrder alone, so whichever of the three sources fires last decides
        // the enabled value.
        refresh.addSource(companyBinding.company) { refresh.value = it != null && canPlaceOrder() }
        // observeForever keeps the mediator active without a lifecycle owner. A MediatorLiveData
        // only listens to its sources while it has an active observer, so without this the enabled
        // flag would never update.
        refresh.observeForever { orderButtonBinding.enabled.value = it }
    }

    /**
     * After initialize the coupon state is NotSet rather than null, so in practice the result then
     * hinges on payment: a null payment gives false.
     */
    private fun canPlaceOrder(): Boolean {
        return couponBinding.state.value != null && paymentLiveData.value != null
    }

    /**
     * Reads the location once on the io scheduler and stores the result on the main thread. Errors
     * are swallowed, leaving lastOrderParameter as it was.
     */
    private fun observeMyLocation() {
        myLocationObservable.get()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { },
                onSuccess = { lastOrderParameter = it }
            )
    }

    private fun updateSeparatorColor() {
        separatorBinding.color.value = ContextCompat.getColor(getApplication<Application>(), R.color.white)
    }

    fun getCompanyLiveData(): LiveData<Company> {
        return companyBinding.company
    }

    /**
     * Exposes the after-arrival state object itself, so callers see later changes to it.
     */
    fun getArrivalRequestState(): c.e.a.a_2<ActionAfterArrivalKeyName> {
        return arrivalRequestState
    }

    /**
     * Builds the estimated-arrival request only for unscheduled orders with the feature enabled.
     * It ties the pickup coordinate to the company, car type, payment and arrival LiveData. It
     * needs initialize and pickupAddress done first.
     */
    fun initOrderRequest() {
        if (scheduledTime != null || !FeatureConfig.isEstimatedArrivalTimeEnabled())
            return
        orderRequest = OrderRequest(
            Coordinate(pickupAddress.latitude, pickupAddress.longitude),
            companyBinding.company, companyBinding.carType, paymentLiveData, arrivalRequestState
        )
            .also {
                // Every new parameter emitted by the request triggers a fresh estimate fetch. A
                // null parameter clears the displayed estimate instead.
                it.parameter?.observeForever { parameter -> updateEstimatedArrivalTime(parameter) }
            }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // clear disposes the company fetch subscription but leaves the container reusable. The
        // estimate subscription is held separately, so it is disposed on its own.
        compositeDisposable.clear()
        estimatedArrivalSubscription?.dispose()
    }

    fun navigateToPickupOnMap() {
        val latLng = LatLng(pickupAddress.latitude, pickupAddress.longitude)
        navigator.showPickupOnMap(latLng)
    }

    /**
     * Returns without navigating if there is no car type, no company or no default car type for
     * the company. The default car type and the full list from carTypeUseCase are passed through
     * as they are.
     */
    fun navigateToCarTypeSelection() {
        val carType = companyBinding.carType.value ?: return
        val company = companyBinding.company.value ?: return
        val carTypes = carTypeUseCase.defaultCarType(company) ?: return
        val hasCarTypes = carTypeUseCase.carTypes(company)
        navigator.showCarTypeSelection(carType, carTypes, hasCarTypes)
    }

    /**
     * Opens confirmation only when both a car type and a company are chosen. Payment may still be
     * null inside the payment info.
     */
    fun navigateToConfirm() {
        val carType = companyBinding.carType.value ?: return
        val company = companyBinding.company.value ?: return

        navigator.showOrderConfirmation(
            company = company,
            paymentInfo = createOrderPaymentInfo(paymentLiveData.value, carType),
            scheduledTime = scheduledTime
        )
    }

    fun navigateToCoupon() {
        val coupon = couponBinding.state.value ?: return
        // The flag is true for any payment that is not Cash, including no payment at all.
        navigator.showCoupon(coupon, paymentLiveData.value !is Payment.Cash)
    }

    /**
     * Wallet-type payments start the wallet flow with false. Every other type, or no payment,
     * builds an order with no card and false for the flag that becomes maskCardInfo.
     */
    fun navigateToPayment() {
        val company = companyBinding.company.value ?: return
        when (paymentLiveData.value?.type) {
            PaymentMethodType.GOOGLE_PAY, PaymentMethodType.YAHOO_WALLET, PaymentMethodType.D_PAYMENT ->
                navigator.startWalletPayment(false)
            else                                                                                        ->
                navigator.startOrder(buildOrderParameter(company, account, null, false))
        }
    }

    fun navigateToCompanyDetail() {
        val company = companyBinding.company.value ?: return
        navigator.showCompanyDetail(company)
    }

    fun navigateToCarTypeList() {
        val company = companyBinding.company.value ?: return
        // Returns if the company lists no after-arrival actions. Otherwise each action's key and
        // text are copied into ArrivalActionItem for the navigator.
        val carTypes = company.actionAfterArrival() ?: return
        val paramCarTypes = carTypes.map { ArrivalActionItem(it.keyName(), it.text()) }
        navigator.showArrivalActions(paramCarTypes.toTypedArray())
    }

    fun navigateToOrder() {
        // The wallet check comes before the company check, so a wallet payment starts the wallet
        // flow even when no company is selected.
        when (paymentLiveData.value?.type) {
            PaymentMethodType.GOOGLE_PAY, PaymentMethodType.YAHOO_WALLET, PaymentMethodType.D_PAYMENT -> {
                navigator.startWalletPayment(true)
                return
            }
            else                                                                                        -> {
            }
        }

        val company = companyBinding.company.value ?: return
        navigator.startOrder(buildOrderParameter(company, account, null, true))
    }

    fun navigateBack() {
        navigator.finish()
    }

    /**
     * Same preconditions as navigateToConfirm, but this call also passes the order mode to the
     * confirmation screen.
     */
    fun submitOrder() {
        val company = companyBinding.company.value ?: return
        val carType = companyBinding.carType.value ?: return
        val paymentInfo = createOrderPaymentInfo(paymentLiveData.value, carType)
        navigator.showOrderConfirmation(
            company, orderType,
            paymentInfo, scheduledTime
        )
    }

    fun updateConfirmFareLabel() {
        val label = getApplication<JtxApp>().let {
            when (orderType) {
                Mode.IMMEDIATE -> it.getString(R.string.label_confirm_fare_immediate)
                else           -> it.getString(R.string.label_confirm_fare_booking)
            }
        }
        companyBinding.setConfirmFareLabel(label)
    }

    fun postOrderParameter(orderParameter: OrderParameter) {
        _confirmOrderEvent.value = orderParameter
    }

    fun submitOrderParameter(parameter: OrderParameter) {
        // A Cash payment closes the screen through closeEvent. Any other payment, or none, starts
        // the order with the given parameter.
        if (paymentLiveData.value is Payment.Cash) {
            _closeEvent.value = Unit
        } else {
            navigator.startOrder(parameter)
        }
    }


    /**
     * Only the car type binding is written here, set to the company's default, which may be null.
     * Company and payment are set by selectCompanyById.
     */
    fun selectCompany(companyId: String) {
        val company = companies.firstOrNull { it.id() == companyId } ?: return
        val carType = carTypeUseCase.defaultCarType(company)
        companyBinding.carType.value = carType
    }

    fun saveState(outState: Bundle) {
        // 0 is written when no company is selected, because a Bundle int cannot hold null.
        outState.putInt(KEY_COMPANY_ID, companyBinding.company.value?.companyCode() ?: 0)
        outState.putSerializable(KEY_PICKUP_ADDRESS, pickupAddress)
        outState.putSerializable(KEY_DROPOFF_ADDRESS, dropoffAddress)
        outState.putSerializable(KEY_ARRIVAL_REQUEST, arrivalRequestState.a())
        // The car type and coupon state are cast to Serializable, so values of those types must
        // implement it for the bundle write to succeed.
        outState.putSerializable(KEY_CAR_TYPE, companyBinding.carType.value as Serializable?)
        outState.putSerializable(KEY_COUPON_STATE, couponBinding.state.value as Serializable?)
    }

    /**
     * Fetches companies for the pickup point and optional scheduled time on io and handles the
     * result on the main thread. completion runs after either outcome, once the companies are
     * applied or the no-company event is posted. The subscription is added to compositeDisposable,
     * so it is cancelled in onDestroy.
     */
    fun loadCompanies(completion: (() -> Unit)? = null) {
        companiesUseCase
            .fetch(pickupAddress.latitude, pickupAddress.longitude, scheduledTime)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    _noCompanyEvent.value = Unit
                    completion?.invoke()
                },
                onSuccess = { (companies, preferredAgentId) ->
                    applyCompanies(companies, preferredAgentId)
                    completion?.invoke()
                }
            )
            .addTo(compositeDisposable)
    }

    /**
     * Must be called before the other public methods.
     */
    fun initialize(
        navigator: OrderDetailNavigator,
        orderType: Mode,
        scheduledTime: org.threeten.bp.x?,
        companyBinding: CompanyBinding,
        couponBinding: CouponBinding,
        placeConfirmButtonBinding: PlaceConfirmButtonBinding,
        paymentBinding: PaymentBinding,
        orderButtonBinding: OrderButtonBinding,
        separatorBinding: SeparatorBinding,
        estimatedArrivalTimeBinding: EstimatedArrivalTimeBinding,
        myLocationObservable: LocationProvider,
        memo: String?,
        companyId: Int?,
        carTypeName: String?
    ) {
        // The bindings are assigned before the payment observer and setupViews run, because both
        // read them at once.
        this.navigator = navigator
        this.scheduledTime = scheduledTime
        this.companyBinding = companyBinding
        this.couponBinding = couponBinding
        this.placeConfirmButtonBinding = placeConfirmButtonBinding
        this.orderButtonBinding = orderButtonBinding
        this.separatorBinding = separatorBinding
        this.estimatedArrivalTimeBinding = estimatedArrivalTimeBinding
        this.orderType = orderType
        this.myLocationObservable = myLocationObservable
        this.memo = memo
        this.companyId = companyId
        this.carTypeName = carTypeName
        // observeForever calls back immediately if a payment is already set, so the payment
        // binding and separator reflect it right away.
        paymentLiveData.observeForever { payment ->
            paymentBinding.update(payment)
            updateSeparatorColor()
        }
        // carTypeUseCase is created before anything that uses it; applyCompanies and the car type
        // helpers depend on it being assigned.
        carTypeUseCase = CarTypeUseCase(orderType)
        displayedCompanies = DisplayedCompanies.load(getApplication())
        setupViews()
        observeMyLocation()
        // Called last so that canPlaceOrder never sees a null coupon state after initialization.
        setCouponState(NotSet())
    }

    /**
     * Expects a bundle written by saveState. Pickup, arrival key and coupon state are cast as
     * non-null, so a bundle missing those keys fails with a cast exception. companyId is always
     * set from getInt, so it becomes 0 when no company was saved.
     */
    fun restoreState(outState: Bundle) {
        companyId = outState.getInt(KEY_COMPANY_ID)
        pickupAddress = outState.getSerializable(KEY_PICKUP_ADDRESS) as Address
        dropoffAddress = outState.getSerializable(KEY_DROPOFF_ADDRESS) as Address?
        arrivalRequestState.b(outState.getSerializable(KEY_ARRIVAL_REQUEST) as ActionAfterArrivalKeyName)
        companyBinding.carType.value = outState.getSerializable(KEY_CAR_TYPE) as CarType?
        couponBinding.state.value = outState.getSerializable(KEY_COUPON_STATE) as CouponState
    }

    fun selectCompanyById(id: String) {
        val company = companies.firstOrNull { it.id() == id } ?: return
        // Company net pay type names are lowercased and used to choose the default payment for a
        // company order. Only a non-null default is saved back to the provider.
        val availableDefaultPaymentMethods = company.netPayTypes().map { it.name.toLowerCase() }.toList()
        val defaultPayment = PaymentScene.COMPANY_ORDER
            .apply { availableNetPayTypes = availableDefaultPaymentMethods }
            .let { defaultPaymentProvider.get(it) }
        // Payment is set before the company, so when the company source fires the mediator,
        // canPlaceOrder already sees the new payment.
        paymentLiveData.value = defaultPayment
        defaultPayment?.let { defaultPaymentProvider.save(it) }

        companyBinding.company.value = company
        companyBinding.carTypeSelectable.value = hasCarTypes(company)
        // If the new company does not offer the currently chosen after-arrival key, the state
        // falls back to WAITING.
        if (!hasAction(company.actionAfterArrival(), arrivalRequestState.a())) {
            arrivalRequestState.b(ActionAfterArrivalKeyName.WAITING)
        }

        if (isFirstLoad) {
            isFirstLoad = false
            // Sends the company code as a Long and the code of the company's default car type, not
            // necessarily the selected one.
            logKarteOrderDetail(
                scheduledTime, pickupAddress, dropoffAddress, company.companyCode().toLong(),
                defaultPayment, carTypeUseCase.defaultCarType(company)?.code
            )
        }
    }

    /**
     * Writing the state fires the button mediator, which recomputes the enabled flag.
     */
    fun setCouponState(state: CouponState) {
        couponBinding.state.value = state
        updateSeparatorColor()
    }

    fun selectCarType(carType: CarType) {
        companyBinding.carType.value = carType
    }

    fun emitOrderParameter(orderParameter: OrderParameter) {
        _orderParameterEvent.value = orderParameter
    }

    fun navigateToCompanyOrder(maskCardInfo: Boolean = false) {
        val company = companyBinding.company.value ?: return
        // The payment id passed on is null when no payment is chosen.
        val payment = paymentLiveData.value
        navigator.showCompanyOrder(
            company,
            payment?.id,
            maskCardInfo
        )
    }

    /**
     * priorityBookingEnabled ends up as maskCardInfo in the built parameter.
     */
    fun navigateToCouponDetail(card: Card?, priorityBookingEnabled: Boolean = false) {
        val company = companyBinding.company.value ?: return
        navigator.startOrder(buildOrderParameter(company, account, card, priorityBookingEnabled))
    }

    fun setActionAfterArrival(actionAfterArrivalKeyName: ActionAfterArrivalKeyName) {
        arrivalRequestState.b(actionAfterArrivalKeyName)
    }


    /**
     * Gathers the passenger, carrier, addresses, payment, coupon and extras into one
     * OrderParameter. Passenger priority comes from the priority_booking_settings_on preference,
     * while the priorityBookingEnabled argument is sent as maskCardInfo. For example, with the
     * preference off and the argument true, priority is false and maskCardInfo is true.
     */
    private fun buildOrderParameter(
        company: Company,
        account: Account,
        card: Card?,
        priorityBookingEnabled: Boolean
    ): OrderParameter {
        val preferences = defaultPreferences(getApplication()) as SharedPreferences
        val enablePriorityBooking = preferences.getBoolean("priority_booking_settings_on", false)

        val passenger = OrderParameter.Passenger(
            passengerName = account.userName,
            lastOrderParameter = lastOrderParameter,
            priority = enablePriorityBooking
        )
        val bank = company.bank()?.let { OrderParameter.Bank(it.code(), it.branchCode(), it.accountType()) }
        val payBase = company.payBase()?.let {
            OrderParameter.PayBase(it.initialFare(), it.initialDistance(), it.additionalFare(), it.additionalDistance())
        }
        val addressSet = OrderParameter.Addresses(pickupAddress, dropoffAddress)
        // Concur is enabled only when the account is linked and the enable_concur preference is
        // true. Either one alone gives false.
        val isConcurEnabled = account.isConcurLinked && preferences.getBoolean("enable_concur", false)
        val carType = companyBinding.carType.value
        // The literal none is sent when no car type is selected.
        val requestCarType = carType?.code ?: "none"
        val payment = buildPaymentMethod(paymentLiveData.value, card)
        // Only a CouponSet state carries a coupon number. NotSet and any other state send null.
        val coupon = (couponBinding.state.value as? CouponSet)?.coupon

        val carry = OrderParameter.Carrier(
            companyId = company.companyCode(),
            agentName = company.name(),
            payBase = payBase,
            bank = bank,
            property = company.property(),
            hasMultipleCompanies = 1 < companies.size
        )

        return OrderParameter(
            passenger = passenger,
            carry = carry,
            location = addressSet,
            arrivalRequestKey = arrivalRequestState.a().name,
            payment = payment,
            scheduledTime = scheduledTime,
            requestCarType = requestCarType,
            couponNo = coupon,
            concurEnabled = isConcurEnabled,
            memo = memo,
            maskCardInfo = priorityBookingEnabled,
            estimatedArrivalTimeTrackIds = estimatedArrivalTimeTrackIds.takeIf { it.isNotEmpty() }
        )
    }

    /**
     * Card payments need a card. For example, a CreditCard or BusinessCard payment with a null
     * card yields Cash, and a null or unmatched payment also yields Cash.
     */
    private fun buildPaymentMethod(payment: Payment?, card: Card?): OrderParameter.PaymentMethod {
        return when (payment) {
            is Payment.CreditCard   -> card?.let { OrderParameter.PaymentMethod.CreditCard(it.id) }
                ?: OrderParameter.PaymentMethod.Cash()
            is Payment.BusinessCard -> card?.let { OrderParameter.PaymentMethod.BusinessCard(it.id) }
                ?: OrderParameter.PaymentMethod.Cash()
            is Payment.NetPay       -> OrderParameter.PaymentMethod.NetPay(payment.id, payment.netPayAccount.accountId)
            is Payment.Invoice      -> OrderParameter.PaymentMethod.Invoice
            is Payment.Wallet       -> OrderParameter.PaymentMethod.Wallet(payment.id)
            else                    -> OrderParameter.PaymentMethod.Cash()
        }
    }

    /**
     * Records whether a coupon is applied by checking whether the state is a CouponSet.
     */
    private fun createOrderPaymentInfo(payment: Payment?, carType: CarType) =
        OrderPaymentInfo(
            orderType = orderType,
            payment = payment,
            carType = carType,
            hasUsedCoupon = couponBinding.state.value is CouponSet,
            actionAfterArrival = arrivalRequestState.a()
        )

    private fun hasCarTypes(company: Company): Boolean {
        return carTypeUseCase.carTypes(company).size > 0
    }

    /**
     * Stores the fetched list even when it is empty, then stops with the no-company event.
     * Otherwise it picks a default company and resolves the car type in this order: a code
     * matching carTypeName, then the car type already bound, then the company default. For
     * example, with carTypeName unmatched and no bound car type, the default is used. It then
     * selects the company and may open confirmation.
     */
    private fun applyCompanies(companies: List<Company>, preferredAgentId: Int?) {
        this.companies.clear()
        this.companies.addAll(companies)

        if (companies.isEmpty()) {
            _noCompanyEvent.value = Unit
            return
        }

        val defaultCompanies = DefaultCompanies(companies, preferredAgentId)
        val defaultCompany = defaultCompanies.select(companyId)
        companyBinding.carTypeSelectable.value = hasCarTypes(defaultCompany)
        val carTypes = carTypeUseCase.carTypes(defaultCompany)
        val resultCarType = carTypes.firstOrNull { it.code == carTypeName }
            ?: companyBinding.carType.value ?: carTypeUseCase.defaultCarType(defaultCompany)
        companyBinding.carType.value = resultCarType
        selectCompanyById(defaultCompany.id())
        if (Features.isPlaceConfirmButtonEnabled()) {
            placeConfirmButtonBinding.visible.value = true
        }
        if (hasMultipleDisplayedCompanies(companies) && companyId == null) {
            // An early return here also skips the ensureCompanyDisplayed loop below.
            val carType = companyBinding.carType.value ?: return
            val paymentInfo = paymentLiveData.value?.let { createOrderPaymentInfo(it, carType) } ?: return
            navigator.showOrderConfirmation(
                company = defaultCompany,
                paymentInfo = paymentInfo,
                scheduledTime = scheduledTime
            )
        }
        // Every fetched company is recorded, so the next fetch of the same set no longer counts
        // any of them as new.
        companies.forEach {
            ensureCompanyDisplayed(it.companyCode())
        }
    }

    /**
     * A single company gives false. Otherwise the result is true if any company code is not yet
     * recorded in displayedCompanies. For example, three recorded companies give false, while
     * adding one unrecorded company gives true.
     */
    private fun hasMultipleDisplayedCompanies(companies: List<Company>): Boolean {
        return when {
            companies.size == 1 -> false
            else                -> companies.any { !displayedCompanies.isDisplayed(it.companyCode()) }
        }
    }

    /**
     * Adds the code with false only when it is absent, so existing entries keep their value.
     */
    private fun ensureCompanyDisplayed(companyId: Int) {
        if (!displayedCompanies.isDisplayed(companyId)) {
            displayedCompanies.put(companyId, false)
        }
    }

    private fun hasAction(actions: List<Company.ActionAfterArrival>, key: ActionAfterArrivalKeyName): Boolean =
        actions.any { it.keyName() == key }

    /**
     * Disposes the previous request first so that only the latest parameter's result reaches the
     * binding. A 100 ms delay comes before delivery. Errors clear the display, and each success
     * adds its trackId before updating the binding.
     */
    private fun updateEstimatedArrivalTime(parameter: EstimatedArrivalTimeParameter?) {
        estimatedArrivalSubscription?.dispose()
        when (parameter) {
            null -> estimatedArrivalTimeBinding.clear()
            else -> {
                estimatedArrivalSubscription =
                    estimatedArrivalTimeUseCase(parameter)
                        .delay(100, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy(
                            onError = { estimatedArrivalTimeBinding.clear() },
                            onSuccess = { estimatedArrivalTime ->
                                estimatedArrivalTimeTrackIds.add(estimatedArrivalTime.trackId)
                                estimatedArrivalTimeBinding.update(estimatedArrivalTime)
                            }
                        )
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun logKarteOrderDetail(
        timezone: org.threeten.bp.x?,
        pickup: Address,
        dropoff: Address?,
        companyId: Long,
        payment: Payment?,
        carTypeName: String?
    ) {
        // The subscription is not kept, and errors are ignored. With no observeOn, track is called
        // on the io scheduler.
        karteOrderDetailEventCreator.create(timezone, pickup, dropoff, companyId, payment, carTypeName)
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = { },
                onSuccess = { karteTracker.track(it) }
            )
    }

    /**
     * Bundle keys shared by saveState and restoreState. Both must use the same key for each value.
     */
    companion object {
        private const val KEY_COMPANY_ID = "key_company_id"
        private const val KEY_PICKUP_ADDRESS = "key_pickup_address"
        private const val KEY_DROPOFF_ADDRESS = "key_dropoff_address"
        private const val KEY_ARRIVAL_REQUEST = "key_arrival_request"
        private const val KEY_CAR_TYPE = "key_car_type"
        private const val KEY_COUPON_STATE = "key_coupon_state"
    }
}
