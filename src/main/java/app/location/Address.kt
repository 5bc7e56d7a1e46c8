/*
 * Holds one place as latitude and longitude plus optional Japanese address parts and user-set
 * fields, and builds three display strings once, at construction. fullAddress joins city through
 * gou; shortAddress is built the same way but leaves out city. displayName and shortAddress both
 * use name instead whenever name is not null.
 */
package app.location

import app.model.Coordinates
import java.io.Serializable

/**
 * 住所クラス
 */
data class Address(
    val latitude: Double,
    val longitude: Double,
    var name: String? = null,
    var building: String? = null,
    var meetingSpot: String? = null,
    var arrivalRequest: String? = null,
    val countryCode: String? = null,
    val prefecture: String? = null,
    val city: String? = null,
    val town: String? = null,
    val choume: String? = null,
    val banchi: String? = null,
    val gou: String? = null,
    var isFavorite: Boolean = false
) : Serializable {

    /** 号までの住所（フォーマットされたもの） */
    val fullAddress: String

    /** 表示用の名前 */
    val displayName: String

    /** 短い住所表記(後半の部分): e.g. 大石田1 */
    val shortAddress: String

    /** 緯度・経度セット */
    val location: Coordinates
        get() = Coordinates(latitude, longitude)

    init {
        StringBuilder().apply {
            city?.let { append(it) }
            town?.let { append(it) }
            choume?.let { append(it) }
            banchi?.let { append(it) }
            // Null parts are skipped. gou alone is also skipped when empty, and it is joined with
            // a U+2212 minus sign, so banchi "3" with gou "5" ends in "3−5".
            if (!gou.isNullOrEmpty()) {
                append("\u2212$gou")
            }
        }.toString()
            .also {
                fullAddress = it
                // These values are set only in init, so assigning name later leaves displayName
                // and shortAddress unchanged. copy() runs init again.
                displayName = name ?: it
            }

        StringBuilder().apply {
            town?.let { append(it) }
            choume?.let { append(it) }
            banchi?.let { append(it) }
            if (!gou.isNullOrEmpty()) {
                append("\u2212$gou")
            }
        }.toString()
            .also {
                shortAddress = name ?: it
            }
    }
}
