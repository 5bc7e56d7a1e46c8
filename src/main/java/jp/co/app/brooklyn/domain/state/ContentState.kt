package jp.co.app.brooklyn.domain.state

/**
 * What the main screen shows about the user's content: the badge counts of the drawer's order
 * history and news entries, whether the menu badge shows, and whether an order is being
 * dispatched.
 */
class ContentState(
    val orderHistoryCount: Int,
    val isBadgeVisible: Boolean,
    val isDispatchingOrder: Boolean,
    val noticeCount: Int
)
