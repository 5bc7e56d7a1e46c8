/*
 * A route segment holds an optional fare, and the meter segment narrows it to a meter fare.
 */
package app.fare

sealed class RouteSegment(
    open val fare: Fare?
){

    class MeterSegment(
        override val fare: Fare.FareItem.MeterFare?
    ) : RouteSegment(fare)

}
