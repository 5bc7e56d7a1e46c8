/*
 * Lets the dropoff bar hold either a ride ticket or a dropoff display, each possibly null.
 */
package app.order.model

sealed class DropoffBarStatus {
    class DropoffBarTicket(val rideTicket: RideTicket?) :
        DropoffBarStatus()

    class DropoffBarDisplay(val dropoffDisplay: DropoffDisplay?) :
        DropoffBarStatus()
}
