/*
 * Shows a confirmed drop-off: the DropoffDisplay from the intent is bound to
 * DropoffDisplayViewModel for the card, its point is given to the map model, and once the card is
 * laid out its bottom edge is sent to the map through a one-shot Publisher. onCreate binds first,
 * then sets up the action bar, then the map, because the layout callback reads the binding.
 */
package jp.co.bellavex.elrirel.activity.order.orderresult

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.OneShotPreDrawListener
import androidx.databinding.DataBindingUtil
import app.order.model.DropoffDisplay
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.databinding.ActivityDropoffDisplayBinding
import jp.co.bellavex.elrirel.fragment.map.v4.MapViewModel2
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.reactivestreams.Publisher
import org.reactivestreams.Subscriber

class DropoffDisplayActivity : AppCompatActivity() {
    private val viewModel: DropoffDisplayViewModel by viewModel()
    private val mapFragment: MapViewModel2 by viewModel()
    /**
     * createIntent must be given non-null data: this cast throws when the extra is missing or
     * null.
     */
    private val dropoffStatus: DropoffDisplay by lazy {
        intent.getSerializableExtra(EXTRA_DROPOFF_STATUS) as DropoffDisplay
    }
    private lateinit var viewDataBinding: ActivityDropoffDisplayBinding

    private fun setMapPaddingAfterLayout(map: Subscriber<in Int>) {
        with(viewDataBinding.layoutDropoffCard) {
            // Runs once before the card's next draw, when its position and size are known; it
            // emits the card's bottom edge, y plus height, and completes. For example, y 48 and
            // height 300.5 give 348.
            OneShotPreDrawListener.add(this) {
                map.onNext((y + height).toInt())
                map.onComplete()
            }
        }
    }

    /**
     * Each subscriber gets its own one-shot listener.
     */
    private fun createLayoutCallback() = Publisher<Int> { setMapPaddingAfterLayout(it) }

    private fun setupActionBar() {
        with(supportActionBar) {
            if (this != null) {
                setDisplayHomeAsUpEnabled(true)
                setHomeAsUpIndicator(R.drawable.ic_close_white)
                setTitle(getString(R.string.label_order_dropoff_card))
            }
        }
    }

    private fun initBinding() {
        with(DataBindingUtil.setContentView<ActivityDropoffDisplayBinding>(this, R.layout.activity_dropoff_display)) {
            this@DropoffDisplayActivity.viewModel.bindDropoffData(dropoffStatus)
            setViewModel(this@DropoffDisplayActivity.viewModel)

            viewDataBinding = this
        }
    }

    private fun setupMap() {
        with(mapFragment) {
            setPickupLocation(dropoffStatus.dropoffLatitude, dropoffStatus.dropoffLongitude)
            observeMapState(this@DropoffDisplayActivity, createLayoutCallback())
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
        private const val EXTRA_DROPOFF_STATUS = "key_dropoff_status"

        fun createIntent(context: Context, data: DropoffDisplay?): Intent {
            val intent = Intent(context, DropoffDisplayActivity::class.java)
            intent.putExtra(EXTRA_DROPOFF_STATUS, data)
            return intent
        }
    }
}
