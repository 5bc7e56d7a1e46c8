/*
 * Loads order history through use cases on the IO scheduler and hands the results, on the main
 * thread, to the adapter behind the bound OrdersHistoryBinding. bind has to be called before any
 * request, since every request reads the binding. fetchOrders replaces all items, loadOrders
 * appends the next page for the stored request id, and hideOrder hides one order and then
 * refetches. Every subscription goes into one CompositeDisposable, which is cleared when the
 * observed lifecycle is destroyed.
 */
package jp.co.bellavex.elrirel.activity.v4.orders_history

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import jp.co.app.brooklyn.data.model.order.OrderHistory
import jp.co.app.brooklyn.domain.usecase.orders_history.HideOrderUseCase
import jp.co.app.brooklyn.domain.usecase.orders_history.OrdersHistoryUseCase
import jp.co.bellavex.elrirel.JtxApp
import jp.co.bellavex.elrirel.R
import org.koin.android.ext.android.inject
import timber.log.Timber

/**
 * Observes the activity lifecycle and drops every in-flight request on destroy.
 */
class OrdersHistoryViewModel(application: Application) : AndroidViewModel(application), LifecycleObserver {
    private lateinit var binding: OrdersHistoryBinding
    private lateinit var navigator: OrdersHistoryNavigator
    /**
     * Only read here: while null, loadOrders does nothing and hasRequestId returns false, which
     * hides the activity's footer.
     */
    private var requestId: String? = null
    /**
     * Built from resources on each call and passed to the use case as the three tab titles, in
     * this order.
     */
    private fun getOrderTabTitles(): List<String> = listOf(
        getApplication<JtxApp>().getString(R.string.reserving_orders),
        getApplication<JtxApp>().getString(R.string.dispatching_orders),
        getApplication<JtxApp>().getString(R.string.past_orders)
    )

    private val ordersHistoryUseCase: OrdersHistoryUseCase by application.inject()
    private val hideOrderUseCase: HideOrderUseCase by application.inject()
    /**
     * var so the container can be replaced; onDestroy clears it, which keeps it usable for later
     * subscriptions.
     */
    private var disposables = CompositeDisposable()

    fun bind(navigator: OrdersHistoryNavigator, binding: OrdersHistoryBinding) {
        this.navigator = navigator
        this.binding = binding
    }

    /**
     * doFinally runs after success and after error, so the loading state is cleared either way.
     * With showList true, the list is rebuilt even when loading failed and totalCount was set to
     * 0.
     */
    fun fetchOrders(showList: Boolean = false) {
        ordersHistoryUseCase
            .fetch(getOrderTabTitles())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { binding.isLoading = true }
            .doFinally {
                binding.isLoading = false
                if (showList) {
                    binding.showList = true
                    showOrders()
                }
            }
            .subscribeBy(
                onSuccess = { data ->
                    binding.getAdapter().items = data
                },
                onError = { t ->
                    Timber.e(t)
                    binding.getAdapter().totalCount = 0
                }
            )
            .addTo(disposables)
    }

    fun showOrders() {
        navigator.open(binding.getAdapter().items)
    }

    fun hideOrder(orderHistory: OrderHistory?) {
        // A null entry, or one without an orderId, is ignored. On completion the row is removed
        // locally first, then fetchOrders runs with showList false, which updates the adapter's
        // items without rebuilding the list.
        orderHistory?.orderId?.let {
            hideOrderUseCase
                .hide(it)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { binding.isLoading = true }
                .doFinally { binding.isLoading = false }
                .subscribeBy(
                    onComplete = {
                        binding.getAdapter().deleteItem(orderHistory)
                        fetchOrders()
                    },
                    onError = { t ->
                        Timber.e(t)
                        binding.getAdapter().totalCount = 0
                    }
                )
                .addTo(disposables)
        }
    }

    fun loadOrders() {
        requestId?.let {
            // Unlike fetchOrders, this touches no loading state, and it appends the page with
            // loadItems instead of replacing the items.
            ordersHistoryUseCase
                .fetch(it, getOrderTabTitles())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onSuccess = { data ->
                        binding.getAdapter().loadItems(data)
                    },
                    onError = { t ->
                        Timber.e(t)
                    }
                )
                .addTo(disposables)
        }
    }

    fun isListEmpty(): Boolean {
        val adapter = binding.getAdapter()
        val items = adapter.items
        // 3番目のセクション以降の件数が0かどうか
        val count = if (items != null) {
            // Example: six items with section titles at 0, 2 and 4. The count reaches 3 at item 4,
            // so items 4 and 5 are read and item 5's itemCount decides. Fewer than three titles,
            // or null items, give 0 and so true.
            var sectionCount = 0
            var itemCount = 0
            for (item in items) {
                if (item.sectionTitle != null) {
                    sectionCount++
                }
                if (sectionCount == 3) {
                    itemCount = item.itemCount
                }
            }
            itemCount
        } else {
            0
        }
        return count == 0
    }

    fun hasRequestId() = requestId != null

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // clear() keeps the container usable for the next activity's requests.
        disposables.clear()
    }
}
