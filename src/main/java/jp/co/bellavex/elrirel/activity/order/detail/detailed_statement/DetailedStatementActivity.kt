/*
 * Shows a fare statement screen for the route data passed in the launching intent. onCreate binds
 * the layout to the view model after initializing it with that data, so the view model is ready
 * before the layout reads it. observeNavigation turns every navigation event from the view model
 * into a new activity, and the navigator is bound last.
 */
package jp.co.bellavex.elrirel.activity.order.detail.detailed_statement

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import app.booking.model.RouteInfo as DetailedStatement
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.bookingchange.confirm.ConfirmViewModel as DetailedStatementViewModel
import jp.co.bellavex.elrirel.databinding.DetailedStatementBinding
import jp.co.bellavex.elrirel.helper.navigation.ActivityHelper
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 明細書詳細画面
 */
class DetailedStatementActivity : AppCompatActivity() {

    private val navigator: DetailedStatementNavigator by inject()

    private val viewModel: DetailedStatementViewModel by viewModel()

    private val helper by lazy { ActivityHelper(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: DetailedStatementBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_detailed_statement)
        // The extra must be present and of this type, or this non-null cast throws, so callers
        // should build the intent with createIntent, which writes under the same key.
        val data = intent.getSerializableExtra(KEY_DATA) as DetailedStatement
        viewModel.initialize(data)
        binding.setViewModel(viewModel)
        // Without a lifecycle owner, LiveData-backed binding expressions would not refresh the
        // layout.
        binding.setLifecycleOwner(this)
        // The summary's item list is given its adapter here, after binding, so it is in place
        // before the toolbar and observers are set up.
        binding.summaryView.detailItems.adapter = DiscountAdapter(this)
        setupToolbar()
        observeNavigation()
        navigator.bind(this, viewModel)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The up button, drawn as a close icon in setupToolbar, behaves exactly like the
                // back key.
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun setupToolbar() {
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_close_white)
            title = getString(R.string.label_pre_fixed_fare)
        }
    }

    private fun observeNavigation() {
        // With this activity as owner, events arrive only while it is at least started. The
        // event's value is ignored, and each emission launches whatever intent the helper's
        // factory creates.
        viewModel.navigateEvent.observe(this) {
            helper.run {
                intentFactory().create().let {
                    startActivity(it)
                }
            }
        }
    }

    companion object {
        private const val KEY_DATA = "key_data"

        fun createIntent(context: Context, data: DetailedStatement): Intent {
            return Intent(context, DetailedStatementActivity::class.java).apply {
                putExtra(KEY_DATA, data)
            }
        }
    }


}
