package app.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The empty cars around a point, how easy it is to get a car there, and whether any company there
 * may show its empty cars.
 */
class EmptyCarsInfo(
    @SerializedName("emptyCars")
    val emptyCars: List<CarInfo>? = null,
    @SerializedName("availabilityRating")
    val availabilityRating: Int = 0,
    @SerializedName("existsCompanyCanShowEmptyCar")
    val isExistsCompanyCanShowEmptyCar: Boolean = false
) : Serializable
