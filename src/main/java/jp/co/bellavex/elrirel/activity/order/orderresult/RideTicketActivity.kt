/*
 * Shows a ride ticket: the RideTicket from the intent is bound to RideTicketViewModel for the
 * ticket card, its pickup and, when given, its drop-off are placed on the map model, and the
 * card's bottom edge is sent to the map once the card is laid out. onCreate binds first, then sets
 * up the action bar, then the map, since the layout callback reads the binding.
 */
package jp.co.bellavex.elrirel.activity.order.orderresult

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.OneShotPreDrawListener
import androidx.databinding.DataBindingUtil
import app.order.model.RideTicket
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.databinding.ActivityRideTicketBinding
import jp.co.bellavex.elrirel.fragment.map.v4.MapViewModel2
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.reactivestreams.Publisher
import org.reactivestreams.Subscriber

class RideTicketActivity : AppCompatActivity() {
    private val viewModel: RideTicketViewModel by viewModel()
    private val mapFragment: MapViewModel2 by viewModel()
    /**
     * createIntent must be given non-null data: this cast throws on a missing or null extra.
     */
    private val rideTicketStatus: RideTicket by lazy {
        intent.getSerializableExtra(EXTRA_RIDE_TICKET) as RideTicket
    }
    private lateinit var viewDataBinding: ActivityRideTicketBinding

    private fun setMapPaddingAfterLayout(map: Subscriber<in Int>) {
        with(viewDataBinding.layoutRideTicket) {
            // Fires once before the card's next draw; the card's bottom edge, y plus height, is
            // sent and the stream completes, so later layout changes are not reported.
            OneShotPreDrawListener.add(this) {
                map.onNext((y + height).toInt())
                map.onComplete()
            }
        }
    }

    private fun createLayoutCallback() = Publisher<Int> { setMapPaddingAfterLayout(it) }

    private fun setupActionBar() {
        with(supportActionBar) {
            if (this != null) {
                setDisplayHomeAsUpEnabled(true)
                setHomeAsUpIndicator(R.drawable.ic_close_white)
                setTitle(getString(R.string.label_order_ride_card))
            }
        }
    }

    private fun initBinding() {
        with(DataBindingUtil.setContentView<ActivityRideTicketBinding>(this, R.layout.activity_ride_ticket)) {
            this@RideTicketActivity.viewModel.bindStatus(rideTicketStatus)
            setViewModel(this@RideTicketActivity.viewModel)

            viewDataBinding = this
        }
    }

    private fun setupMap() {
        with(mapFragment) {
            setDropoffLocation(rideTicketStatus.pickupLatitude, rideTicketStatus.pickupLongitude)
            // setPickupLocation is called only when both drop-off coordinates are non-null; if
            // either is missing, it is skipped.
            rideTicketStatus.dropoffLatitude?.toDouble()?.let { latitude ->
                rideTicketStatus.dropoffLongitude?.toDouble()?.let { longitude ->
                    setPickupLocation(latitude, longitude)
                }
            }
            observeMapState(this@RideTicketActivity, createLayoutCallback())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initBinding()
        setupActionBar()
        setupMap()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The close icon on the home button acts as back.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    companion object {
        /**
         * The extra's key, shared by createIntent and the rideTicketStatus read.
         */
        private const val EXTRA_RIDE_TICKET = "key_status"

        fun createIntent(context: Context, data: RideTicket?): Intent {
            val intent = Intent(context, RideTicketActivity::class.java)
            intent.putExtra(EXTRA_RIDE_TICKET, data)
            return intent
        }
    }
}
