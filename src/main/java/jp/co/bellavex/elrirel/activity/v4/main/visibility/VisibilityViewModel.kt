package jp.co.bellavex.elrirel.activity.v4.main.visibility

import androidx.lifecycle.x
import f.b.u.e_2

class VisibilityViewModel(layoutVisibility: e_2<in Boolean>,
                          dispatchingOrderMessageVisibility: e_2<in Boolean>,
                          locationAdjustMessageVisibility: e_2<in Boolean>,
                          badgeVisibility: e_2<in Boolean>) {
    /**
     * Each holder forwards its value to the matching target passed to the constructor.
     */
    private val layoutVisible = x<Boolean>()

    private val locationAdjustVisible = x<Boolean>()

    private val dispatchingOrderVisible = x<Boolean>()

    private val orderDispatchable = x<Boolean>()

    private val badgeVisible = x<Boolean>()

    val isDispatchingOrderVisible: x<Boolean>
        get() = dispatchingOrderVisible

    val isBadgeVisible: x<Boolean>
        get() = badgeVisible

    init {
        layoutVisible.k { layoutVisibility.d(it) }
        locationAdjustVisible.k { locationAdjustMessageVisibility.d(it) }
        // Both flags feed one message view, so either one changing recomputes the combined result
        // rather than forwarding its own value.
        dispatchingOrderVisible.k { isVisible -> updateDispatchingOrderVisibility(dispatchingOrderMessageVisibility, this@VisibilityViewModel, isVisible) }
        orderDispatchable.k { isVisible -> updateOrderDispatchableVisibility(dispatchingOrderMessageVisibility, this@VisibilityViewModel, isVisible) }
        badgeVisible.k { value -> updateBadgeVisibility(badgeVisibility, value) }
    }

    private fun canDispatchOrder(): Boolean {
        // A flag that has never been set reads as null and counts as false, so the message shows
        // only once both are set to true.
        return dispatchingOrderVisible.f() == true && orderDispatchable.f() == true
    }

    companion object {

        private fun updateDispatchingOrderVisibility(dispatchingOrderMessageVisibility: e_2<in Boolean>,
                                                     viewModel: VisibilityViewModel,
                                                     isVisible: Boolean?) {
            // The incoming value is ignored; the current state of both flags is read back through
            // the view model.
            dispatchingOrderMessageVisibility.d(viewModel.canDispatchOrder())
        }

        private fun updateOrderDispatchableVisibility(dispatchingOrderMessageVisibility: e_2<in Boolean>,
                                                      viewModel: VisibilityViewModel,
                                                      isVisible: Boolean?) {
            dispatchingOrderMessageVisibility.d(viewModel.canDispatchOrder())
        }

        private fun updateBadgeVisibility(badgeVisibility: e_2<in Boolean>, value: Boolean?) {
            // A null value is passed through unchanged to the badge target.
            badgeVisibility.d(value)
        }
    }
}
