/*
 * Mutable organization record with an id, a uuid, a name and an optional image URL. All four
 * fields are compared, hashed and printed.
 */
package app.organization

import app.model.CarId

class Organization {
    lateinit var id: CarId
    lateinit var uuid: String
    lateinit var name: String
    var imageUrl: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Organization) return false

        if (id != other.id) return false
        if (uuid != other.uuid) return false
        if (name != other.name) return false
        if (imageUrl != other.imageUrl) return false

        return true
    }

    /**
     * The three lateinit fields must be set before this runs. A null imageUrl adds 0, matching
     * equals, where two nulls count as equal.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + uuid.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Organization(id=$id, uuid=$uuid, name=$name, imageUrl=$imageUrl)"
    }
}
