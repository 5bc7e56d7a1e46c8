/*
 * Fetches the companies for an order argument and exposes the result as LiveData. loadCompanies
 * stores the argument and asks for the progress dialog; the switchMap starts a repository call for
 * it and asks for the dialog to close before emitting the result.
 */
package jp.co.bellavex.elrirel.activity.order.detail.fetch_company

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import app.base.core.shared.domain.data.company.CompanyRepository

import jp.co.elrirel.brooklyn.domain.company.FetchCompaniesResult
import jp.co.bellavex.elrirel.activity.orderdetail2.OrderDetailArgument
import jp.co.bellavex.elrirel.util.ProgressDialogRequest

class FetchCompaniesViewModel(
    request: ProgressDialogRequest,
    companyRepository: CompanyRepository
) : ViewModel() {
    private lateinit var progressDialogRequest: ProgressDialogRequest
    private lateinit var orderDetailArgumentLiveData: MutableLiveData<OrderDetailArgument>

    lateinit var companies: LiveData<FetchCompaniesResult>
        private set

    init {
        progressDialogRequest = request
        orderDetailArgumentLiveData = MutableLiveData()
        // The companies near the argument's pickup (to its drop-off, at its time), from the server;
        // the progress dialog closes with the answer.
        companies = orderDetailArgumentLiveData.switchMap { args ->
            liveData {
                // The liveData block runs only while companies has an active observer, and a newer
                // argument switches companies to a new block.
                val result = companyRepository.fetchCompanies(args.pickup.location, args.dropoff?.location, args.bookingDateTime)
                progressDialogRequest.dismissEvents.value = Unit
                emit(result)
            }
        }
    }

    fun loadCompanies(
        args: OrderDetailArgument
    ) {
        // Uses setValue, so this must be called on the main thread; it triggers the switchMap
        // above.
        orderDetailArgumentLiveData.value = args
        progressDialogRequest.showEvent().value = Unit
    }
}
