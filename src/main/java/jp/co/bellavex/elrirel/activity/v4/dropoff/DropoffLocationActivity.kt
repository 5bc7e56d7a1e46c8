/*
 * Lets the user pick a drop-off point on a map. On first creation it sets the map's starting
 * position from the argument, and it draws the pickup marker each time the map reports it is
 * ready. It forwards pickup-state and camera-move events from MapViewModel into DropoffViewModel.
 * The view model answers through the DropoffCallback object at the bottom of the class, which
 * opens search, moves the camera to chosen addresses and navigates onward. Search results come
 * back through onActivityResult with request code 1.
 */
package jp.co.bellavex.elrirel.activity.v4.dropoff

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.google.android.m4b.maps.model.LatLng
import app.model.Coordinates
import app.util2.AddressMapper
import jp.co.bellavex.elrirel.activity.orderdetail2.OrderDetailArgument
import app.place.PlaceSource as SearchResultType
import app.model.Address
import jp.co.elrirel.brooklyn.repository.model.Location
import app.location.Address as LatLngCoordinates
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.order.detail.OrderDetailActivity
import jp.co.bellavex.elrirel.activity.order.dropoffsetting.DropoffLocationArgument
import jp.co.bellavex.elrirel.activity.order.dropoffsetting.DropoffViewModel
import jp.co.bellavex.elrirel.activity.search.SearchActivity
import jp.co.bellavex.elrirel.activity.v4.main.MainActivity
import jp.co.bellavex.elrirel.databinding.ActivityDropoffLocationBinding
import jp.co.bellavex.elrirel.fragment.map.v4.MapViewModel
import jp.co.bellavex.elrirel.util.setUpSystemUi
import jp.co.bellavex.elrirel.extensions.showErrorDialog
import jp.co.bellavex.elrirel.extensions.showMessageDialog
import org.koin.androidx.viewmodel.ext.android.viewModel

class DropoffLocationActivity : AppCompatActivity() {

    companion object {
        /**
         * The extra key must match the one the lazy argument property reads.
         */
        fun createIntent(context: Context, argument: DropoffLocationArgument): Intent {
            return Intent(context, DropoffLocationActivity::class.java).also {
                it.putExtra("key_argument", argument)
            }
        }
    }

    private val viewModel: DropoffViewModel by viewModel()
    private val mapViewModel: MapViewModel by viewModel()

    private lateinit var binding: ActivityDropoffLocationBinding

