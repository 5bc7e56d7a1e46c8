/*
 * Lists six destination kinds; each constant's ordinal follows the order declared.
 */
package app.order.model

enum class DestinationType {
    ORDER, ORDER_LIST, SCHEME, PUSH, JTX_WALLET,AIRPORT
}
