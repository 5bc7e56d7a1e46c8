/*
 * Runs the company fetch step: on creation it observes the view model and starts the load for the
 * order argument. Available results navigate to the order parameter screen, failures open the
 * error dialog, and every result also goes to the tracker.
 */
package jp.co.bellavex.elrirel.activity.order.detail.fetch_company

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import app.analytics.EventTracker

import jp.co.elrirel.brooklyn.domain.company.FetchCompaniesResult
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.orderdetail2.FetchCompaniesErrorDialog
import jp.co.bellavex.elrirel.activity.orderdetail2.OrderDetailArgument
import jp.co.bellavex.elrirel.util.ProgressDialogRequest

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class FetchCompaniesFragment(
    private val progressDialogRequest: ProgressDialogRequest,
    private val orderDetailArgument: OrderDetailArgument
) : Fragment() {
    // ViewModel はプログレスダイアログの要求を受け取って生成する
    private val viewModel: FetchCompaniesViewModel by viewModel { parametersOf(progressDialogRequest) }
    private val eventTracker: EventTracker by inject()

    private fun onFetchCompanies(result: FetchCompaniesResult) {
        when (result) {
            is FetchCompaniesResult.Available -> findNavController().navigate(R.id.action_fetch_company_to_order_parameter)
            is FetchCompaniesResult.Failure -> FetchCompaniesErrorDialog(this).showFetchError(result)
        }
    }

    /**
     * Two observers on the same LiveData, both bound to this fragment's lifecycle, so each emitted
     * result both drives navigation and is tracked.
     */
    private fun observeViewModel() {
        viewModel.companies.observe(this) {
            onFetchCompanies(it)
        }
        viewModel.companies.observe(this) {
            CompanyResultTracker(eventTracker, orderDetailArgument).trackResult(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeViewModel()
        // Each call sets the argument again, so a new fetch starts and the progress dialog is
        // shown once more.
        viewModel.loadCompanies(orderDetailArgument)
    }
}
