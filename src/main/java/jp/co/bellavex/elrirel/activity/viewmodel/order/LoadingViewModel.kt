package jp.co.bellavex.elrirel.activity.viewmodel.order

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.model.CarId
import app.order.history.OrderHistoryEntity
import app.loading.LoadState
import app.order.state.OrderState
import h.a.a.a.a.text.Visibility

import b.p.b_2

class LoadingViewModel : ViewModel() {
    companion object

    private val visibility: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * Declared as LiveData but backed by a MutableLiveData built on first access, so every call
     * returns that same instance.
     */
    private val orderItems: LiveData<b_2<OrderHistoryEntity>> by lazy {
        MutableLiveData<b_2<OrderHistoryEntity>>()
    }
    private lateinit var disposables: f.b.t.a

    private lateinit var loading: MutableLiveData<Boolean>
    private lateinit var selectedOrder: MutableLiveData<LoadState?>


    private lateinit var orderSelection: MutableLiveData<OrderState.OrderStateDetail>
    private lateinit var visibleLiveData: LiveData<Boolean>

    /**
     * disposables is lateinit, so it must be assigned before the ViewModel is cleared or this
     * access throws.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.d()
    }

    fun getLoading(): LiveData<Boolean> {
        return loading
    }

    /**
     * A null value counts as hidden. Only an explicit true gives VISIBLE, and anything else gives
     * GONE.
     */
    fun getButtonVisibility(): Visibility {
        return if (visibility.value == true) {
            Visibility.VISIBLE
        } else Visibility.GONE

    }


    fun getOrderItems(): LiveData<b_2<OrderHistoryEntity>> {
        return orderItems
    }

    fun getVisibleLiveData(): LiveData<Boolean> {
        return visibleLiveData
    }

    /**
     * Calls the same member that onCleared calls, then sets selectedOrder to null, which its
     * nullable type allows.
     */
    fun clearSelection() {
        disposables.d()
        selectedOrder.p(null)

    }

    fun cancelOrder() {

    }

    fun selectRemoveOrder(index: Int, id: CarId) {
        l.a.a.h("selectedRemoveOrder $index $id")

    }

    fun selectOrder(order: OrderState.OrderStateDetail) {
        orderSelection.p(order)
    }


}
