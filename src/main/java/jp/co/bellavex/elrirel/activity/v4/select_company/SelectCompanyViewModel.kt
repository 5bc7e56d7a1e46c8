/*
 * Holds the state of the company-selection screen: init must run before any other method because
 * every collaborator is a lateinit field. Companies are fetched through the use case on an IO
 * thread and delivered on the main thread to consumer objects. The last tapped company is kept so
 * a later confirmation can reuse it. selectCompany and proceedWithSelectedCompany both ask
 * CompanyChecker and report through the navigator. The activity registers it as a lifecycle
 * observer so pending subscriptions are dropped on destroy.
 */
package jp.co.bellavex.elrirel.activity.v4.select_company

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.v4.select_company.binding.SelectCompanyBinding
import jp.co.bellavex.elrirel.utils.CompanyCheckResult
import jp.co.bellavex.elrirel.utils.CompanyChecker
import jp.co.taxi.brooklyn.domain.order.Mode
import jp.co.taxi.brooklyn.domain.resource.ResourceProvider
import jp.co.taxi.brooklyn.domain.usecase.company.CompaniesUseCase
import jp.co.taxi.brooklyn.model.company.entity.Company
import org.threeten.bp.x

class SelectCompanyViewModel : ViewModel(), LifecycleObserver {

    private lateinit var navigator: SelectCompanyNavigator

    private lateinit var resourceProvider: ResourceProvider

    private lateinit var binding: SelectCompanyBinding

    private lateinit var companyChecker: CompanyChecker

    private lateinit var companiesUseCase: CompaniesUseCase

    /**
     * Pair of the recommended company (nullable) and the full list, exposed read-only through
     * companies.
     */
    private val companiesLiveData = MutableLiveData<Pair<Company?, List<Company>>>()

    /**
     * Set by selectCompany; proceedWithSelectedCompany does nothing while it is still null.
     */
    private val selectedCompanyLiveData = MutableLiveData<Company>()

    private var mode: Mode? = null

    private val disposables = CompositeDisposable()

    fun init(navigator: SelectCompanyNavigator, resourceProvider: ResourceProvider, binding: SelectCompanyBinding, mode: Mode?, companyChecker: CompanyChecker, companiesUseCase: CompaniesUseCase) {
        this.navigator = navigator
        this.resourceProvider = resourceProvider
        this.binding = binding
        this.mode = mode
        this.companyChecker = companyChecker
        this.companiesUseCase = companiesUseCase
        // Runs last because it reads resourceProvider, mode and binding assigned just above.
        updateMessage()
    }

    val companies: LiveData<Pair<Company?, List<Company>>>
        get() = companiesLiveData

    /**
     * The choice is recorded even when an error is shown, so proceedWithSelectedCompany can still
     * act on it. An empty error message means the company passes, and the navigator proceeds with
     * its id and type.
     */
    fun selectCompany(company: Company) {
        this.selectedCompanyLiveData.value = company
        val msg = companyChecker.errorMessage(company)
        if (msg.isEmpty()) {
            navigator.proceed(company.id(), company.type())
        } else {
            navigator.showError(msg)
        }
    }

    private fun updateMessage() {
        // With no mode the message is left untouched.
        val mode = this.mode ?: return
        // IMMEDIATE gets the wording for immediate rides; every other mode gets the booking
        // wording.
        val msg = if (mode == Mode.IMMEDIATE) {
            resourceProvider.getString(R.string.changing_the_company_may_make_taxi_easier_to_find)
        } else {
            resourceProvider.getString(R.string.changing_the_company_may_make_taxi_easier_to_find_for_booking)
        }
        binding.setMessage(msg)
    }

    fun loadCompanies(latitude: Double, longitude: Double, dateTime: x?) {
        val disposable = companiesUseCase.getCompanies(latitude, longitude, dateTime).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CompaniesLoadedConsumer(this), CompaniesLoadErrorConsumer(this))
        // Tracked so the ON_DESTROY handler can dispose the request if it is still running.
        disposables.add(disposable)
    }

    fun proceedWithSelectedCompany() {
        val selectedCompany = selectedCompanyLiveData.value ?: return
        // A company counts as valid if it is available or acceptable. The confirmation flag is
        // computed on its own, and the navigator receives both whatever their values.
        val isValid = companyChecker.isAvailable(selectedCompany) || companyChecker.isAcceptable(selectedCompany)
        val checkResult = CompanyCheckResult(isValid, companyChecker.needsConfirmation(selectedCompany))
        navigator.proceed(selectedCompany.id(), selectedCompany.type(), checkResult)
    }

    fun updateCompanyItem(company: Company?, isSelected: Boolean) {
        binding.updateCompanyItem(company, isSelected)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // clear() keeps the container usable for the next activity's requests.
        disposables.clear()
    }
}
