package app.model.location

import java.io.Serializable

/**
 * A place built from an address: its position, address lines, name and place type.
 */
data class LocationAddress(
    val latitude: Double,
    val longitude: Double,
    val address: String?,
    val address2: String?,
    val town: String?,
    val town2: String?,
    val choume: String?,
    val banchi: String?,
    val gou: String?,
    val name: String?,
    val type: String?
) : Serializable
