package jp.co.bellavex.elrirel.event

/**
 * Posted when a driver's message for the order [orderId] arrives by push; an open order screen
 * reloads its messages.
 */
class ChannelEvent(val orderId: String)
