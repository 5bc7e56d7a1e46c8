/*
 * Serializable location choice: a pickup address, an optional drop-off, the selected VisitState
 * key and the choices to match it against.
 */
package app.booking.model

import h.a.a.a.c.c.booking.VisitState
import app.location.Address
import java.io.Serializable

data class LocationDetail(
    val pickupAddress: Address,
    val dropoffAddress: Address?,
    val selectedActionAfterArrivalKeyName: VisitState,
    private val selectableActionAfterArrival: List<ActionAfterArrival>
) : Serializable {

    /**
     * Resolved once at construction as the first choice whose keyName equals the selected key;
     * null when none matches.
     */
    private val selectedActionAfterArrival: ActionAfterArrival? = run {
        selectableActionAfterArrival.firstOrNull { it.keyName == selectedActionAfterArrivalKeyName }
    }
}
