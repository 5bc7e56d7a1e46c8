/*
 * Serializable class with no members, used as the period in AvailableState.Available.
 */
package app.booking.model

import java.io.Serializable

class Placeholder : Serializable
