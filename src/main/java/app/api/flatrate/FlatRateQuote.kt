/*
 * Holds a flat-rate quote as nullable strings that start null; their private setters let outside
 * code only read them.
 */
package app.api.flatrate

import java.io.Serializable

/**
 * 定額の見積情報
 */
class FlatRateQuote : Serializable {
    var fare: String? = null
        private set

    var currency: String? = null
        private set

    var description: String? = null
        private set

    var airportCode: String? = null
        private set

    var course: String? = null
        private set

    var bookingDatetime: String? = null
        private set
}
