package jp.co.bellavex.elrirel.activity.order.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import core.common.model.base.entity.value.payment.PaymentMethod
import core.common.model.base.order.detail.OrderDetail
import core.common.model.base.order.detail.OrderDetailMode
import core.common.model.base.order.payment.PaymentResult
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.v4.dropoff.DropoffLocationActivity
import jp.co.bellavex.elrirel.activity.v4.main.MainActivity
import jp.co.bellavex.elrirel.databinding.ActivityOrderDetailBinding
import jp.co.bellavex.elrirel.extension.hideProgress
import jp.co.bellavex.elrirel.extension.observeOnce
import jp.co.bellavex.elrirel.extension.setStatusBarColor
import jp.co.bellavex.elrirel.extension.setupWindow
import jp.co.bellavex.elrirel.extension.showProgress
import jp.co.bellavex.elrirel.extension.useDarkStatusBarIcons
import jp.co.bellavex.elrirel.extension.useLightStatusBarIcons
import jp.co.bellavex.elrirel.fragment.dialog.DialogEventViewModel
import jp.co.bellavex.elrirel.fragment.dialog.fetch.error.ErrorDialogFragment
import jp.co.bellavex.elrirel.payment.PaymentHelper
import jp.co.bellavex.elrirel.payment.launcher.PaymentLauncher
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class OrderDetailActivity : org.koin.androidx.scope.b_2() {

    private val viewModel: PaymentListViewModel by viewModel()
    private val mapViewModel: jp.co.bellavex.elrirel.activity.order.detail.map.OrderDetailMapViewModel by viewModel()
    private val overlayViewModel: jp.co.bellavex.elrirel.activity.order.detail.overlay.OrderDetailOverlayViewModel by viewModel()
    private val uiViewModel: jp.co.bellavex.elrirel.activity.order.detail.ui.OrderDetailUiViewModel by viewModel()
    private val itemViewModel: jp.co.bellavex.elrirel.activity.order.detail.item.OrderDetailItemViewModel by viewModel()
    private val routeViewModel: jp.co.bellavex.elrirel.activity.order.detail.select_route.SelectRouteViewModel by viewModel()
    private val dialogViewModel: DialogEventViewModel by viewModel()

    private val stateHolder: jp.co.bellavex.elrirel.activity.order.detail.state.OrderDetailStateHolder by lazy {
        get<jp.co.bellavex.elrirel.activity.order.detail.state.OrderDetailStateHolder>()
    }

    // Keyed with the error dialog's tag
    private val fetchErrorDialogViewModel: ErrorDialogFragment by lazy {
        // Fetched by string key so the instance is shared with the dialog that uses the same tag,
        // letting its backToMain event reach this activity.
        ViewModelProvider(this).get("tag-fetch-companies-error-dialog", ErrorDialogFragment::class.java)
    }

    private val coordinator: OrderDetailCoordinator by inject()

    private val arguments: OrderDetailArgument by lazy {
        // Throws if the extra is missing or of another type; createIntent always supplies it under
        // this same key.
        intent.getSerializableExtra("key-arguments") as OrderDetailArgument
    }

    private val paymentHelper by lazy { PaymentHelper() }

    // Request codes are the ones passed to PaymentLauncher.launch in startPayment
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            1 -> {
                onGooglePayResult(resultCode, data)
            }
            2 -> {
                onPickResult(resultCode)
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (android.os.Build.VERSION.SDK_INT >= 30) {
            setTheme(R.style.AppTheme_NoActionBar)
        }
        // The fragment factory is installed before super.onCreate because a restored activity
        // recreates its fragments inside super.onCreate, and they must be built by this factory
        // with the arguments and payment helper.
        supportFragmentManager.o1(
            OrderDetailFragmentFactory(
                arguments,
                paymentHelper
            )
        )
        super.onCreate(savedInstanceState)

        setupBinding()
        configureWindow()
        mapViewModel.initialize(arguments, jp.co.bellavex.elrirel.activity.order.detail.map.OrderDetailMapDelegate(this))
        overlayViewModel.initialize(arguments)
        uiViewModel.initialize(arguments)

        // State is restored after initialize so restored values overwrite the defaults set from
        // the arguments.
        savedInstanceState?.let {
            uiViewModel.restoreState(savedInstanceState)
            routeViewModel.restoreState(savedInstanceState)
        }

        observeDisplayMode()
        observeMain()
        observeRouteInfo()
        observeOverlay()
        observeRoute()

        observePayment()
        observeDialogs()

        // The flag tells the coordinator whether this is a fresh start (true) or a recreation with
        // saved state (false).
        coordinator.start(savedInstanceState == null, this, uiViewModel, stateHolder)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Both view models write into the same bundle that restoreState reads in onCreate.
        super.onSaveInstanceState(outState)
        uiViewModel.saveState(outState)
        routeViewModel.saveState(outState)
    }

    override fun onStart() {
        super.onStart()
        // The listener is attached only while started and removed in onStop, so status bar changes
        // never run on a stopped activity.
        androidx.navigation.a.a(this, R.id.nav_host_fragment_order_detail_main).a(navListener)
    }

    override fun onStop() {
        androidx.navigation.a.a(this, R.id.nav_host_fragment_order_detail_main).x(navListener)
        super.onStop()
    }

    private val navListener = NavController.b_2 { _, navDestination, _ ->
        l.a.a.a(navDestination.toString())

        // The main screen draws under a transparent status bar with dark icons; the car type and
        // company pickers use a solid dark blue bar with light icons.
        when (navDestination.q()) {
            R.id.order_detail_main -> {
                useDarkStatusBarIcons()
                setStatusBarColor(android.R.color.transparent)
            }
            R.id.select_car_type, R.id.select_company -> {
                useLightStatusBarIcons()
                setStatusBarColor(R.color.jtx_blue_dark)
            }
            else -> l.a.a.k("Unknown destination:" + navDestination.t())
        }
    }

    private fun setupBinding() {
        val binding: ActivityOrderDetailBinding = DataBindingUtil.setContentView(this,
            R.layout.activity_order_detail
        )
        binding.N(this)
        binding.setViewModel(viewModel)
    }

    private fun observeDialogs() {
        dialogViewModel.dialogEvents().backToMain().observe(this, Observer {
            MainActivity.start(this)
        })

        fetchErrorDialogViewModel.backToMain().observe(this, Observer {
            MainActivity.start(this)
        })

    }

    private fun observeOverlay() {
        overlayViewModel.overlayEvents().dismissed().observe(this, Observer {
            uiViewModel.onOverlayDismissed()
        })
    }

    private fun observeRoute() {
        val events = uiViewModel.uiEvents()
        events.paymentRequested().observe(this, Observer {
            it?.let {
                startPayment(it)
            }
        })
        events.loadingStarted().observe(this, Observer {
            showProgress()
        })
        events.loadingFinished().observe(this, Observer {
            hideProgress()
        })
        events.finishRequested().observe(this, Observer {
            finish()
        })
        events.dropoffRequested().observe(this, Observer {
            val intent =
                DropoffLocationActivity.createIntent(
                    this,
                    it
                )
            startActivity(intent)
        })
    }

    private fun observeMain() {
        itemViewModel.itemUpdated().observe(this, Observer {
            uiViewModel.onItemUpdated()
        })
    }

    private fun observeRouteInfo() {
        routeViewModel.selectedRoute().observe(this, Observer {
            // Only a selected route with a non-null id is forwarded.
            it?.routeId()?.let {
                uiViewModel.onRouteSelected(it)
            }
        })
    }

    private fun observeDisplayMode() {
        // Null modes are ignored; each non-null mode switches the map view and is also forwarded
        // to the overlay.
        viewModel.mode().observe(this, Observer {
            it?.let {
                when (it) {
                    OrderDetailMode.ROUTE_SELECT -> mapViewModel.showRouteSelect()
                    OrderDetailMode.ORDER_PARAMETER -> mapViewModel.showOrderParameter()
                }
            }
            it?.let {
                overlayViewModel.setMode(it)
            }
        })
    }

    private fun observePayment() {
        paymentHelper.loadingStarted().observe(this, Observer {
            showProgress()
        })
        paymentHelper.loadingFinished().observe(this, Observer {
            hideProgress()
        })
    }

    private fun onPickResult(resultCode: Int) {
        when (resultCode) {
            // Cancelled or failed picks fall through with no action, leaving the order detail as
            // it was.
            RESULT_OK -> {
                // The d-payment pick result carries no data here; the view model applies its own
                // stored result once the UI is ready.
                uiViewModel.uiEvents().paymentReady().observeOnce(this) {
                    uiViewModel.applyDPaymentResult()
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
                // The payment result is applied only once the UI reports paymentReady, since the
                // activity may be recreated on return and its view models not yet initialized;
                // observeOnce keeps a later readiness signal from applying the result twice.
                uiViewModel.uiEvents().paymentReady().observeOnce(this) {
                    val result = PaymentLauncher.parseResult(PaymentMethod.GOOGLE_PAY, data)
                    // Only a parsed Success is applied; any other result leaves the order
                    // unchanged and does not complete payment.
                    if (result is PaymentResult.Success) {
                        uiViewModel.applyGooglePayResult(result)
                        uiViewModel.onPaymentCompleted()
                    }
                }
            }
        }
    }

    private fun startPayment(payment: PaymentMethod) {
        val helper = PaymentLauncher.create(this, payment)
        when (payment) {
            // Request code 1 must match the Google Pay branch in onActivityResult.
            PaymentMethod.GOOGLE_PAY -> helper.launch(
                1
            )
            // Request code 2 must match the d-payment branch in onActivityResult.
            PaymentMethod.D_PAYMENT -> helper.launch(
                2
            )
            else -> {
                l.a.a.d("想定外のネット決済:${payment.code()}")
            }
        }
    }

    private fun configureWindow() {
        setupWindow()
    }

    companion object {
        fun createIntent(
            context: Context,
            orderDetail: OrderDetail,
            setRouteInitialPadding: Boolean = false
        ): Intent {
            val intent = Intent(context, OrderDetailActivity::class.java)

            val argument = OrderDetailArgument(
                orderDetail.startLocation(),
                orderDetail.endLocation(),
                orderDetail.dateTime(),
                orderDetail.number(),
                orderDetail.reference(),
                orderDetail.label(),
                setRouteInitialPadding
            )

            intent.putExtra(
                "key-arguments",
                argument
            )

            return intent
        }
    }
}
