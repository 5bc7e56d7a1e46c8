package jp.co.bellavex.elrirel.activity.v4.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import app.deeplink.OrderFromExternal
import app.model.Coordinates
import com.google.android.m4b.maps.model.LatLng
import h.a.a.a.a.coupon.ScreenSource
import io.reactivex.functions.Consumer
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.OtherItemsAboutApplicationActivity
import jp.co.bellavex.elrirel.activity.favorite.FavoriteActivity
import jp.co.bellavex.elrirel.activity.permission.LocationPermissionActivity
import jp.co.bellavex.elrirel.activity.order.dropoffsetting.DropoffLocationArgument
import jp.co.bellavex.elrirel.activity.v4.dropoff.DropoffLocationActivity
import jp.co.bellavex.elrirel.activity.welcome.AuthenticationActivity
import jp.co.bellavex.elrirel.activity.v4.main.menu.MenuId
import jp.co.bellavex.elrirel.activity.v4.main.menu.MenuParameter
import jp.co.bellavex.elrirel.activity.v4.main.menu.MenuView
import jp.co.bellavex.elrirel.activity.v4.main.visibility.VisibilityViewModel
import jp.co.bellavex.elrirel.activity.v4.coupon.CouponActivity
import jp.co.bellavex.elrirel.activity.v4.notices.NoticesActivity
import jp.co.bellavex.elrirel.activity.v4.orders_history.OrdersHistoryActivity
import jp.co.bellavex.elrirel.activity.v4.payment.PaymentListActivity
import jp.co.bellavex.elrirel.databinding.MainActivityBinding
import jp.co.bellavex.elrirel.fragment.map.v4.MapViewModel
import jp.co.bellavex.elrirel.helper.links.WebLinks
import jp.co.bellavex.elrirel.ui.LocationPermissionPrefs
import jp.co.elrirel.brooklyn.repository.model.Location
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import payment.display.PaymentListParameter
import payment.display.UseScene
import timber.log.Timber

/**
 * The main screen: the pickup map with the drawer menu. The extras of its intents say where the
 * map starts (a pickup location or an order from outside the app) and the referrer its booking carries.
 */
class MainActivity : AppCompatActivity(), MainNavigator {

    private val viewModel: MainViewModel by viewModel()
    private val mapViewModel: MapViewModel by viewModel()

    private lateinit var binding: MainActivityBinding
    private lateinit var menuView: MenuView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        menuView = MenuView(this, binding.navigationView)
        menuView.selectedMenu.observe(this) { openMenu(it) }
        findViewById<View>(R.id.menu_button).setOnClickListener {
            binding.drawerLayout.openDrawer(GravityCompat.START)
        }
        // The pin at the map's centre is the pickup: tapping it starts the booking.
        findViewById<View>(R.id.marker_animation).setOnClickListener { navigateToHome() }

        viewModel.bind(
            this,
            VisibilityViewModel(
                visibility(R.id.map),
                visibility(R.id.dispatching_order_message),
                visibility(R.id.location_adjust_message),
                visibility(R.id.menu_badge)
            ),
            get(), get(), get(), get(), LocationPermissionPrefs.create(this), get()
        )
        viewModel.restoreState(savedInstanceState)
        lifecycle.addObserver(viewModel)

        if (savedInstanceState == null) handleExtras(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The booking reads its order and referrer from the screen's intent: the new one replaces it.
        setIntent(intent)
        handleExtras(intent)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        viewModel.saveState(outState)
    }

