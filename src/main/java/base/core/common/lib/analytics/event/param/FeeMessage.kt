package base.core.common.lib.analytics.event.param

/** The parameters of an order failure event: the texts shown and, with an order parameter, the order's. */
data class FeeMessage(
    val errorTitle: String?,
    val errorMessage: String?,
    val message: String?,
    val volume: Int? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val isPriority: Boolean? = null,
    val offeredOnly: Boolean? = null
)

/** What the rider did on a failed or waiting order. */
enum class OrderActionType { CANCEL_ORDER, REORDER, CHANGE_COMPANY, CHANGE_ORDER, CHANGE_RECOMMEND }
