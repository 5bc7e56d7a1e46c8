package jp.co.bellavex.elrirel.trip

import apiresponse.ApiError
import app.model.EmptyResponse
import java.io.Serializable
import jp.co.bellavex.elrirel.feature.Order

/**
 * The outcome of a dispatch, posted sticky to the order status screen: the order, the result the
 * server answered (null when none came), the error it answered, and whether a car was found.
 */
class TripRecord(
    val pickup: Order,
    val destination: EmptyResponse?,
    val paymentInfo: ApiError?,
    val isCompleted: Boolean
) : Serializable
