package jp.co.elrirel.brooklyn.repository.model

import java.io.Serializable

/**
 * A point on the map, passed between screens in intents.
 */
data class Location(val latitude: Double, val longitude: Double) : Serializable
