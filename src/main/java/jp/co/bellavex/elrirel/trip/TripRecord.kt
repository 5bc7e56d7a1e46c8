package jp.co.bellavex.elrirel.trip

import apiresponse.ApiError
import app.model.EmptyResponse
import java.io.Serializable
import jp.co.bellavex.elrirel.feature.Order

/**
 * Each property getter throws NullPointerException when read, so no field yields a value.
 */
class TripRecord : Serializable {
    val pickup: Order
        get() = throw NullPointerException()

    val destination: EmptyResponse
        get() = throw NullPointerException()

    val paymentInfo: ApiError
        get() = throw NullPointerException()

    val isCompleted: Boolean
        get() = throw NullPointerException()
}
