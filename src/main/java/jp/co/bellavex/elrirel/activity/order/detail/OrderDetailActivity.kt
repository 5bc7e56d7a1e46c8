package jp.co.bellavex.elrirel.activity.order.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import app.location.Address
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.NavAction
import androidx.navigation.NavOptions
import jp.co.bellavex.elrirel.activity.v4.dropoff.DropoffLocationActivity
import jp.co.bellavex.elrirel.fragment.dialog.event.alert.AlertDialogContents
import jp.co.bellavex.elrirel.activity.order.detail.fetch_company.FetchCompaniesFragment
import jp.co.bellavex.elrirel.activity.order.detail.main.MainOrderDetailFragment
import jp.co.bellavex.elrirel.activity.orderdetail2.OrderDetailFragmentFactory
import jp.co.bellavex.elrirel.activity.orderdetail2.OrderDetailResultObserver
import jp.co.bellavex.elrirel.fragment.dialog.SupportedCompanyNotFoundDialogFragment
import jp.co.bellavex.elrirel.util.ProgressDialogRequest
import androidx.navigation.fragment.NavHostFragment
import androidx.lifecycle.ViewModelProvider
import app.payment.PaymentMethod
import app.payment.data.PaymentData
import h.a.a.a.a.coupon.CouponState
import h.a.a.a.a.coupon.ScreenSource
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.bookingchange.datetime.BookingDatetimeDialogFragment
import jp.co.bellavex.elrirel.activity.bookingchange.datetime.ResultHolder
import jp.co.bellavex.elrirel.activity.v4.coupon.CouponActivity
import jp.co.bellavex.elrirel.activity.v4.main.MainActivity
import jp.co.bellavex.elrirel.activity.v4.payment.PaymentListActivity
import jp.co.bellavex.elrirel.extension.hideProgress
import jp.co.bellavex.elrirel.extension.showProgress
import jp.co.bellavex.elrirel.extensions.observeOnce
import jp.co.bellavex.elrirel.fragment.dialog.event.error.ErrorDialogViewModel
import jp.co.bellavex.elrirel.payment.PaymentHandler
import payment.display.PaymentInfo
import jp.co.bellavex.elrirel.activity.order.detail.map.InfoWindowMarkerFactory
import jp.co.bellavex.elrirel.activity.order.detail.map.OrderDetailMapFragment
import jp.co.bellavex.elrirel.activity.order.detail.map.OrderDetailViewModel
import jp.co.bellavex.elrirel.activity.order.detail.overlay.OrderDetailMapOverlayFragment
import jp.co.bellavex.elrirel.activity.order.detail.overlay.OverlayViewModel
import jp.co.bellavex.elrirel.activity.order.detail.ui.OrderParameterFragment
import jp.co.bellavex.elrirel.activity.order.detail.ui.OrderParameterViewModel
import jp.co.bellavex.elrirel.activity.order.detail.select_company.SelectCompanyFragment
import jp.co.bellavex.elrirel.activity.orderdetail2.OrderDetailArgument
import jp.co.bellavex.elrirel.activity.v4.order.processing.OrderProcessingActivity
import jp.co.bellavex.elrirel.activity.v4.select_car_type.SelectCarTypeFragment
import jp.co.bellavex.elrirel.databinding.ActivityOrderDetailBinding
import jp.co.elrirel.brooklyn.repository.model.Location
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

/**
 * The order screen: the order parameters (company, car type, time, payment) for the pickup and
 * drop-off of its argument, and placing the order. The pickers are destinations of the bottom
 * navigation host, which share the activity's OrderParameterViewModel.
 */
class OrderDetailActivity : AppCompatActivity() {

    private val uiViewModel: OrderParameterViewModel by viewModel()

    // The map and its overlay, shared with the map's fragments
    private val mapViewModel: OrderDetailViewModel by viewModel()
    private val overlayViewModel: OverlayViewModel by viewModel()

    // Keyed with the error dialog's tag
    private val fetchErrorDialogViewModel: ErrorDialogViewModel by lazy {
        // Fetched by string key so the instance is shared with the dialog that uses the same tag,
        // letting its dismiss event reach this activity.
        ViewModelProvider(this).get("tag-fetch-companies-error-dialog", ErrorDialogViewModel::class.java)
    }

