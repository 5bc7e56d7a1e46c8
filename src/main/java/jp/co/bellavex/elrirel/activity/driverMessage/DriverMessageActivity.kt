/*
 * Hosts the driver message screen. createIntent puts a CarId into the launch intent, and on a
 * fresh start that id builds the DriverMessageFragment placed in the container. The action bar's
 * up button is shown as a close icon and ends the screen. Close, retry and loading events from
 * DriverMessageViewModel are turned into dialogs or fragment changes. Each emission of the shared
 * TriggerViewModel trigger makes the view model refresh.
 */
package jp.co.bellavex.elrirel.activity.driverMessage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.model.CarId
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.drivermessage.DriverMessageFragment
import jp.co.bellavex.elrirel.activity.drivermessage.DriverMessageViewModel
import jp.co.bellavex.elrirel.extensions.removeLoadingFailedFragment
import jp.co.bellavex.elrirel.extensions.showErrorDialog
import jp.co.bellavex.elrirel.extensions.showMessageDialog
import jp.co.bellavex.elrirel.extensions.showLoadingFailedFragment
import jp.co.bellavex.elrirel.viewmodel.TriggerViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class DriverMessageActivity : AppCompatActivity() {

    companion object Launcher {
        /**
         * The extra is stored under KEY_ORDER_ID, and the lazy orderId reads it back under that
         * same key and casts it to CarId.
         */
        fun createIntent(context: Context, orderId: CarId): Intent {
            return Intent(context, DriverMessageActivity::class.java)
                .apply { putExtra(KEY_ORDER_ID, orderId) }
        }

        private const val KEY_ORDER_ID = "key_order_id"
    }

    private val orderId by lazy {
        // This is read lazily, so the intent is first touched when the fragment is built on a
        // fresh start. The cast relies on the extra that createIntent set.
        intent.getSerializableExtra(KEY_ORDER_ID) as CarId
    }
    private val viewModel by lazy {
        getViewModel<DriverMessageViewModel>()
    }
    private val sharedViewModel by lazy {
        // The view model is obtained with this activity as owner, so every lookup with the same
        // owner returns the one instance whose trigger is observed below.
        ViewModelProvider(this).get(TriggerViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_driver_message)
        // After recreation the fragment manager restores the existing fragment, so the fragment is
        // only added here when there is no saved state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, DriverMessageFragment.newInstance(orderId))
                .commit()
        }
        setupActionBar()
        // Observers are registered on every creation, including after recreation, and are bound to
        // this activity's lifecycle.
        observeViewModels()
    }

    private fun setupActionBar() {
        supportActionBar?.let {
            it.title = getString(R.string.driver_message_title)
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeAsUpIndicator(R.drawable.ico_clear)
        }
    }

    private fun observeViewModels() {
        viewModel.getCloseEvent().observe(this) {
            showMessageDialog()
        }

        viewModel.getRetryEvent().observe(this) {
            showErrorDialog()
        }

        viewModel.getLoading().observe(this) {
            // Comparing with true treats a null value like false, so null also removes the
            // fragment.
            if (it == true) {
                showLoadingFailedFragment(R.id.container)
            } else {
                removeLoadingFailedFragment()
            }
        }

        // Each emission of the shared trigger reloads this screen's data through refresh.
        sharedViewModel.trigger.observe(this) { viewModel.refresh() }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The up button, shown with ico_clear, simply closes the screen.
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
