/*
 * Shows the companies that can be phoned for an order, built from company IDs and an address
 * carried in the launch intent. createIntent packs the IDs and the address into extras, and the
 * activity reads them back lazily on first use. setUpViews gets the view model, gives it the
 * injected use case, the navigator and the IDs, then observes its company list and the
 * loading-failure errors. Registering the view model as a lifecycle observer is what starts
 * loading: its ON_START handler fetches the companies and its ON_STOP handler drops any pending
 * request.
 */
package jp.co.bellavex.elrirel.activity.v4.phone_book

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.ViewModelProviders
import java.util.ArrayList
import app.constant.AppConstant
import jp.co.elrirel.brooklyn.domain.usecase.company.CallableCompaniesUseCase
import app.account.MemberProfile
import app.model.Address
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.viewmodel.LoadingFailedViewModel
import org.koin.android.ext.android.inject

class CallableCompaniesActivity : AppCompatActivity() {

    companion object {

        private const val COMPANY_IDS = "COMPANY_IDS"
        private const val ADDRESS = "ADDRESS"

        fun createIntent(context: Context, phoneBookCompanyIds: List<String>, address: Address): Intent {
            return Intent(context, CallableCompaniesActivity::class.java).also { intent ->
                intent.putStringArrayListExtra(CallableCompaniesActivity.COMPANY_IDS, ArrayList<String>(phoneBookCompanyIds))
                // The address is read back with getSerializableExtra and a cast, so it must be
                // stored here as a Serializable for that cast to succeed.
                intent.putExtra(CallableCompaniesActivity.ADDRESS, address)
            }
        }
    }

    private lateinit var callableCompaniesViewModel: CallableCompaniesViewModel

    private val callableCompaniesUseCase: CallableCompaniesUseCase by inject()
    private val account: MemberProfile by inject()
    private val appConstant: AppConstant by inject()
    private val address: Address by lazy {
        intent.getSerializableExtra(ADDRESS) as Address
    }
    private val companyIds: List<String> by lazy {
        // The !! throws if the activity is started without this extra, for example by an intent
        // not built with createIntent.
        intent.getStringArrayListExtra(COMPANY_IDS)!!
    }
    private val navigator = CallableCompaniesNavigator(this)

    fun setUpViews() {
        // After a configuration change the provider returns the same view model. setUp then runs
        // again and replaces its navigator with the one that belongs to this new activity.
        val viewModelProviders = ViewModelProviders.of(this)
        callableCompaniesViewModel = viewModelProviders.get(CallableCompaniesViewModel::class.java).also {
            it.setUp(callableCompaniesUseCase, navigator, companyIds)
        }
        callableCompaniesViewModel.companies.observe(this, CompaniesObserver(this))
        // This view model comes from the same activity-scoped provider, so it is shared with
        // anything else in this activity that reports loading errors.
        viewModelProviders.get(LoadingFailedViewModel::class.java).errors.observe(this, LoadingFailedObserver(this))
        // This must happen in onCreate, before the activity starts. Otherwise the first ON_START,
        // and with it the first load, could be missed.
        lifecycle.addObserver(callableCompaniesViewModel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.apply {
            setTitle(R.string.label_title_order_by_phone)
            setDisplayHomeAsUpEnabled(true)
            // The close icon is tinted white and used as the up indicator. If the drawable cannot
            // be loaded, the default indicator stays.
            ContextCompat.getDrawable(this@CallableCompaniesActivity, R.drawable.ico_clear)?.let { drawable ->
                DrawableCompat.setTint(
                    drawable,
                    ContextCompat.getColor(this@CallableCompaniesActivity, android.R.color.white)
                )
                setHomeAsUpIndicator(drawable)
            }
        }
        setContentView(R.layout.activity_v4_callable_companies)
        setUpViews()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The up button closes this screen with finish instead of navigating to a parent
                // activity.
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