    private val arguments: OrderDetailArgument by lazy {
        // Throws if the extra is missing or of another type; createIntent always supplies it under
        // this same key.
        intent.getSerializableExtra("key-arguments") as OrderDetailArgument
    }

    private val bookingDateTimeResultHolder: ResultHolder by inject()

    private val resultObserver: OrderDetailResultObserver by inject()

    // The fetch step's progress dialog (OrderDetailFragmentFactory hands it to FetchCompaniesFragment)
    private val progressDialogRequest = ProgressDialogRequest()

    private val navController: NavController
        get() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment_order_detail_bottom) as NavHostFragment).navController

    // Request codes 1 and 2 are the ones passed to PaymentHandler in startPayment
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            1 -> {
                onGooglePayResult(resultCode, data)
            }
            2 -> {
                onPickResult(resultCode)
            }
            REQUEST_PAYMENT_LIST -> {
                // The payment list hands the chosen payment back under this key.
                if (resultCode == RESULT_OK) {
                    (data?.getSerializableExtra("KEY_OUTPUT_RESULT_PAYMENT") as? PaymentInfo)?.let { uiViewModel.setPayment(it) }
                }
            }
            REQUEST_COUPON -> {
                if (resultCode == RESULT_OK) {
                    (data?.getSerializableExtra("key_coupon_state") as? CouponState)?.let { uiViewModel.setCoupon(it) }
                }
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Installed before super.onCreate, which recreates a restored activity's fragments.
        supportFragmentManager.fragmentFactory = OrderDetailFragmentFactory(arguments, progressDialogRequest)
        super.onCreate(savedInstanceState)

        setupBinding()
        setupMap()
        setupNavigation()
        // The view model outlives a recreation, so it is initialized once; a recreated process
        // restores the choices from the bundle after initialize, overwriting the defaults.
        if (savedInstanceState == null || uiViewModel.outputs.screen.value == null) {
            uiViewModel.initialize(arguments)
            savedInstanceState?.let { uiViewModel.restoreStateFromBundle(it) }
        }

        observeRoute()

        observeDialogs()

        // The booking time's result, the not-found dialog and the fetch errors (tracked); the
        // companies' fetch is new only on a fresh start.
        resultObserver.bind(savedInstanceState == null, this, uiViewModel, bookingDateTimeResultHolder)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        uiViewModel.saveStateToBundle(outState)
    }

    private val navListener = NavController.OnDestinationChangedListener { _, navDestination, _ ->
        Timber.d(navDestination.toString())
        // The order parameters show the route's title; the car type and company pickers have
        // their own toolbars.
        when (navDestination.id) {
            R.id.order_parameter, R.id.order_detail_main, R.id.fetch_company -> supportActionBar?.show()
            R.id.select_car_type, R.id.select_company -> supportActionBar?.hide()
            R.id.supported_company_not_found_dialog_fragment -> Unit
            else -> Timber.w("Unknown destination:" + navDestination.label)
        }
    }

    override fun onStart() {
        super.onStart()
        // The listener is attached only while started and removed in onStop, so bar changes never
        // run on a stopped activity.
        navController.addOnDestinationChangedListener(navListener)
    }

    override fun onStop() {
        navController.removeOnDestinationChangedListener(navListener)
        super.onStop()
    }

    private fun setupBinding() {
        val binding: ActivityOrderDetailBinding = DataBindingUtil.setContentView(this,
            R.layout.activity_order_detail
        )
        binding.lifecycleOwner = this
        title = arguments.dropoff?.let { getString(R.string.order_detail_route, arguments.pickup.displayName, it.displayName) }
            ?: arguments.pickup.displayName
    }

    /**
     * The map above the parameters: the pickup with its address (no drop-off) or the pickup and the
     * drop-off, then the chosen company's route as the server answered it; the camera keeps the
     * parameters' height clear.
     */
    private fun setupMap() {
        mapViewModel.init(arguments, InfoWindowMarkerFactory(this))
        if (arguments.dropoff == null) mapViewModel.bindPickupState() else mapViewModel.bindDropoffState()
        overlayViewModel.setOrderDetailArgument(arguments)
        if (supportFragmentManager.findFragmentById(R.id.map_fragment) == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.map_fragment, OrderDetailMapFragment())
                .replace(R.id.map_overlay, OrderDetailMapOverlayFragment())
                .commitNow()
        }
        uiViewModel.outputs.route.observe(this, Observer { route ->
            route?.let {
                mapViewModel.updateRoutes(mapOf(1 to it))
                mapViewModel.selectRoute(1)
            }
        })
    }

    /**
     * The bottom host's graph: the main destination goes to the fetch step, which goes on to the
     * order parameters (the car type and company pickers on top of them) or says that no company
     * was found.
     */
    private fun setupNavigation() {
        if (supportFragmentManager.findFragmentById(R.id.nav_host_fragment_order_detail_bottom) == null) {
            val host = NavHostFragment()
            supportFragmentManager.beginTransaction()
                .replace(R.id.nav_host_fragment_order_detail_bottom, host)
                .setPrimaryNavigationFragment(host)
                .commitNow()
        }
        val controller = navController
        val fragments = controller.navigatorProvider.getNavigator(FragmentNavigator::class.java)
        controller.graph = NavGraph(controller.navigatorProvider.getNavigator(NavGraphNavigator::class.java)).apply {
            addDestination(FragmentNavigator.Destination(fragments).apply {
                id = R.id.order_detail_main
                className = MainOrderDetailFragment::class.java.name
            })
            addDestination(FragmentNavigator.Destination(fragments).apply {
                id = R.id.fetch_company
                className = FetchCompaniesFragment::class.java.name
            })
            addDestination(DialogFragmentNavigator.Destination(controller.navigatorProvider.getNavigator(DialogFragmentNavigator::class.java)).apply {
                id = R.id.supported_company_not_found_dialog_fragment
                className = SupportedCompanyNotFoundDialogFragment::class.java.name
            })
            putAction(R.id.action_to_fetch_company, NavAction(R.id.fetch_company))
            // Back from the order parameters leaves the screen, as the fetch step is done.
            putAction(R.id.action_fetch_company_to_order_parameter, NavAction(R.id.order_parameter,
                NavOptions.Builder().setPopUpTo(R.id.order_detail_main, true).build()))
            addDestination(FragmentNavigator.Destination(fragments).apply {
                id = R.id.order_parameter
                className = OrderParameterFragment::class.java.name
            })
            addDestination(FragmentNavigator.Destination(fragments).apply {
                id = R.id.select_car_type
                className = SelectCarTypeFragment::class.java.name
            })
            addDestination(FragmentNavigator.Destination(fragments).apply {
                id = R.id.select_company
                className = SelectCompanyFragment::class.java.name
            })
            startDestination = R.id.order_detail_main
        }
    }

    private fun observeRoute() {
        uiViewModel.events.selectCarType.observe(this, Observer {
            navController.navigate(R.id.select_car_type, bundleOf("selectCarTypeParameter" to it))
        })
        uiViewModel.events.selectCompany.observe(this, Observer {
            navController.navigate(R.id.select_company, bundleOf("selectCompanyParameter" to it))
        })
        val events = uiViewModel.events
        events.paymentRequested.observe(this, Observer {
            it?.let {
                startPayment(it)
            }
        })
        events.loadingStarted.observe(this, Observer {
            showProgress()
        })
        events.loadingFinished.observe(this, Observer {
            hideProgress()
        })
        progressDialogRequest.showEvent().observe(this, Observer { showProgress() })
        progressDialogRequest.dismissEvents.observe(this, Observer { hideProgress() })
        events.selectPayment.observe(this, Observer {
            startActivityForResult(PaymentListActivity.createIntent(this, it), REQUEST_PAYMENT_LIST)
        })
        events.selectDatetime.observe(this, Observer { (state, initial) ->
            BookingDatetimeDialogFragment.create(state, initial).show(supportFragmentManager, TAG_BOOKING_DATETIME)
        })
        // The order tapped with no payment chosen: the payment list, for this order.
        events.paymentNotSet.observe(this, Observer { uiViewModel.showPaymentSelection(true) })
        events.companySearch.observe(this, Observer { startActivity(DropoffLocationActivity.createIntent(this, it)) })
        events.backToCompanySearch.observe(this, Observer { finish() })
        events.finish.observe(this, Observer { finish() })
        events.selectCoupon.observe(this, Observer {
            startActivityForResult(CouponActivity.createSelectIntent(this, it.couponState, it.isNetPayment, ScreenSource.AIRPORT), REQUEST_COUPON)
        })
        uiViewModel.events.orderPlaced.observe(this, Observer {
            // The dispatch wait screen follows the placed order.
            startActivity(OrderProcessingActivity.createFindingOrderIntent(this, it, false, arguments.pickup.toLocation(),
                arguments.dropoff?.toLocation()))
            finish()
        })
    }

    private fun observeDialogs() {
        uiViewModel.events.orderConfirmation.observe(this, Observer { dialog ->
            // Only a confirmation the order click confirmed asks the rider; a dismissed one is
            // sent again unconfirmed and asks nothing.
            if (dialog.isConfirmed) {
                AlertDialog.Builder(this)
                    .setMessage(R.string.order_detail_confirm)
                    .setPositiveButton(R.string.order_detail_order) { _, _ -> uiViewModel.placeOrder() }
                    .setNegativeButton(android.R.string.cancel) { _, _ -> uiViewModel.onDialogDismissed() }
                    .show()
            }
        })
        // The company's info and a refusal show the same way: a title, a message and OK.
        val notice = Observer<AlertDialogContents> {
            AlertDialog.Builder(this).setTitle(it.title).setMessage(it.message)
                .setPositiveButton(android.R.string.ok, null).show()
        }
        uiViewModel.events.companyInfo.observe(this, notice)
        uiViewModel.events.unavailable.observe(this, notice)
        // The companies could not be fetched for this pickup and time (OrderParameterFragment
        // shows why): back to the map.
        fetchErrorDialogViewModel.dismissEvent.observe(this, Observer {
            MainActivity.start(this)
        })

    }

    private fun onPickResult(resultCode: Int) {
        when (resultCode) {
            // Cancelled or failed picks fall through with no action, leaving the order detail as
            // it was.
            RESULT_OK -> {
                // The d-payment pick result carries no data here; the order goes on once the
                // screen is ready.
                uiViewModel.outputs.screen.observeOnce(this) {
                    uiViewModel.onPaymentCompleted()
                }
            }
        }
    }

    private fun onGooglePayResult(resultCode: Int, data: Intent?) {
        when (resultCode) {
            RESULT_OK -> {
                // A successful Google Pay result without data carries nothing to parse, so it is
                // dropped silently.
                data ?: return
                // The payment result is applied only once the screen is fetched, since the
                // activity may be recreated on return and its view models not yet initialized;
                // observeOnce keeps a later fetch from applying the result twice.
                uiViewModel.outputs.screen.observeOnce(this) {
                    val result = PaymentHandler.parseResult(PaymentMethod.GOOGLE_PAY, data)
                    // Only a parsed token is applied; any other result leaves the order
                    // unchanged and does not complete payment.
                    if (result is PaymentData) {
                        uiViewModel.applyGooglePayResult(result)
                        uiViewModel.onPaymentCompleted()
                    }
                }
            }
        }
    }

    private fun startPayment(payment: PaymentMethod) {
        val helper = PaymentHandler.create(this, payment)
        when (payment) {
            // Request code 1 must match the Google Pay branch in onActivityResult.
            PaymentMethod.GOOGLE_PAY -> helper.startPayment(
                1
            )
            // Request code 2 must match the d-payment branch in onActivityResult.
            PaymentMethod.D_PAYMENT -> helper.startPayment(
                2
            )
            else -> {
                Timber.d("想定外のネット決済:${payment.code}")
            }
        }
    }

    private fun Address.toLocation() = Location(latitude, longitude)

    companion object {
        private const val REQUEST_PAYMENT_LIST = 3
        private const val REQUEST_COUPON = 4
        private const val TAG_BOOKING_DATETIME = "tag-booking-datetime"

        fun createIntent(
            context: Context,
            argument: OrderDetailArgument
        ): Intent {
            val intent = Intent(context, OrderDetailActivity::class.java)

            intent.putExtra(
                "key-arguments",
                argument
            )

            return intent
        }
    }
}
