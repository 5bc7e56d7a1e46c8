package jp.co.bellavex.elrirel.event

/**
 * Posted when a push tells that the car of the order [orderId] comes late; an open order screen
 * reloads the arrival time.
 */
class MessageDeletedEvent(val orderId: String)
