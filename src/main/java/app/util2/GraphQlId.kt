/*
 * Pairs a car id with a database integer as a serializable value.
 */
package app.util2

import app.model.CarId
import java.io.Serializable

data class GraphQlId(
    val graphQL: CarId,
    val database: Int,
) : Serializable {


}
