/*
 * Receives TripRecord events from EventBus and forwards each one to the owner's callback.
 */
package jp.co.bellavex.elrirel.fragment.order_status

import jp.co.bellavex.elrirel.trip.TripRecord

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

internal class OrderEventSubscriber(private val mCallback: OrderEventCallback) {

    /**
     * Sticky, so a record posted before registration is still delivered, and on the main thread,
     * so the callback runs on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(tripRecord: TripRecord) {
        Timber.a("onEvent:%s", tripRecord)
        mCallback.onOrderEvent(tripRecord)
        EventBus.c().q(tripRecord)
    }

    internal interface OrderEventCallback {

        fun onOrderEvent(record: TripRecord)
    }
}
