/*
 * Lists the screen moves the order view model asks for from its click handlers: opening the help
 * page, a URL or notification settings, calling the driver, and going to the cancel, message,
 * destination, ticket card, reorder, favorite and settlement info screens.
 */
package jp.co.bellavex.elrirel.activity.orderdetail

import app.model.Address
import app.model.CarId
import app.booking.model.ReservationInfo
import app.order.model.DropoffBarStatus
import app.payment.settlement.Resettlement

interface OrderDetailNavigator {
    fun openHelpPage()

    fun navigateToCancel(orderId: CarId, companyId: Int, rating: Int)

    fun navigateToMessage(orderId: CarId)

    fun navigateToDestination(binding: DropoffBarStatus.DropoffBarDisplay)

    fun navigateToForeignerCard(binding: DropoffBarStatus.DropoffBarTicket)

    fun navigateToReorder(reorder: ReservationInfo)

    fun navigateToFavorite(favorite: Address)

    fun openUrl(url: String)

    fun callDriver()

    fun openNotificationSettings()

    fun navigateToInfo(resettlement: Resettlement)
}
