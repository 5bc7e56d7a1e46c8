/*
 * Wraps a car's id string, with equals and hashCode based on its value and a toString that returns
 * the bare value.
 */
package app.model

import java.io.Serializable

class CarId(val value: String) : Serializable {
    override fun toString() = value

    @Suppress("EqualsOrHashCode")
    override fun equals(other: Any?): Boolean {
        if (other !is CarId) return false
        return value == other.value
    }

    override fun hashCode() = value.hashCode()
}
