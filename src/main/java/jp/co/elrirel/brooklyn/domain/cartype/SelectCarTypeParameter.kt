/*
 * Serializable value holding the selected and recommended car types together with the list of all
 * car types.
 */
package jp.co.elrirel.brooklyn.domain.cartype

import androidx.annotation.Keep
import app.booking.model.CarType
import java.io.Serializable

@Keep
data class SelectCarTypeParameter(
        val selectedCarType: CarType,
        val recommendCarType: CarType,
        val carTypes: List<CarType>
) : Serializable
