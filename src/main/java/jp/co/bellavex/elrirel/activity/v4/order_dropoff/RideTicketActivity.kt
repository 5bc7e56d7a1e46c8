/*
 * Shows a ride ticket as a card over a map, using a RideTicket passed in the launching intent.
 * That same object sets up the bound view model and places the pickup point on the map view model.
 * It also places the dropoff point when the ticket has one. Once the ticket card is laid out, its
 * bottom edge goes to the map view model too. onCreate binds before it sets up the map, because
 * the map step reads the binding.
 */
package jp.co.bellavex.elrirel.activity.v4.order_dropoff

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.doOnPreDraw
import androidx.databinding.DataBindingUtil
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.databinding.ActivityRideTicketBinding
import jp.co.bellavex.elrirel.fragment.map.v4.MapViewModel
import k.b.a
import k.b.b
import org.koin.androidx.viewmodel.ext.android.viewModel
import taxi.app.core.domain.order.result.RideTicket

class RideTicketActivity : AppCompatActivity() {

    private val viewModel: RideTicketViewModel by viewModel()
    private val mapFragment: MapViewModel by viewModel()

    private lateinit var viewDataBinding: ActivityRideTicketBinding

    /**
     * Read lazily from the intent under the key that only createIntent writes, so the cast depends
     * on the activity having been started through that intent.
     */
    private val status: RideTicket by lazy {
        intent.getSerializableExtra(KEY_RIDE_TICKET) as RideTicket
    }

    // Emits the bottom edge of the ticket card once, right before it is first drawn
    private fun createCardHeightObservable(): a<Int> = object : a<Int> {
        // Passes the card's y plus its height, truncated to Int: y 900.5 and height 300 give 1200.
        // It reads viewDataBinding, so initBinding has to run first.
        override fun c(emitter: b<in Int>) {
            viewDataBinding.layoutRideTicket.doOnPreDraw {
                emitter.g((it.y + it.height).toInt())
                emitter.b()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBinding()
        setupToolbar()
        setupMap()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun setupToolbar() {
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_close_white)
            title = getString(R.string.label_order_ride_card)
        }
    }

    private fun initBinding() {
        val binding = DataBindingUtil.setContentView<ActivityRideTicketBinding>(this, R.layout.activity_ride_ticket)
        viewModel
            .apply { setup(status) }
            .apply { binding.setViewModel(this) }
        viewDataBinding = binding
    }

    private fun setupMap() {
        with(mapFragment) {
            setPickupLocation(status.pickupLatitude, status.pickupLongitude)
            // The dropoff point is optional. If either coordinate is null, no dropoff is set and
            // only the pickup point is given to the map view model. For example, a ticket with a
            // latitude but no longitude gets no dropoff.
            if (status.dropoffLatitude != null && status.dropoffLongitude != null) {
                setDropoffLocation(status.dropoffLatitude!!.toDouble(), status.dropoffLongitude!!.toDouble())
            }
            observeCardHeight(this@RideTicketActivity, createCardHeightObservable())
        }
    }

    companion object RideTicketIntentFactory {

        /**
         * Only createIntent writes this key, and only status reads it.
         */
        private const val KEY_RIDE_TICKET = "key_status"

        fun createIntent(context: Context, data: RideTicket): Intent {
            return Intent(context, RideTicketActivity::class.java).apply {
                putExtra(KEY_RIDE_TICKET, data)
            }
        }
    }
}
