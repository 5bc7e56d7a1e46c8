/*
 * Holds the state of an order history list: a loading flag, a paged list of history entries, a
 * button visibility flag and the order the user selects. Most fields are lateinit and must be
 * assigned before the methods that read them. disposables is disposed both when the view model is
 * cleared and when the selection is cleared.
 */
package jp.co.bellavex.elrirel.activity.viewmodel.order

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.model.CarId
import app.order.history.OrderHistoryEntity
import app.loading.LoadState
import app.order.state.OrderState
import h.a.a.a.a.text.Visibility

import androidx.paging.PagedList
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

class LoadingViewModel : ViewModel() {
    companion object

    private val visibility: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    private val _orderItems: LiveData<PagedList<OrderHistoryEntity>> by lazy {
        MutableLiveData<PagedList<OrderHistoryEntity>>()
    }
    private lateinit var disposables: CompositeDisposable

    private lateinit var loading: MutableLiveData<Boolean>
    private lateinit var selectedOrder: MutableLiveData<LoadState?>


    private lateinit var orderSelection: MutableLiveData<OrderState.OrderStateDetail>
    private lateinit var visibleLiveData: LiveData<Boolean>

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    fun getLoading(): LiveData<Boolean> {
        return loading
    }

    fun getButtonVisibility(): Visibility {
        // Only true shows the button; false and a value never set both give GONE.
        return if (visibility.value == true) {
            Visibility.VISIBLE
        } else Visibility.GONE

    }


    fun getOrderItems(): LiveData<PagedList<OrderHistoryEntity>> {
        return _orderItems
    }

    fun getVisibleLiveData(): LiveData<Boolean> {
        return visibleLiveData
    }

    fun clearSelection() {
        // A disposed CompositeDisposable disposes anything added to it later at once, so no
        // subscription added after this call stays alive.
        disposables.dispose()
        selectedOrder.value = null

    }

    /**
     * Pull to refresh on the history list. Nothing here reloads the history, so a pull only ends
     * the refresh spinner.
     */
    fun refresh() {
        loading.value = false
    }

    fun cancelOrder() {

    }

    fun selectRemoveOrder(index: Int, id: CarId) {
        Timber.i("selectedRemoveOrder $index $id")

    }

    fun selectOrder(order: OrderState.OrderStateDetail) {
        // Setting value this way must happen on the main thread.
        orderSelection.value = order
    }


}
