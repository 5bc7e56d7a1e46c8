/*
 * Holds the state of the company-selection screen. loadCompanies fetches the company list and a
 * recommended company into LiveData and then sets isLoaded, from which isLoading, isReady and
 * messages are derived. selectCompany first emits a tap event, then asks the PaymentLabelFormatter
 * for a label. An empty label publishes the company id through selectCompanyId, while a non-empty
 * one emits a ConflictCondition on navigationEvent instead.
 */
package jp.co.bellavex.elrirel.activity.order.detail.select_company

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import jp.co.bellavex.elrirel.R
import app.booking.model.DisplayChangeCompanyInfo
import app.base.core.shared.domain.data.company.CompanyRepository
import app.image.ResourceProvider
import app.util2.GraphQlId
import h.a.a.a.a.text.Visibility
import company.Company
import app.model.Coordinates
import jp.co.elrirel.brooklyn.domain.company.ConflictCondition
import jp.co.elrirel.brooklyn.domain.company.FetchCompaniesResult
import jp.co.bellavex.elrirel.ui.PaymentLabelFormatter
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.threeten.bp.OffsetDateTime
import timber.log.Timber
import lib.lifecycle.livedata.SingleLiveEvent

class SelectCompanyViewModel(
    private val durationResolver: ResourceProvider,
    private val companyRepository: CompanyRepository
) : ViewModel() {
    private val companySelectedEvent = SingleLiveEvent<Company>()
    val companySelected: LiveData<Company>
        get() = companySelectedEvent
    lateinit var messages: LiveData<Visibility>
        private set

    private val selectCompanyIdMutable = MutableLiveData<GraphQlId>()
    val selectCompanyId: LiveData<GraphQlId>
        get() = selectCompanyIdMutable
    private val navigationEventMutable = MutableLiveData<ConflictCondition>()
    val navigationEvent: LiveData<ConflictCondition>
        get() = navigationEventMutable
    private val selectedCompanyMutable = MutableLiveData<Company>()
    val selectedCompany: LiveData<Company>
        get() = selectedCompanyMutable
    private val changeCompanyInfo = MutableLiveData<DisplayChangeCompanyInfo>()

    lateinit var isReady: LiveData<Boolean>
        private set
    lateinit var isLoading: LiveData<Boolean>
        private set
    val isLoaded: LiveData<Boolean>
        get() = isLoadedMutable

    /**
     * Starts at false, so isLoading reads true before any fetch finishes and stays true if the
     * fetch fails.
     */
    private val isLoadedMutable = MutableLiveData(false)

    private lateinit var companyCount: LiveData<Int>

    private val companiesMutable = MutableLiveData<List<Company>>()
    val companies: LiveData<List<Company>>
        get() = companiesMutable
    private lateinit var companyIdArgument: GraphQlId
    private lateinit var companyChecker: PaymentLabelFormatter

    /**
     * Kotlin runs property initializers and init blocks in source order, so this block must stay
     * below isLoadedMutable and selectedCompanyMutable. If it were moved above them, map would be
     * handed null.
     */
    init {
        // The loading text shows until the list is loaded; the recommended company and its
        // message once there is one.
        isLoading = isLoadedMutable.map { !it }
        companyCount = MutableLiveData(R.string.select_company_loading)
        isReady = selectedCompanyMutable.map { true }
        messages = selectedCompanyMutable.map { Visibility.VISIBLE }
    }

    fun loadCompanies(
        pickupLocation: Coordinates,
        dropoffLocation: Coordinates?,
        time: OffsetDateTime?
    ) {
        viewModelScope.launch {
            // Any exception from the fetch or the delay ends in the Timber log with no state
            // change. So does any result other than Available, which the map below turns into
            // IllegalStateException.
            runCatching {
                // Keeps the loading state visible for at least the medium animation time
                val loadingDelay = async {
                    delay(
                        durationResolver.getIntResource(android.R.integer.config_mediumAnimTime)
                            .toLong()
                    )
                }
                companyRepository.run {
                    val result = fetchCompanies(
                        pickupLocation = pickupLocation,
                        dropoffLocation = dropoffLocation,
                        time = time
                    )
                    loadingDelay.await()
                    result
                }
            }.map { result ->
                when (result) {
                    is FetchCompaniesResult.Available -> result
                    else -> throw IllegalStateException()
                }
            }.onSuccess {
                // These are set before isLoaded, so observers of isLoaded find the list and the
                // recommendation already in place.
                selectedCompanyMutable.value = it.recommendedCompany
                companiesMutable.value = it.companies
                isLoadedMutable.value = true
            }.onFailure {
                Timber.e(it)
            }
        }
    }

    fun selectCompany(company: Company) {
        companySelectedEvent.value = company
        val message = companyChecker.buildLabel(company)
        val id = GraphQlId(company.id(), company.databaseId())

        // An empty label means the company can be taken directly, with no conflict to show.
        if (message.isEmpty()) {
            postSelectCompanyId(id)
        } else {
            // Nothing is posted to selectCompanyId on this path; the id only travels in the bundle
            // under KEY_COMPANY_ID.
            navigationEventMutable.value = ConflictCondition(
                message,
                Bundle().apply { putSerializable(KEY_COMPANY_ID, id) }
            )
        }
    }

    /**
     * This uses setValue, so callers must be on the main thread. Each call triggers the binder's
     * tracking again, even for the same id.
     */
    fun postSelectCompanyId(selectCompanyId: GraphQlId) {
        selectCompanyIdMutable.value = selectCompanyId
    }

    fun getCompanyCount(): LiveData<Int> = companyCount

    /**
     * Must be called before selectCompany, which reads the lateinit companyChecker.
     * changeCompanyInfo is only stored here.
     */
    fun initialize(
        companyChecker: PaymentLabelFormatter,
        selectedCompanyId: GraphQlId,
        displayChangeCompanyInfo: DisplayChangeCompanyInfo
    ) {
        this.companyChecker = companyChecker
        companyIdArgument = selectedCompanyId
        changeCompanyInfo.value = displayChangeCompanyInfo
    }

    companion object {
        private const val KEY_COMPANY_ID = "key-company-id"
    }
}