    override fun onBackPressed() {
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            viewModel.onBackPressed()
        }
    }

    /**
     * Shows or hides the view with this id; a null value hides it.
     */
    private fun visibility(id: Int) = Consumer<Boolean?> { visible ->
        findViewById<View>(id).visibility = if (visible == true) View.VISIBLE else View.GONE
    }

    /**
     * The map starts at the pickup of an order from outside the app, or at the pickup location
     * the intent names. A launch link's referral code stays in the intent for the booking.
     */
    private fun handleExtras(intent: Intent) {
        val order = intent.getSerializableExtra(EXTRA_ORDER) as OrderFromExternal?
        val pickup = intent.getSerializableExtra(EXTRA_PICKUP) as Location?
        val start = when {
            order != null -> LatLng(order.pickup.latitude, order.pickup.longitude)
            pickup != null -> LatLng(pickup.latitude, pickup.longitude)
            else -> null
        }
        // A map not ready yet opens there; a ready one moves there.
        if (start != null) {
            mapViewModel.getLocationHolder()?.location = Coordinates(start.latitude, start.longitude)
            if (mapViewModel.getReadyEvents().value != null) mapViewModel.moveToLocation(start)
        }
    }

    /**
     * Opens the screen a drawer entry names. The account, wallet and airport flat-rate
     * screens are not in the build yet, so those entries only close the drawer.
     */
    private fun openMenu(menuId: MenuId) {
        binding.drawerLayout.closeDrawer(GravityCompat.START)
        Timber.d("menu: %s", menuId)
        val intent = when (menuId) {
            MenuId.ONLINE_PAYMENT ->
                PaymentListActivity.createIntent(this, PaymentListParameter(UseScene.NET_PAY_EDITOR))
            MenuId.COUPON -> CouponActivity.createLookIntent(this, ScreenSource.MENU)
            MenuId.ORDER_HISTORY -> OrdersHistoryActivity.createIntent(this)
            MenuId.NEWS -> Intent(this, NoticesActivity::class.java)
            MenuId.ABOUT -> Intent(this, OtherItemsAboutApplicationActivity::class.java)
            MenuId.QA -> WebLinks(this).qaPage.getWebViewIntent()
            MenuId.FAVORITE -> FavoriteActivity.createIntent(this, mapCentre())
            MenuId.ACCOUNT, MenuId.ELRIREL_WALLET, MenuId.AIRPORT_FLAT_RATE -> null
        }
        intent?.let { startActivity(it) }
    }

    /**
     * The point where the map's camera last stopped, as the address the favourites list offers to add.
     */
    private fun mapCentre(): app.model.Address? = mapViewModel.getLocationHolder()?.location?.let {
        app.model.Address().apply { latitude = it.latitude; longitude = it.longitude }
    }

    /////// ----------[ MainNavigator ]---------- ///////

    override fun showState(parameter: MenuParameter) {
        menuView.bind(parameter)
    }

    override fun requestLocationPermission() {
        startActivity(LocationPermissionActivity.createIntent(this))
        finish()
    }

    /**
     * The SMS sign-up (activity/RegisterActivity is an older copy of it).
     */
    override fun navigateToRegister() {
        startActivity(AuthenticationActivity.createIntent(this, false))
    }

    /**
     * The booking goes on to the drop-off map, with the point under the pin as the pickup, the
     * launch link's referral code as its referrer, and the map starting at a link's drop-off.
     */
    override fun navigateToHome() {
        Timber.d("navigateToHome")
        val pickup = mapViewModel.getLocationHolder()?.location ?: return
        val order = intent.getSerializableExtra(EXTRA_ORDER) as OrderFromExternal?
        startActivity(DropoffLocationActivity.createIntent(this, DropoffLocationArgument(
            app.location.Address(pickup.latitude, pickup.longitude), null, intent.getStringExtra(EXTRA_MESSAGE_URL), false, order?.dropoff
        )))
    }

    override fun closeSubScreen() {
        viewModel.resetState()
    }

    override fun exitApp() {
        finish()
    }

    companion object {
        private const val EXTRA_PICKUP = "extra_pickup"
        private const val EXTRA_ORDER = "extra_order"
        private const val EXTRA_MESSAGE_URL = "extra_message_url"

        fun createIntent(context: Context): Intent = Intent(context, MainActivity::class.java)

        /**
         * The map starts at this pickup location.
         */
        fun createIntent(context: Context, pickup: Location): Intent =
            createIntent(context).putExtra(EXTRA_PICKUP, pickup)

        /**
         * Main as the only screen of a new task: nothing is left to go back to.
         */
        fun createFreshIntent(context: Context): Intent = createIntent(context)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

        /**
         * url is a launch link's referral code, which the booking carries as its referrer; null
         * carries none.
         */
        fun createWithMessageIntent(context: Context, url: String?): Intent =
            createIntent(context).putExtra(EXTRA_MESSAGE_URL, url)

        /**
         * Brings the main screen back to the top, closing the screens above it.
         */
        fun start(context: Context) {
            context.startActivity(createIntent(context)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        }

        fun startForStart(context: Context) {
            context.startActivity(createFreshIntent(context))
        }

        fun startAsRoot(context: Context) {
            context.startActivity(createFreshIntent(context))
        }

        fun navigateToMain(context: Context) {
            context.startActivity(createIntent(context))
        }

        fun startWithOrder(activity: Activity, order: OrderFromExternal) {
            activity.startActivity(createIntent(activity).putExtra(EXTRA_ORDER, order))
        }
    }
}
