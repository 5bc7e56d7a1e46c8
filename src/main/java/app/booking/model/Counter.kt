/*
 * Immutable integer holder whose value defaults to zero and never changes.
 */
package app.booking.model

class Counter(val value: Int = 0)
