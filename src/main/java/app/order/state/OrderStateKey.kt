/*
 * Declares a class with no members, so instances compare only by identity.
 */
package app.order.state

class OrderStateKey
