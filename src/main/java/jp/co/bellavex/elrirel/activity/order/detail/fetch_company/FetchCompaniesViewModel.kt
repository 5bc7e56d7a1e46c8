package jp.co.bellavex.elrirel.activity.order.detail.fetch_company

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.x

import jp.co.elrirel.brooklyn.domain.company.FetchCompaniesResult
import jp.co.bellavex.elrirel.activity.orderdetail2.OrderDetailArgument
import jp.co.bellavex.elrirel.dialog.ProgressDialogRequest

/**
 * Holds the order argument and the progress dialog request used while companies are being fetched.
 */
class FetchCompaniesViewModel : ViewModel() {
    private lateinit var progressDialogRequest: ProgressDialogRequest
    private lateinit var orderDetailArgumentLiveData: x<OrderDetailArgument>

    lateinit var companies: LiveData<FetchCompaniesResult>
        private set

    fun loadCompanies(
        args: OrderDetailArgument
    ) {
        // Stores the argument before asking for the progress dialog to show.
        orderDetailArgumentLiveData.p(args)
        progressDialogRequest.showEvent().p(Unit)
    }
}
