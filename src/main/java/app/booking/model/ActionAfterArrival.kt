/*
 * Serializable pair of a VisitState key and a private text.
 */
package app.booking.model

import h.a.a.a.c.c.booking.VisitState
import java.io.Serializable

data class ActionAfterArrival(
    val keyName: VisitState,
    private val text: String
) : Serializable
