/*
 * Turns three EventBus event types into calls on a dialog callback: a not-found result with its
 * order and optional detail, a priority immediate company, and a request error. Each handler is a
 * sticky main-thread subscriber, so an event posted before this object registers is still
 * delivered once it does, and the callback runs on the UI thread. Handlers pass on the event's
 * fields, never the event object itself.
 */
package jp.co.bellavex.elrirel.fragment.order_status

import app.booking.company.CompanyInfo
import apiresponse.ApiError
import app.model.EmptyResponse
import jp.co.bellavex.elrirel.model.Order

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

internal class OrderStatusDialogSubscriber(private val mCallback: DialogCallback) {

    interface DialogCallback {

        fun onRequestError(result: ApiError)

        fun onNotFoundDialog(mResult: ApiError, mOrder: Order, detail: EmptyResponse?)

        fun onPriorityImmediate(mCompanyInfo: CompanyInfo)
    }

    /**
     * detail may be null and is passed to onNotFoundDialog unchanged.
     */
    class NotFoundDialogEvent(val requestResult: ApiError, val order: Order, val detail: EmptyResponse?)

    class PriorityImmediateEvent(val company: CompanyInfo)

    class RequestErrorEvent(val requestResult: ApiError)

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onNotFoundDialogRequest(event: NotFoundDialogEvent) {
        mCallback.onNotFoundDialog(event.requestResult, event.order, event.detail)
        EventBus.c().q(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onPriorityImmediateDialogRequestEvent(event: PriorityImmediateEvent) {
        mCallback.onPriorityImmediate(event.company)
        EventBus.c().q(event)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onRequestErrorDialogRequestEvent(event: RequestErrorEvent) {
        mCallback.onRequestError(event.requestResult)
        EventBus.c().q(event)
    }

}