    /**
     * Read on first use; the cast fails if the extra is absent or of another type.
     */
    private val argument by lazy {
        intent.getSerializableExtra("key_argument") as DropoffLocationArgument
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_dropoff_location)
        // Needed so LiveData bound in the layout updates with this activity's lifecycle.
        binding.lifecycleOwner = this
        configureSystemUi()
        initialize(savedInstanceState)
    }

    private fun initialize(savedInstanceState: Bundle?) {
        // Only on a fresh start, so a recreated activity does not move the map back to its initial
        // position; the initial location falls back to the pickup address's location.
        if (savedInstanceState == null) {
            val pickupLocation = argument.initialLocation
                ?: argument.pickupAddress.location
            mapViewModel.getLocationHolder()?.location = pickupLocation
        }
        // The pickup marker is redrawn at the pickup address each time a ready event is observed.
        mapViewModel.getReadyEvents().observe(this, Observer {
            mapViewModel.showMarker(
                R.drawable.pickup,
                LatLng(argument.pickupAddress.latitude, argument.pickupAddress.longitude)
            )
        })

        // The listener is built during construction, before onCreate runs, so it is available
        // here.
        viewModel.initWith(listener, argument)
        binding.setBookingViewModel(viewModel)
        binding.setMapViewModel(mapViewModel)
        observeViewModels()
    }

    private fun observeViewModels() {
        mapViewModel.pickupState().liveData.observe(this, Observer {
            it?.let(viewModel::setPickupLocation)
        })

        mapViewModel.getCameraMoveStates().observe(this, Observer {
            viewModel.onMapEvent(it)
        })

        viewModel.errorEvent().observe(this, Observer {
            showErrorDialog()
        })

        viewModel.messageEvent().observe(this, Observer {
            showMessageDialog()
        })
    }

    /**
     * Returns without changes unless the result is RESULT_OK and carries data.
     */
    private fun handleSearchResult(resultCode: Int, argument: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        argument ?: return

        val address = argument.getSerializableExtra("address_info") as Address
        val resultType = argument.getSerializableExtra("result_type") as SearchResultType
        viewModel.setSearchResultType(resultType)

        val location = Coordinates(address.latitude, address.longitude)

        val selectedLocation = viewModel.selectedAddress()
        // Leaves the map and selection alone when the result is near the address already selected,
        // as judged by Coordinates.isNear.
        if (selectedLocation != null && location.isNear(selectedLocation.location)) {
            return
        }
        // The old selection is cleared before the camera moves, so it does not stay attached to a
        // new position.
        viewModel.setSelectedAddress(null)

        // A favorites result becomes the selected address only after the camera animation
        // finishes. Any other result type only moves the camera, and the selection stays null.
        if (resultType == SearchResultType.FAVORITES) {
            val searchedLocation = AddressMapper.toLatLngCoordinates(address)
            mapViewModel.getReadyEvents()
                .observe(this, Observer {
                    mapViewModel.animateToLocationWith(LatLng(searchedLocation.latitude, searchedLocation.longitude)) {
                        viewModel.setSelectedAddress(searchedLocation)
                    }
                })
        } else {
            mapViewModel.getReadyEvents()
                .observe(this, Observer {
                    mapViewModel.animateToLocation(LatLng(address.latitude, address.longitude))
                })
        }
    }

    private fun configureSystemUi() {
        // API 30 and above use the window insets API. Older versions set the equivalent layout
        // flags on the content view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
            window.insetsController?.show(WindowInsets.Type.systemBars())
        } else {
            @Suppress("DEPRECATION")
            findViewById<View>(android.R.id.content).systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        setUpSystemUi(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Request code 1 matches the startActivityForResult call in openSearch.
            1 -> handleSearchResult(resultCode, data)
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        // The view model decides what back does. It can call onBack, which runs the default back
        // handling.
        viewModel.onBackPressed()
    }

    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }

    override fun onStop() {
        // The view model is stopped before the activity's own onStop runs.
        viewModel.onStop()
        super.onStop()
    }

    private val listener = object : DropoffCallback {
        override fun onBack() {
            super@DropoffLocationActivity.onBackPressed()
        }

        override fun openSearch() {
            // Search opens only when a pickup state value exists; it becomes the search screen's
            // initial value.
            val initial = mapViewModel.pickupState().liveData.value ?: return
            val intent = SearchActivity.createIntent(this@DropoffLocationActivity, initial)
            intent.putExtra("search_request_type", 2)
            // The result arrives in onActivityResult under request code 1.
            this@DropoffLocationActivity.startActivityForResult(intent, 1)
        }

        override fun onAddressSelected(location: LatLngCoordinates) {
            // The selection is set only after the camera reaches the address.
            mapViewModel.animateToLocationWith(LatLng(location.latitude, location.longitude)) {
                viewModel.setSelectedAddress(location)
            }
        }

        override fun openMain(pickupLocation: Location) {
            startActivity(MainActivity.createIntent(this@DropoffLocationActivity, pickupLocation).apply {
                // CLEAR_TASK with NEW_TASK makes MainActivity the only activity in a fresh task.
                // overridePendingTransition(0, 0) turns off the transition animation.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            })
            overridePendingTransition(0, 0)
        }

        override fun openOrderDetail(dropOffLocation: LatLngCoordinates?) {
            val pickupCoordinate = argument.pickupAddress
            // The drop-off location may be null. The booking time and referrer come from this
            // screen's argument, and fromDropoff is set to true.
            val intent = OrderDetailActivity.createIntent(
                this@DropoffLocationActivity,
                OrderDetailArgument(pickupCoordinate, dropOffLocation, argument.bookingDateTime, null, referer = argument.referrer, fromDropoff = true),
            )
            startActivity(intent)
        }
    }
}
