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
import androidx.navigation.fragment.NavHostFragment
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.order.detail.ui.OrderParameterFragment
import jp.co.bellavex.elrirel.activity.order.detail.ui.OrderParameterViewModel
import jp.co.bellavex.elrirel.activity.order.detail.select_company.SelectCompanyFragment
import jp.co.bellavex.elrirel.activity.orderdetail2.OrderDetailArgument
import jp.co.bellavex.elrirel.activity.v4.order.processing.OrderProcessingActivity
import jp.co.bellavex.elrirel.activity.v4.select_car_type.SelectCarTypeFragment
import jp.co.bellavex.elrirel.databinding.ActivityOrderDetailBinding
import jp.co.elrirel.brooklyn.domain.company.FetchCompaniesResult
import jp.co.elrirel.brooklyn.repository.model.Location
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

/**
 * The order screen: the order parameters (company, car type, time, payment) for the pickup and
 * drop-off of its argument, and placing the order. The pickers are destinations of the bottom
 * navigation host, which share the activity's OrderParameterViewModel.
 */
class OrderDetailActivity : AppCompatActivity() {

    private val uiViewModel: OrderParameterViewModel by viewModel()

    private val arguments: OrderDetailArgument by lazy {
        // Throws if the extra is missing or of another type; createIntent always supplies it under
        // this same key.
        intent.getSerializableExtra("key-arguments") as OrderDetailArgument
    }

    private val navController: NavController
        get() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment_order_detail_bottom) as NavHostFragment).navController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupBinding()
        setupNavigation()
        // The view model outlives a recreation, so it is initialized once; a recreated process
        // restores the choices from the bundle after initialize, overwriting the defaults.
        if (savedInstanceState == null || uiViewModel.outputs.screen.value == null) {
            uiViewModel.initialize(arguments)
            savedInstanceState?.let { uiViewModel.restoreStateFromBundle(it) }
        }

        observeRoute()
        observeDialogs()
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
            R.id.order_parameter -> supportActionBar?.show()
            R.id.select_car_type, R.id.select_company -> supportActionBar?.hide()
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
     * The bottom host's graph: the order parameters first, the car type and company pickers on
     * top of them.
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
            startDestination = R.id.order_parameter
        }
    }

    private fun observeRoute() {
        uiViewModel.events.selectCarType.observe(this, Observer {
            navController.navigate(R.id.select_car_type, bundleOf("selectCarTypeParameter" to it))
        })
        uiViewModel.events.selectCompany.observe(this, Observer {
            navController.navigate(R.id.select_company, bundleOf("selectCompanyParameter" to it))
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
        uiViewModel.events.unavailable.observe(this, Observer {
            AlertDialog.Builder(this).setTitle(it.title).setMessage(it.message)
                .setPositiveButton(android.R.string.ok, null).show()
        })
        uiViewModel.events.fetchError.observe(this, Observer { failure ->
            // The companies could not be fetched for this pickup and time: back to the map.
            val reason = (failure as? FetchCompaniesResult.Failure.ThrowableFailure)?.throwable?.message
            AlertDialog.Builder(this).setMessage(reason ?: getString(R.string.sorry_unavailable_immediate_description))
                .setPositiveButton(android.R.string.ok) { _, _ -> finish() }
                .setCancelable(false).show()
        })
    }

    private fun Address.toLocation() = Location(latitude, longitude)

    companion object {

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
