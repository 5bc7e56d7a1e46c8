/*
 * A screen that lists the companies near a pickup point and lets the user pick one. createIntent
 * packs two serializable extras, which are read lazily on first use. onCreate sets up the action
 * bar, builds the view model with a view binding and a CompanyChecker, and starts loading
 * companies for the pickup coordinates and time. It then observes the result to fill the
 * recommendation header and the list. Clicks go through listener objects that hold this activity.
 * It also observes events from two activity-scoped view models.
 */
package jp.co.bellavex.elrirel.activity.v4.select_company

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.AdapterView
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.ViewIds
import jp.co.bellavex.elrirel.activity.v4.select_company.binding.SelectCompanyBinding
import jp.co.bellavex.elrirel.fragment.dialog.company.change.ChangeCompanyViewModel
import jp.co.bellavex.elrirel.tracker.EventTracker
import jp.co.bellavex.elrirel.tracker.karte.KarteTracker
import jp.co.bellavex.elrirel.utils.CompanyChecker
import jp.co.bellavex.elrirel.utils.CompanyCheckerArgument
import jp.co.bellavex.elrirel.viewmodel.LoadingFailedViewModel
import jp.co.taxi.brooklyn.domain.order.Mode
import jp.co.taxi.brooklyn.domain.resource.ResourceProvider
import jp.co.taxi.brooklyn.domain.usecase.company.CompaniesUseCase
import jp.co.taxi.brooklyn.model.company.entity.Company
import jp.co.taxi.brooklyn.model.location.pickup.Pickup
import org.koin.android.ext.android.inject
import org.threeten.bp.x
import java.io.Serializable

class SelectCompanyActivity : AppCompatActivity() {

    private val eventTracker: EventTracker by inject()

    private val karteTracker: KarteTracker by inject()

    /**
     * The cast throws if the extra is missing or of another type, so the activity must be started
     * from an intent built by createIntent.
     */
    private val argument: Argument by lazy {
        intent.getSerializableExtra("key_argument") as Argument
    }

    private val companyCheckerArgument: CompanyCheckerArgument by lazy {
        intent.getSerializableExtra("key_company_checker_argument") as CompanyCheckerArgument
    }

    private val resourceProvider: ResourceProvider by inject()

    private val companiesUseCase: CompaniesUseCase by inject()

    /**
     * Both listeners are created with the activity and keep a reference to it;
     * companyCheckListener is handed to the view model as its navigator.
     */
    private val onItemClickListener: AdapterView.OnItemClickListener = CompanyItemClickListener(this)

    private val companyCheckListener = CompanyCheckListener(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_v4_select_company)

        setUpActionBar()
        initViewModel()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The home (up) button behaves like back, and returning true consumes the event.
        if (item?.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Assigned in initViewModel; showCompanies and the header setup rely on it being set first.
     */
    private lateinit var viewModel: SelectCompanyViewModel

    private fun initViewModel() {
        // Constructed directly and added as a lifecycle observer, so its ON_DESTROY handler
        // disposes pending loads when this activity is destroyed.
        viewModel = SelectCompanyViewModel()
        lifecycle.addObserver(viewModel)

        // The header is added non-selectable before showCompanies sets the adapter; ListView
        // counts it as position 0 in item-click positions.
        val headerView = layoutInflater.inflate(R.layout.layout_v4_select_company_header, null)
        findViewById<ListView>(ViewIds.company_list).addHeaderView(headerView, null, false)

        // The binding must exist before init, because init immediately writes the mode-dependent
        // message through it.
        val viewBinding = SelectCompanyBinding(
            RxView.visibility(findViewById(ViewIds.change_company_information)),
            RxTextView.text(findViewById(ViewIds.change_company_information)),
            RxView.visibility(findViewById(ViewIds.recommend_company_layout)),
            CompanyChangeClick(this),
            RxTextView.text(findViewById(ViewIds.recommendation_title)),
            RxView.visibility(findViewById(ViewIds.check_active)),
            RxView.visibility(findViewById(ViewIds.top_padding)),
            RxView.visibility(findViewById(ViewIds.bottom_padding))
        )
        viewModel.init(
            companyCheckListener,
            resourceProvider,
            viewBinding,
            argument.mode,
            CompanyChecker(
                resourceProvider,
                companyCheckerArgument.mode,
                companyCheckerArgument.requestCondition,
                companyCheckerArgument.orderOption,
                companyCheckerArgument.isEnabled,
                companyCheckerArgument.companyCondition
            ),
            companiesUseCase
        )
        // Starting the load before observing loses nothing: LiveData hands its latest value to an
        // observer when it is added.
        viewModel.loadCompanies(argument.pickup.latitude(), argument.pickup.longitude(), argument.dateTime)
        viewModel.companies.observe(
            this,
            Observer { showCompanies(it) }
        )
        observeViewModels()
    }

    private fun setUpActionBar() {
        supportActionBar?.apply {
            title = getString(R.string.label_taxi_company)
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_close_white)
        }
    }

    /**
     * ViewModelProviders scopes both view models to this activity, so any component posting to
     * those same instances reaches these observers.
     */
    private fun observeViewModels() {
        ViewModelProviders.of(this).get(ChangeCompanyViewModel::class.java).event
            .observe(this, ChangeCompanyObserver(this))
        ViewModelProviders.of(this).get(LoadingFailedViewModel::class.java).event
            .observe(this, LoadingFailedObserver(this))
    }

    /**
     * first is the recommended company or null, and second is the full list. With a null
     * recommendation the selected flag is false and no header click listener is set.
     */
    private fun showCompanies(companies: Pair<Company?, List<Company>>) {
        val recommendCompany = companies.first
        viewModel.updateCompanyItem(
            recommendCompany,
            recommendCompany?.id() == argument.selectedCompanyId
        )
        // 収集した会社の情報をViewに紐付け
        if (recommendCompany != null) {
            findViewById<ConstraintLayout>(ViewIds.recommend_company_layout).setOnClickListener(
                RecommendCompanyClick(
                    recommendCompany,
                    this
                )
            )
        }
        findViewById<ListView>(ViewIds.company_list).apply {
            adapter = CompanyListAdapter(
                argument.selectedCompanyId,
                this@SelectCompanyActivity,
                R.layout.layout_v4_company_list_item,
                companies.second
            )
            onItemClickListener = this@SelectCompanyActivity.onItemClickListener
        }
    }

    companion object {

        /**
         * The keys here must match the ones the lazy properties read; dateTime and mode may be
         * null.
         */
        fun createIntent(context: Context, selectedCompanyId: String, companyIndex: Int, companyCheckerArgument: CompanyCheckerArgument, pickup: Pickup, dateTime: x?, mode: Mode?): Intent {
            return Intent(context, SelectCompanyActivity::class.java).apply {
                putExtra("key_argument", Argument(selectedCompanyId, companyIndex, mode, pickup, dateTime))
                putExtra("key_company_checker_argument", companyCheckerArgument)
            }
        }
    }

    /**
     * Serializable lets it travel as an extra; Pickup, Mode and dateTime must themselves be
     * serializable at runtime when the intent is sent.
     */
    private class Argument(val selectedCompanyId: String, private val companyIndex: Int,
                           val mode: Mode?, val pickup: Pickup,
                           val dateTime: x?) : Serializable
}
