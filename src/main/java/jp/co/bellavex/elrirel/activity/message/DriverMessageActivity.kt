/*
 * Hosts the driver message screen for one order, taking the order id from its intent and passing
 * it to DriverMessageFragment. The activity watches the presenter's error, connection-error and
 * loading streams to show dialogs or a loading overlay. It reloads the presenter whenever the
 * shared cart view model emits a refresh event. All observers are registered in onCreate against
 * this activity's lifecycle, so they stop when it is destroyed.
 */
package jp.co.bellavex.elrirel.activity.message

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.commit
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import jp.co.elrirel.brooklyn.repository.model.GraphqlId
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.message.ui.DriverMessageFragment
import jp.co.bellavex.elrirel.activity.message.ui.DriverMessagePresenter
import jp.co.bellavex.elrirel.ext.hideLoading
import jp.co.bellavex.elrirel.ext.showConnectionErrorDialog
import jp.co.bellavex.elrirel.ext.showErrorDialog
import jp.co.bellavex.elrirel.ext.showLoading
import jp.co.bellavex.elrirel.viewmodel.SharedCartViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class DriverMessageActivity : AppCompatActivity() {

    /**
     * Read lazily from the intent on first use. The cast throws if the extra is missing, so the
     * intent has to come from createIntent.
     */
    private val orderId: GraphqlId by lazy { intent.getSerializableExtra(KEY_ORDER_ID) as GraphqlId }
    private val presenter: DriverMessagePresenter by viewModel()
    /**
     * Scoped to this activity through ViewModelProvider(this), so one instance lives as long as
     * the activity and survives configuration changes.
     */
    private val viewModel: SharedCartViewModel by lazy {
        ViewModelProvider(this).get(SharedCartViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_driver_message)
        // Added only on first creation; a recreated activity gets its fragment back from the
        // fragment manager instead.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                replace(R.id.container, DriverMessageFragment.newInstance(orderId))
            }
        }
        setupToolbar()
        observeState()
    }

    private fun setupToolbar() {
        supportActionBar?.run {
            title = getString(R.string.driver_message_title)
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ico_clear)
        }
    }

    private fun observeState() {
        with(presenter) {
            connectionErrorEvent().observe(this@DriverMessageActivity, Observer {
                this@DriverMessageActivity.showConnectionErrorDialog()
            })
            errorEvent().observe(this@DriverMessageActivity, Observer {
                this@DriverMessageActivity.showErrorDialog()
            })
            loading().observe(this@DriverMessageActivity, Observer { isLoading ->
                if (isLoading == true) {
                    this@DriverMessageActivity.showLoading(R.id.container)
                } else {
                    this@DriverMessageActivity.hideLoading()
                }
            })
        }

        // Each refresh event from the shared view model makes the presenter reload this screen's
        // data.
        viewModel.refreshEvent().observe(this, Observer {
            presenter.reload()
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    companion object {

        fun createIntent(context: Context, orderId: GraphqlId) = Intent(context, DriverMessageActivity::class.java).apply {
            putExtra(KEY_ORDER_ID, orderId)
        }

        private const val KEY_ORDER_ID = "key_order_id"
    }

}
