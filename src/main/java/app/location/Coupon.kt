/*
 * Mutable, serializable coupon record whose six fields are assigned after construction. equals,
 * hashCode and toString each read every field.
 */
package app.location

import app.model.CarId
import org.threeten.bp.OffsetDateTime
import java.io.Serializable

class Coupon : Serializable {
    /**
     * Every lateinit field must be assigned before equals, hashCode or toString is called, or the
     * call throws UninitializedPropertyAccessException.
     */
    lateinit var id: CarId
    lateinit var databaseId: String
    var amount: Int = 0
    lateinit var imageFileName: String
    lateinit var endDateTime: OffsetDateTime
    lateinit var cursor: String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Coupon) return false

        if (id != other.id) return false
        if (databaseId != other.databaseId) return false
        if (amount != other.amount) return false
        if (imageFileName != other.imageFileName) return false
        if (endDateTime != other.endDateTime) return false
        if (cursor != other.cursor) return false

        return true
    }

    /**
     * Folds the fields in the same order equals checks them, with multiplier 31, so coupons that
     * are equal get equal hashes.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + databaseId.hashCode()
        result = 31 * result + amount.hashCode()
        result = 31 * result + imageFileName.hashCode()
        result = 31 * result + endDateTime.hashCode()
        result = 31 * result + cursor.hashCode()
        return result
    }

    override fun toString(): String {
        return "Coupon(id=$id, databaseId=$databaseId, amount=$amount, imageFileName=$imageFileName, endDateTime=$endDateTime, cursor=$cursor)"
    }
}
