/*
 * Shows one dropoff result as a card over a map, driven by a DropoffDisplay taken from the
 * launching intent. That same object sets up the bound view model and gives the map view model its
 * dropoff point. Once the card is laid out, its bottom edge is passed to the map view model as
 * well. onCreate binds the layout before it sets up the map, because the map step reads the
 * binding. createIntent builds the intent that carries the data this screen needs.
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
import jp.co.bellavex.elrirel.databinding.ActivityDropoffDisplayBinding
import jp.co.bellavex.elrirel.fragment.map.v4.MapViewModel
import k.b.a
import k.b.b
import org.koin.androidx.viewmodel.ext.android.viewModel
import taxi.app.core.domain.order.result.DropoffDisplay

class DropoffDisplayActivity : AppCompatActivity() {

    private val viewModel: DropoffDisplayViewModel by viewModel()
    private val mapFragment: MapViewModel by viewModel()

    private lateinit var viewDataBinding: ActivityDropoffDisplayBinding

    /**
     * Read from the intent on first use, under the key that createIntent writes, so initBinding
     * and setupMap both see the same object.
     */
    private val status: DropoffDisplay by lazy {
        intent.getSerializableExtra(KEY_DROPOFF_DISPLAY) as DropoffDisplay
    }

    // Emits the bottom edge of the dropoff card once, right before it is first drawn
    private fun createCardHeightObservable(): a<Int> = object : a<Int> {
        // The value passed on is the card's y plus its height, truncated to Int: a card at y 1200
        // with height 400 gives 1600. viewDataBinding must already be assigned when this runs,
        // which initBinding does before setupMap is called.
        override fun c(emitter: b<in Int>) {
            viewDataBinding.layoutDropoffCard.doOnPreDraw {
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
        // The up button, shown as a close icon, behaves like back rather than going up to a parent
        // screen.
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
            title = getString(R.string.label_order_dropoff_card)
        }
    }

    private fun initBinding() {
        val binding = DataBindingUtil.setContentView<ActivityDropoffDisplayBinding>(this, R.layout.activity_dropoff_display)
        // The view model gets the status before the layout binding is given that view model.
        viewModel
            .apply { setup(status) }
            .apply { binding.setViewModel(this) }
        viewDataBinding = binding
    }

    private fun setupMap() {
        with(mapFragment) {
            setDropoffLocation(status.latitude, status.longitude)
            observeCardHeight(this@DropoffDisplayActivity, createCardHeightObservable())
        }
    }

    companion object DropoffDisplayIntentFactory {

        private const val KEY_DROPOFF_DISPLAY = "key_dropoff_status"

        fun createIntent(context: Context, data: DropoffDisplay): Intent {
            return Intent(context, DropoffDisplayActivity::class.java).apply {
                putExtra(KEY_DROPOFF_DISPLAY, data)
            }
        }
    }
}
