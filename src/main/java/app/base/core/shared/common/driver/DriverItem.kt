package app.base.core.shared.common.driver

import app.model.CarId

/**
 * A message that can be sent to the driver: its id and the text shown.
 */
data class DriverItem(
    val orderId: CarId,
    val messageText: String
)
