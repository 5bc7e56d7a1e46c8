/*
 * The callbacks PaymentListViewModel drives. It calls hideAll, openCardRegistration and the three
 * show methods with lists built per UseScene, but never onItemSelected or onItemRemoved.
 */
package jp.co.bellavex.elrirel.activity.v4.payment

import payment.display.PaymentInfo
import payment.display.UseScene

/**
 * PaymentListViewModelからの指示で画面遷移などの有効な操作行うインタフェース。
 */
interface PaymentNavigator {

    fun hideAll()

    fun showItemList(paymentItemList: List<PaymentInfo>, useScene: UseScene)

    fun showAvailableItems(
        paymentItemList: List<PaymentInfo>,
        useScene: UseScene
    )

    fun showDefaultItems(
        paymentItemList: List<PaymentInfo>,
        useScene: UseScene
    )

    fun onItemSelected(paymentItem: PaymentInfo)

    fun onItemRemoved(paymentItem: PaymentInfo)

    fun openCardRegistration()
}
