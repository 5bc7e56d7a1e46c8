/*
 * Holds the callable company list and reloads it from the use case each time the observed
 * lifecycle starts. setUp must run before the first ON_START, because loadCompanies and
 * selectCompany read its lateinit fields. Each load runs on the IO scheduler. A success is posted
 * to the LiveData, and an error is handed to the navigator. Stopping clears the subscriptions, so
 * a load still running is dropped and the next start fetches again.
 */
package jp.co.bellavex.elrirel.activity.v4.phone_book

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import jp.co.elrirel.brooklyn.domain.usecase.company.CallableCompaniesUseCase
import jp.co.elrirel.brooklyn.repository.graphql.fragment.PhoneBookCompany

class CallableCompaniesViewModel : ViewModel(), LifecycleObserver {

    private lateinit var callableCompaniesUseCase: CallableCompaniesUseCase
    private lateinit var companyIds: List<String>
    private lateinit var navigator: Navigator

    /**
     * On stop this is cleared, not disposed, so it stays usable and later loads can still be added
     * to it.
     */
    private val compositeDisposable by lazy { CompositeDisposable() }
    private val mutableCompanies = MutableLiveData<List<PhoneBookCompany>>()

    val companies: LiveData<List<PhoneBookCompany>> get() = mutableCompanies

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        loadCompanies()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        compositeDisposable.clear()
    }

    fun setUp(callableCompaniesUseCase: CallableCompaniesUseCase, navigator: Navigator, companyIds: List<String>) {
        this.callableCompaniesUseCase = callableCompaniesUseCase
        this.navigator = navigator
        this.companyIds = companyIds
    }

    fun loadCompanies() {
        callableCompaniesUseCase.callableCompanies(companyIds)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = { mutableCompanies.postValue(it) },
                onError = { navigator.showError(it) }
            )
            .addTo(compositeDisposable)
    }

    fun selectCompany(index: Int) {
        // The index must fall within the most recently loaded list. Before any load succeeds the
        // value is null and the cast throws, and an index out of range throws from get.
        navigator.selectCompany(mutableCompanies.value?.get(index) as PhoneBookCompany)
    }
}
