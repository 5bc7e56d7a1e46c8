/*
 * Holds five boolean LiveData flags and forwards each change to the RxJava Consumer given for it,
 * through observers registered forever at construction. The dispatching-order message is shown
 * only when both the dispatching-order flag and the order-dispatchable flag are true, so a change
 * to either flag recomputes and pushes the combined result. The observers are never removed here,
 * so each consumer stays referenced as long as its LiveData does.
 */
package jp.co.bellavex.elrirel.activity.v4.main.visibility

import androidx.lifecycle.MutableLiveData
import io.reactivex.functions.Consumer

class VisibilityViewModel(layoutVisibility: Consumer<in Boolean>,
                          dispatchingOrderMessageVisibility: Consumer<in Boolean>,
                          locationAdjustMessageVisibility: Consumer<in Boolean>,
                          badgeVisibility: Consumer<in Boolean>) {
    private val layoutVisible = MutableLiveData<Boolean>()

    private val locationAdjustVisible = MutableLiveData<Boolean>()

    private val dispatchingOrderVisible = MutableLiveData<Boolean>()

    private val orderDispatchable = MutableLiveData<Boolean>()

    private val badgeVisible = MutableLiveData<Boolean>()

    /**
     * Exposed as mutable so callers set the flag directly; each set fires the observer registered
     * in init.
     */
    val isDispatchingOrderVisible: MutableLiveData<Boolean>
        get() = dispatchingOrderVisible

    val isBadgeVisible: MutableLiveData<Boolean>
        get() = badgeVisible

    init {
        // observeForever must be called on the main thread, so this constructor must run there
        // too; no lifecycle owner limits delivery.
        layoutVisible.observeForever { layoutVisibility.accept(it) }
        locationAdjustVisible.observeForever { locationAdjustMessageVisibility.accept(it) }
        dispatchingOrderVisible.observeForever { isVisible -> updateDispatchingOrderVisibility(dispatchingOrderMessageVisibility, this@VisibilityViewModel, isVisible) }
        orderDispatchable.observeForever { isVisible -> updateOrderDispatchableVisibility(dispatchingOrderMessageVisibility, this@VisibilityViewModel, isVisible) }
        badgeVisible.observeForever { value -> updateBadgeVisibility(badgeVisibility, value) }
    }

    /**
     * A null value counts as false: dispatchingOrderVisible true with orderDispatchable never set
     * gives false.
     */
    private fun canDispatchOrder(): Boolean {
        return dispatchingOrderVisible.value == true && orderDispatchable.value == true
    }

    companion object {

        /**
         * Ignores isVisible and reads both stored values through canDispatchOrder; LiveData stores
         * the value before calling observers, so the new value is included.
         */
        private fun updateDispatchingOrderVisibility(dispatchingOrderMessageVisibility: Consumer<in Boolean>,
                                                     viewModel: VisibilityViewModel,
                                                     isVisible: Boolean?) {
            dispatchingOrderMessageVisibility.accept(viewModel.canDispatchOrder())
        }

        private fun updateOrderDispatchableVisibility(dispatchingOrderMessageVisibility: Consumer<in Boolean>,
                                                      viewModel: VisibilityViewModel,
                                                      isVisible: Boolean?) {
            dispatchingOrderMessageVisibility.accept(viewModel.canDispatchOrder())
        }

        /**
         * The value is forwarded unchanged, with no combining with other flags.
         */
        private fun updateBadgeVisibility(badgeVisibility: Consumer<in Boolean>, value: Boolean?) {
            badgeVisibility.accept(value)
        }
    }
}
