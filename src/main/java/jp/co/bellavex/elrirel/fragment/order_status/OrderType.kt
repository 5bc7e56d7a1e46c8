/*
 * Order kinds, each carrying a title string resource id.
 */
package jp.co.bellavex.elrirel.fragment.order_status

import java.io.Serializable

import jp.co.bellavex.elrirel.R

enum class OrderType(val resId: Int) : Serializable {
    /**
     * Holds -1 instead of a resource id, so code reading resId must handle this case before
     * looking up a string.
     */
    DEMO_TAXI_ORDER(-1),
    PRIORITY_IMMEDIATE_ORDER(R.string.priority_immediate_title),
    IMMEDIATE_ORDER(R.string.order_ongoing),
    BOOKING_ORDER(R.string.booking_ongoing);
}
